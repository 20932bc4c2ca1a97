/*
 * Concrete topic screen. On creation it registers on the default event bus, requests the topic by
 * id and shows the spinner. TopicResponse events arrive in onEventMainThread and go to the
 * callback created in loadTopic for the latest request. onTopicLoaded ignores any response whose
 * requestId is not the newest. A successful response is kept in topicRsp and shareInfo, bound into
 * the header and toolbar title, and its feed list ids go to the tabs; the recorder and share
 * buttons use that stored data.
 */
package com.tencent.oscar.module.topic;

import DALNELOR.stGetTopicRsp;

import CALNEBEX.stMetaTopic;
import CALNEBEX.stShareInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.common.translucent.FitsSysWindowUtil;
import com.tencent.component.utils.Logger;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.camera.MusicShowActivity;
import com.tencent.oscar.module.chat.discovery.DiscoveryRequests;
import com.tencent.oscar.module.share.ShareChannel;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.module.share.dialog.ShareDialog;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.TopicResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.pager.Callback;

/**
 * 显示话题详情的 Fragment 实现
 */
public class TopicDetailFragment extends TopicDetailBaseFragment {
    private static final String TAG = TopicDetailFragment.class.getSimpleName();

    /**
     * The id is kept both in the field and in the arguments. Only the arguments survive
     * recreation, because the framework rebuilds the fragment with its no-arg constructor and
     * onCreate reads the id back.
     */
    public static TopicDetailFragment newInstance(String topicId) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        fragment.topicId = topicId;

        Bundle args = new Bundle();
        args.putString("topic_id", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView recorderButton;
    private TextView detailView;
    private SimpleDraweeView coverView;
    private View toolbarView;
    private Unbinder unbinder;

    /**
     * Id of the newest topic request; responses with any other id are dropped, so a reply to an
     * older load cannot overwrite a newer one.
     */
    private long requestId;
    /**
     * Replaced by every loadTopic call; while null, incoming events are ignored.
     */
    private Callback<TopicResponse> topicCallback;
    /**
     * Last successful response. While null, the recorder button does nothing and bindTopicData
     * returns early.
     */
    private stGetTopicRsp topicRsp;
    /**
     * Share data from the last successful response, passed to ShareDialog as is; it is null before
     * any load succeeds.
     */
    private stShareInfo shareInfo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.topicId = bundle.getString("topic_id");
        }

        // Registered before the request goes out, so its response event has a subscriber.
        ThreadPoolManager.getDefaultEventBus().register(this);
        // A first load with clearCache false shows the spinner itself and does not refresh the
        // feed page when the result arrives.
        loadTopic(false);


