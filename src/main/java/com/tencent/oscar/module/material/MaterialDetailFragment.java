/*
 * Shows one material: a header with cover, blurred background, title and video count, two feed
 * tabs, an audio preview, and a button that opens the camera screen for the material. onCreate
 * registers on two event buses and sends a material request; MaterialResponse events reach
 * resultCallback, which stores materialData and calls bindMaterial. The play button drives
 * MediaPlayerManager through togglePlay, the MaterialDownloadEvent handler, PlayerPreparedListener
 * and playerCallback, while ProgressHandler polls playback position. The download button sends a
 * request keyed by hashCode, and the matching MaterialInfoResponse opens MusicShowActivity or
 * ActorShowActivity.
 */
package com.tencent.oscar.module.material;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.camera.MusicShowActivity;
import com.tencent.oscar.module.chat.discovery.DiscoveryRequests;
import com.tencent.oscar.module.main.feedstab.BaseTabFragment;
import com.tencent.oscar.utils.ImageUtils;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.SmallBlurPostprocessor;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.MaterialResponse;
import com.tencent.oscar.utils.request.meta.MaterialDownloadEvent;
import com.tencent.oscar.utils.executor.response.meta.ParseMaterialEvent;
import com.tencent.oscar.utils.request.meta.MaterialInfoResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.RoundProgressBar;
import com.tencent.oscar.widget.dialog.LoadingDialog;
import com.tencent.oscar.widget.pager.Callback;

import java.io.File;
import java.io.IOException;

public class MaterialDetailFragment extends BaseTabFragment {

    /**
     * Set by newInstance and, after recreation, restored from the "material_id" argument in
     * onCreate.
     */
    String materialId;
    private SimpleDraweeView coverView;
    private TextView headerTitleView;
    private SimpleDraweeView headerBgView;
    TextView toolbarTitleView;
    private View backView;
    private TextView videoCountView;
    private ProgressBar loadingBar;
    RoundProgressBar playProgressBar;
    private ImageView playButton;
    private LoadingDialog loadingDialog;
    /**
     * Id of the latest material request; MaterialRequestCallback ignores responses whose requestId
     * differs.
     */
    long requestId;
    MaterialMetaData materialData;
    /**
     * Replaced on every loadData call; it is null until the first load starts, and
     * onEventMainThread drops responses in that state.
     */
    Callback<MaterialResponse> resultCallback;
    /**
     * Starts empty so the first bindMaterial with a thumbnail builds the blurred background;
     * afterwards it holds the URL last used for the background.
     */
    private String currentCoverUrl = "";
    int totalFeedNum;
    private final ProgressHandler progressHandler = new ProgressHandler(this);
    boolean refreshing = false;
    /**
     * True once playback has started; togglePlay uses it to choose pause/resume over a fresh load,
     * and onResume clears it.
     */
    private boolean playing = false;
    final MusicPlayerCallback playerCallback = new MusicPlayerCallback(this);

    /**
     * Stores the id both in the field and in the arguments, because a fragment recreated by the
     * system gets only its arguments back.
     */
    public static MaterialDetailFragment newInstance(String materialId) {
        MaterialDetailFragment fragment = new MaterialDetailFragment();
        fragment.materialId = materialId;

        Bundle args = new Bundle();
        args.putString("material_id", materialId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The field is null when the system recreated the fragment with its no-argument
        // constructor.
        if (materialId == null && getArguments() != null) {
            materialId = getArguments().getString("material_id");
        }
        LifePlayApplication.getMaterialBusiness(); // 初始化业务对象
        ThreadPoolManager.getDefaultEventBus().register(this);
        ThreadPoolManager.getTertiaryEventBus().register(this);

        // The first load shows the refresh indicator itself; a pull refresh already shows its own.
        loadData(false);

        DataReporter.getInstance().submit(ReportInfo.create(8, 1));
    }

    @Override
    public void onDestroy() {
        // Releasing first drops pending progress ticks so none run against a destroyed fragment.
        progressHandler.release();

        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stopPlayback();
        }
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback is stopped on every pause, not only when it is running, and the play controls
        // return to the idle look.
        MediaPlayerManager.getInstance().stopPlayback();
        resetPlayUi();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Clears the flag so the next play tap starts a fresh load rather than resuming the player
        // stopped in onPause.
        playing = false;
        super.onResume();
    }

    @Override
    protected void onTabChanged(int position) {
        if (position == 0) {
            DataReporter.getInstance().submit(ReportInfo.create(8, 3));
        } else if (position == 1) {
            DataReporter.getInstance().submit(ReportInfo.create(8, 2));
        }
    }