        DataReporter.getInstance().submit(ReportInfo.create(7, 1));

    }

    @Override
    public void onDestroy() {
        // Unregistering before teardown stops further events from reaching this fragment.
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
        unbinder.unbind();
    }

    // 开始展示
    @Override
    protected void reportTabShown(int which){
        //hot or new
        if (which == 0) {
            DataReporter.getInstance().submit(ReportInfo.create(7, 3));

        } else if (which == 1) {
            DataReporter.getInstance().submit(ReportInfo.create(7, 2));
        }
    }

    @Override
    protected View createHeaderView(ViewGroup container, LayoutInflater inflater) {
        // Inflated without attaching, because the base class adds the returned view to the header
        // container.
        return inflater.inflate(R.layout.topic_detail_activity_header, container, false);
    }

    @Override
    protected void initHeader(View view) {
        // initToolbar runs first so that mName is bound before bindTopicData below checks it.
        initToolbar();
        coverView = (SimpleDraweeView) view.findViewById(R.id.topic_detail_header_cover_big);
        detailView = (TextView) view.findViewById(R.id.topic_detail_header_topic_detail);

        RelativeLayout.LayoutParams detailLP = (RelativeLayout.LayoutParams) detailView.getLayoutParams();
        // Adds the status bar height to the layout's top margin; for example 16px plus a 72px
        // status bar gives 88px.
        detailLP.topMargin = detailLP.topMargin + FitsSysWindowUtil.getStatusBarHeight(getActivity()) ;
        detailView.setLayoutParams(detailLP);


        recorderButton = (TextView) view.findViewById(R.id.topic_detail_header_goto_recorder);
        recorderButton.setOnClickListener(TopicRecorderClickListener.create(this));
        // Binds at once if the topic loaded before this view was built; otherwise topicRsp is null
        // and the call returns.
        bindTopicData();
    }

    /**
     * Does nothing until a response with a topic is stored. If bit 0x10 of mask is set,
     * MusicShowActivity opens with the topic's own id and optional tips. If type is 1,
     * MusicShowActivity opens with topicId; otherwise ActorShowActivity does. The report carries
     * topic_id, which is the response's topic id in the first case and topicId otherwise.
     */
    void onRecorderClicked(View view) {
        if (topicRsp != null && topicRsp.topic != null) {
            String topic_id = topicId;
            //竞赛话题
            if ((topicRsp.topic.mask & 0x10) != 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("competition_id", topicRsp.topic.id);
                topic_id = topicRsp.topic.id;

                // Tips and icon are forwarded only when reserve holds both keys; one without the
                // other sends neither.
                if (topicRsp.topic.reserve != null
                        && topicRsp.topic.reserve.get("CompetitionShareTips") != null
                        && topicRsp.topic.reserve.get("CompetitionShareTipsIcon") != null) {
                    Logger.i(TAG, "tips:" + topicRsp.topic.reserve.get("CompetitionShareTips") + ",icon:" + topicRsp.topic.reserve.get("CompetitionShareTipsIcon"));
                    bundle.putString("TOPIC_COMPETITION_TIPS", topicRsp.topic.reserve.get("CompetitionShareTips"));
                    bundle.putString("TOPIC_COMPETITION_ICON", topicRsp.topic.reserve.get("CompetitionShareTipsIcon"));
                }
                bundle.putInt("SCHEMA_PLAT", ShareChannel.Oscar.ordinal());
                intent.putExtras(bundle);
                MusicShowActivity.performStartActivity(this.getActivity(), 8, intent);
            } else if (topicRsp.topic.type == 1) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topicId);
                intent.putExtras(bundle);
                MusicShowActivity.performStartActivity(this.getActivity(), 6, intent);
            } else {
                ActorShowActivity.performStartActivity(this.getActivity(), 6, topicId);
            }

            DataReporter.getInstance().submit(ReportInfo.create(7, 7).setStr1(topic_id));
        }
    }

    @OnClick
    public void onBtnBackClicked() {
        getActivity().onBackPressed();
    }

    @OnClick
    public void onShareClicked() {
        ShareDialog shareDialog = new ShareDialog(getActivity(),  shareInfo,
                ShareType.SHARE_TOPIC, "0", 0);
        shareDialog.setSourceType(8);
        shareDialog.setReportStr1(topicId);
        shareDialog.show();

        DataReporter.getInstance().submit(ReportInfo.create(7, 8));
    }


    /**
     * Bound by Butter Knife from the toolbar layout inflated in initToolbar, not from the fragment
     * root; it stays null until then, which bindTopicData checks.
     */
    @BindView(R.id.topic_title) TextView mName;
    private void initToolbar() {
        // Inflated with no parent, then added to the toolbar with MATCH_PARENT (-1) params so it
        // fills the toolbar.
        toolbarView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_topic_detail_toolbar, null);
        // The Unbinder is kept so onDestroy can release the binding.
        unbinder = ButterKnife.bind(this, toolbarView);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundDrawable(null);
        // Zero insets remove the toolbar's default start padding, so the custom view spans the
        // full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.addView(toolbarView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    protected CharSequence getTabTitle(boolean hot) {
        return hot ? getActivity().getString(R.string.discovery_main_frag_tab_hot)
                : getActivity().getString(R.string.discovery_main_frag_tab_new);
    }

    @Override
    protected int getFeedListType(int item) {
        // Position 0 gives 300, 1 gives 400, any other position 0.
        return item == 0 ? 300 : (item == 1 ? 400 : 0);
    }

    @Override
    public void onRefresh() {
        DataReporter.getInstance().submit(ReportInfo.create(7, 5));
        loadTopic(true);
    }

    /**
     * Each call sends a new request and replaces requestId and topicCallback, so only the newest
     * request is acted on. The spinner is turned on here only for non-pull loads.
     */
    private void loadTopic(boolean clearCache) {
        if (!clearCache) {
            setRefreshing(true);
        }

        requestId = DiscoveryRequests.requestTopic(topicId);
        topicCallback = TopicDetailResultCallback.create(this, clearCache);
    }

    void onTopicLoaded(boolean clearCache, TopicResponse response) {
        // A reply to an older request falls through untouched and leaves the spinner as it is.
        if (response.requestId == requestId) {
            setRefreshing(false);
            // Success needs isSuccess plus a non-null response and topic. On failure the previous
            // topicRsp stays, a toast shows and the recorder button dims to half opacity.
            if (response.isSuccess && response.response != null && response.response.topic != null) {
                this.topicRsp = response.response;
                this.shareInfo = response.response.share_info;
                bindTopicData();
                if (clearCache) {
                    refreshCurrentPage();
                }
                recorderButton.setAlpha(1.0f);
            } else {
                ToastUtils.show(getActivity(), R.string.pull_to_refresh_error_tip);
                recorderButton.setAlpha(0.5f);
            }
        }
    }


    @SuppressWarnings("unused") //event bus call back
    @MainThread
    public void onEventMainThread(TopicResponse event) {
        if (topicCallback != null) {
            if (isRefreshing()) {
                topicCallback.accept(event);
            } else {
                postToMainThread(TopicDetailResultRunnable.create(this, event));
            }
        }
    }

    /**
     * Hands the event to the current callback; topicCallback must already be set.
     */
    void dispatchEvent(TopicResponse event) {
        topicCallback.accept(event);
    }

    /**
     * Needs both the toolbar binding and a loaded topic. It is called from initHeader and
     * onTopicLoaded, and returns quietly until both exist.
     */
    private void bindTopicData() {
        if(null == mName){
            return;
        }

        if (this.topicRsp == null) {
            return;
        }
        stMetaTopic topic = this.topicRsp.topic;


        SpannableStringBuilder sb = new SpannableStringBuilder();

        sb.append("#");
        // start is 1, just after "#", so only the name turns bold; for example name Cats gives
        // #Cats with Cats bold.
        int start = sb.length();
        sb.append(topic.name);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either edge.
        sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mName.setText(sb);

        detailView.setText(topic.detail);
        // Tab 0 gets the hot list id and tab 1 the time list id, through setTabTitle's
        // page-or-park rule.
        setTabTitle(0, topic.feedlist_hot_id);
        setTabTitle(1, topic.feedlist_time_id);
    }
}