    @Override
    protected View createHeaderView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.material_detail_activity_header, container, false);
    }

    @Override
    protected void initHeader(View headerView) {
        initToolbar();

        View shareButton = headerView.findViewById(R.id.share_btn);
        shareButton.setVisibility(View.GONE);

        headerTitleView = (TextView) headerView.findViewById(R.id.material_detail_header_title);
        coverView = (SimpleDraweeView) headerView.findViewById(R.id.material_detail_header_cover);
        headerBgView = (SimpleDraweeView) headerView.findViewById(R.id.material_detail_header_bg);

        appBarLayout.addOnOffsetChangedListener(new TitleVisibilityListener(this));

        playButton = (ImageView) headerView.findViewById(R.id.material_detail_play);
        playButton.setOnClickListener(new PlayClickListener(this));
        loadingBar = (ProgressBar) headerView.findViewById(R.id.material_detail_loading_progress_bar);
        loadingBar.setVisibility(View.GONE);
        playProgressBar = (RoundProgressBar) headerView.findViewById(R.id.material_detail_playing_round_progress_bar);
        playProgressBar.setVisibility(View.GONE);
        videoCountView = (TextView) headerView.findViewById(R.id.material_detail_header_video_count);
        View downloadBtn = headerView.findViewById(R.id.material_detail_header_act);
        downloadBtn.setOnClickListener(new DownloadClickListener(this));

        bindMaterial();
    }

    private void initToolbar() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setContentInsetsAbsolute(0, 0);
        View toolbarContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_topic_detail_toolbar, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbar.addView(toolbarContentView, lp);
        backView = toolbarContentView.findViewById(R.id.topic_back);
        backView.setOnClickListener(new BackClickListener(this));
        toolbarTitleView = (TextView) toolbarContentView.findViewById(R.id.topic_title);
    }

    @Override
    protected CharSequence getTabTitle(boolean isHot) {
        return isHot ? getActivity().getString(R.string.discovery_main_frag_tab_hot) : getActivity().getString(R.string.discovery_main_frag_tab_new);
    }

    @Override
    protected Drawable getTabLogo(boolean isHot) {
        return isHot ? getResources().getDrawable(R.drawable.mv_selector_discovery_hot) : getResources().getDrawable(R.drawable.mv_selector_discovery_new);
    }

    /**
     * 500 and 600 are the ids for the two tabs; MaterialFeedViewHolder hides the play count when
     * its adapter's feedType is 500.
     */
    @Override
    protected int getTabTitleResId(int position) {
        if (position == 0) {
            return 500;
        } else if (position == 1) {
            return 600;
        }
        return 0;
    }

    @Override
    public void onPullRefresh() {
        DataReporter.getInstance().submit(ReportInfo.create(8, 8));
        loadData(true);
    }

    /**
     * A pull refresh passes true, which also makes the new callback show an error toast and
     * refresh the current page.
     */
    private void loadData(boolean isPullRefresh) {
        if (!isPullRefresh) {
            setRefreshing(true);
        }
        requestId = DiscoveryRequests.requestMaterial(materialId);
        // Replacing the callback with one bound to this load ties the error-tip behavior to the
        // newest request only.
        resultCallback = new MaterialRequestCallback(this, isPullRefresh);
    }

    public void onEventMainThread(MaterialResponse event) {
        if (resultCallback != null) {
            // While a refresh is running the response is handled at once; otherwise it is deferred
            // through postToMainThread, where DispatchEventRunnable hands it to the callback then
            // current.
            if (isRefreshing()) {
                resultCallback.accept(event);
            } else {
                postToMainThread(new DispatchEventRunnable(this, event));
            }
        }
    }

    @UiThread
    public void onEventMainThread(MaterialInfoResponse event) {
        // The dialog is hidden before the id check, so a response for another requester also
        // closes it.
        hideLoading();

        // Only the response to this fragment's own download request, tagged with hashCode in
        // DownloadClickListener, continues.
        if (hashCode() != event.requestId) {
            return;
        }

        if (!event.isSuccess) {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (MaterialUtils.isMetaDataAvailable(event.response)) {
            if (MaterialUtils.requiresNewerMiniSptMeta(event.response)) {
                Toast.makeText(getActivity(), getString(R.string.need_update), Toast.LENGTH_SHORT).show();
            } else {
                // Defaults to the music type 5; if materialData.type is missing or not a number,
                // parsing throws and the music screen opens.
                int type = 5;
                try {
                    type = Integer.parseInt(materialData.type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Type 5 opens the music show screen with the id in a bundle; any other type opens
                // the actor show screen.
                if (type == 5) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("material_id", materialId);
                    intent.putExtras(bundle);
                    MusicShowActivity.performStartActivity(getActivity(), 2, intent);

                } else {
                    ActorShowActivity.performStartActivity(getActivity(), 2, materialId);
                }

            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.offline), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from both initHeader and the load callback; whichever runs last fills the header,
     * because each returns early until both data and views exist.
     */
    final void bindMaterial() {
        // Returns early when the material has not loaded yet or the header views have not been
        // inflated.
        if (materialData == null || coverView == null) {
            return;
        }

        headerTitleView.setText(materialData.name);
        coverView.setImageURI(Uri.parse(materialData.thumbUrl));
        toolbarTitleView.setText(materialData.name);
        videoCountView.setText(String.format(getString(R.string.total_feed_num), totalFeedNum));

        setTabTitle(0, materialData.feedlist_hot_id);
        setTabTitle(1, materialData.feedlist_time_id);

        // Rebuilds the blurred background only when the thumbnail URL changed, so a refresh with
        // the same cover keeps the current image; the old controller is passed in for reuse.
        if (!currentCoverUrl.equals(materialData.thumbUrl)) {
            SmallBlurPostprocessor postprocessor = ImageUtils.createSmallBlurProcessor();
            com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(materialData.thumbUrl))
                    .setPostprocessor(postprocessor)
                    .build();


            com.facebook.drawee.backends.pipeline.PipelineDraweeController draweeController = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest).setOldController(headerBgView.getController())
                    .build();

            headerBgView.setController(draweeController);

            currentCoverUrl = materialData.thumbUrl;
        }
    }

    final void togglePlay() {
        // Once playback has started, taps toggle pause and resume; before that, a tap starts
        // loading the audio.
        if (playing) {
            if (MediaPlayerManager.getInstance().isPlaying()) {
                MediaPlayerManager.getInstance().pause();
                showPausedState();
            } else {
                MediaPlayerManager.getInstance().resume();
                showPlayingState();
            }

        } else {
            loadingBar.setVisibility(View.VISIBLE);
            // The parse event carries playerCallback so the loading and playback steps can report
            // start and stop back to this fragment's UI.
            ThreadPoolManager.getDefaultEventBus().post(new ParseMaterialEvent(materialData, playerCallback, null, 0));
        }
    }

    // 音乐下载回调
    public void onEventMainThread(MaterialDownloadEvent event) {

        if (event != null) {
            if (!event.isSuccess) {
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                if (event.callback != null) {
                    event.callback.onStop();
                }
            } else {

                // A material that needs a newer app version than the installed one is not played.
                if (event.material.miniSptVersion > DeviceUtils.getVersionCode(LifePlayApplication.get())) {
                    Toast.makeText(getActivity(), getString(R.string.need_update), Toast.LENGTH_SHORT).show();
                    if (event.callback != null) {
                        event.callback.onStop();
                    }
                } else {
                    try {
                        // The audio file path is the material's directory plus the audio name from
                        // its config.
                        String audioPath = ListUtils.resolvePath(event.material.path + File.separator + event.config.audio);
                        File audioFile = new File(audioPath);
                        if (audioFile.exists()) {
                            MediaPlayerManager.getInstance().setDataSource(audioPath);
                            // Preparation reports back through PlayerPreparedListener, which
                            // starts playback and so moves the UI to the playing state.
                            MediaPlayerManager.getInstance().prepare(new PlayerPreparedListener(this, event));
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.material_error), Toast.LENGTH_SHORT).show();
                            event.callback.onStop();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        event.callback.onStop();
                    }
                }
            }
        }
    }

    /**
     * Entered via playerCallback.onStart once playback has begun; it marks playback as started and
     * begins the progress loop.
     */
    final void showPlayingState() {
        playing = true;
        playButton.setImageResource(R.drawable.button_album_stop);
        loadingBar.setVisibility(View.GONE);
        playProgressBar.setVisibility(View.VISIBLE);
        // Message 1 starts ProgressHandler's polling, which reposts itself every 100 ms until
        // progress reaches 100.
        progressHandler.sendEmptyMessage(1);

        DataReporter.getInstance().submit(ReportInfo.create(8, 4));
    }

    /**
     * Keeps the progress bar visible but stops the polling, so the bar freezes at the paused
     * position.
     */
    private void showPausedState() {
        playButton.setImageResource(R.drawable.button_album_play);
        loadingBar.setVisibility(View.GONE);
        playProgressBar.setVisibility(View.VISIBLE);
        progressHandler.removeCallbacksAndMessages(null);

        DataReporter.getInstance().submit(ReportInfo.create(8, 5));
    }

    /**
     * Used when playback stops or fails to start: hides both progress views and stops the polling.
     */
    final void stopPlayingUi() {
        playButton.setImageResource(R.drawable.button_album_play);
        loadingBar.setVisibility(View.GONE);
        playProgressBar.setVisibility(View.GONE);
        progressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Used on completion and in onPause; returns the controls to the idle state without touching
     * the playing flag.
     */
    final void resetPlayUi() {
        playButton.setImageResource(R.drawable.button_album_play);
        loadingBar.setVisibility(View.GONE);
        playProgressBar.setVisibility(View.GONE);
        progressHandler.removeCallbacksAndMessages(null);
    }

    public void showLoading() {
        // The dialog is created once and cannot be cancelled, so it stays until hideLoading runs
        // when the MaterialInfoResponse event arrives.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when the dialog was never created or is already dismissed.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
