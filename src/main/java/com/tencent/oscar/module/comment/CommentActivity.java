/*
 * Shows the comment list of one feed and lets the user post, reply to and delete comments.
 * onCreate reads the feed id and cover details from the intent extras, quits if there is no feed
 * id, registers on the default event bus, builds the UI and starts a refresh. Each network call
 * returns a request id kept in a field, and each onEventMainThread handler acts only on the
 * response whose id matches. The list shown is comments, shared with the adapter and the
 * listeners, while localComments tracks entries posted here; attachInfo, isFinished and
 * loadingMore gate paging.
 */
package com.tencent.oscar.module.comment;

import CALNEBEX.stMetaComment;
import CALNEBEX.stMetaPerson;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.chat.FeedRequests;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.ImageUtils;
import com.tencent.oscar.utils.SmallBlurPostprocessor;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedCommentResponse;
import com.tencent.oscar.utils.executor.response.feed.GetFeedCommentListResponse;
import com.tencent.oscar.utils.executor.response.feed.GetFeedDetailResponse;
import com.tencent.oscar.utils.executor.response.feed.PostFeedCommentResponse;
import com.tencent.oscar.widget.comment.CommentPostBoxFragment;
import com.tencent.oscar.widget.comment.CommentSendListener;
import com.tencent.oscar.widget.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CommentSendListener {

    /**
     * Matched against GetFeedDetailResponse ids; only a matching, successful response leads to the
     * first comment page.
     */
    long feedDetailRequestId;
    /**
     * Id of the first-page comment request; its response replaces the list rather than appending
     * to it.
     */
    private long commentListRequestId;
    /**
     * Set by CommentScrollListener; its response appends a page.
     */
    long moreCommentsRequestId;

    /**
     * Set by CommentDeleteClickListener and matched in the DeleteFeedCommentResponse handler.
     */
    long deleteRequestId;

    /**
     * 发消息
     */
    private long postRequestId;

    String feedId;
    private String coverUrl;
    private int coverWidth;
    private int coverHeight;

    SwipeRefreshLayout refreshLayout;
    private SimpleDraweeView coverImage;

    private ListView listView;

    private CommentPostBoxFragment commentBox;

    ActionSheet actionDialog;

    // 评论最新加载的attach_info信息
    String attachInfo;

    /**
     * Comment being composed: startReply sets it for a reply, onCommentSend builds it for a
     * top-level comment, and it is cleared after each send.
     */
    private stMetaComment pendingComment;

    // 从来源页面传过来的模式
    private int commentMode;

    // 评论列表页面列表适配器
    private CommentListAdapter adapter;

    // 评论的所有集合
    List<stMetaComment> comments = new ArrayList<>();

    // 加载评论时的状态
    boolean isFinished;
    /**
     * Comments added by this screen's own posts; the list is emptied when a non-empty first page
     * arrives, and its entries are removed from comments before a later page is appended.
     */
    private List<stMetaComment> localComments = new ArrayList<>();
    /**
     * Read by CommentScrollListener to hold back load-more, and cleared after a successful next
     * page.
     */
    boolean loadingMore;
    /**
     * Receiver of each reply, kept by post request id so it can be put back onto the comment
     * returned in the post response.
     */
    private Map<Long, stMetaPerson> receiversByRequestId = new HashMap<>();
    /**
     * Kept in a field so it can be detached while a post is pending and reattached when the post's
     * response arrives.
     */
    private AbsListView.OnScrollListener scrollListener = new CommentScrollListener(this);

    // 从feed流过来时上报的信息
    private String feedClickSource = "";
    private String feedTopicId = "";

    static final String TAG = CommentActivity.class.getSimpleName();

    /**
     * Binds the views of activity_comment, loads the blurred cover, attaches the list listeners
     * and adapter, and adds the comment input box; onCreate calls it once after setContentView.
     */
    public void initUI() {

        // 初始化ActionBar
        final TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(R.string.title_comment);

        final View back = findViewById(R.id.back);
        back.setOnClickListener(CommentBackClickListener.create(this));

        coverImage = (SimpleDraweeView) findViewById(R.id.bg_origin);
        View mask = findViewById(R.id.bg_mask);

        if (!TextUtils.isEmpty(coverUrl)) {
            SmallBlurPostprocessor blurPostprocessor = ImageUtils.createSmallBlurProcessor();
            ImageRequest request;
            // A zero width or height means the size is unknown, so the image is decoded without
            // resizing; otherwise it is decoded at a third of each side before blurring, for
            // example 720 by 1280 becomes 240 by 426.
            if (coverWidth == 0 || coverHeight == 0) {
                request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(coverUrl)).setPostprocessor(blurPostprocessor).build();
            } else {
                request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(coverUrl))
                        .setPostprocessor(blurPostprocessor)
                        .setResizeOptions(new ResizeOptions(coverWidth / 3, coverHeight / 3))
                        .build();
            }

            // Passing the view's old controller lets Fresco reuse it for the new request.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(coverImage.getController())
                    .build();

            coverImage.setController(controller);
        } else {
            // Without a cover URL, a fixed background drawable is shown on the mask instead.
            mask.setBackgroundResource(R.drawable.ic_comment_bg);
        }


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.feed_comment_list);

        listView.setOnScrollListener(scrollListener);

        listView.setOnItemClickListener(new CommentItemClickListener(this));

        listView.setOnItemLongClickListener(new CommentItemLongClickListener(this));

        // The response handlers later change comments in place and then call notifyDataSetChanged
        // on this adapter.
        adapter = new CommentListAdapter(this, comments);
        listView.setAdapter(adapter);

        commentBox = new CommentPostBoxFragment();
        commentBox.setSendListener(this);
        commentBox.setMaxLength(140);
        // The box is added without a back-stack entry, so the back key does not pop it off on its
        // own.
        getSupportFragmentManager()
                .beginTransaction()
                .disallowAddToBackStack()
                .add(R.id.comment_post_box_holder, commentBox)
                .commit();
    }

    void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);
        // Each missing extra takes a default (mode 1, empty cover URL and source strings, zero
        // sizes); a missing feed id stays null and ends the screen below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            feedId = getIntent().getExtras().getString("feed_id", null);
            commentMode = getIntent().getExtras().getInt("comment_mode", 1);
            coverUrl = getIntent().getExtras().getString("cover_url", "");
            coverWidth = getIntent().getExtras().getInt("cover_width", 0);
            coverHeight = getIntent().getExtras().getInt("cover_height", 0);
            feedClickSource = getIntent().getExtras().getString("feed_click_source", "");
            feedTopicId = getIntent().getExtras().getString("feed_topic_id", "");
        }
        if (TextUtils.isEmpty(feedId)) {
            finish();
            return;
        }

        // Registering before initUI and onRefresh means the responses to the first requests can be
        // delivered.
        ThreadPoolManager.getDefaultEventBus().register(this);

        initUI();

        // The first load goes through the same path as pull-to-refresh.
        onRefresh();
    }

    /**
     * Called from CommentItemClickListener for another user's comment: it prepares a reply to that
     * comment and opens the input box.
     */
    void startReply(stMetaComment comment) {
        this.pendingComment = buildComment(comment);
        this.commentBox.setInputMode(true);
    }

    /**
     * Creates a blank comment from the current user; given a target comment, it becomes a reply
     * addressed to that comment's poster and the hint names them, while with null both receiver
     * fields are cleared and the hint is reset.
     */
    private stMetaComment buildComment(stMetaComment comment) {
        stMetaComment newComment = new stMetaComment();
        // The poster object is filled only when a current user exists, but poster_id always comes
        // from the active account.
        if (LifePlayApplication.getCurrUser() != null) {
            newComment.poster = LifePlayApplication.getCurrUser().toStMetaPerson();
        }
        newComment.poster_id = LifePlayApplication.getAccountManager().getActiveAccountId();
        if (comment != null) {
            this.commentBox.setHint(String.format(getString(R.string.feed_detail_comment_repay_tip), comment.poster.nick));
            newComment.receiver_id = comment.poster_id;
            newComment.receiver = comment.poster;
        } else {
            this.commentBox.setHint((String) null);
            newComment.receiver_id = null;
            newComment.receiver = null;
        }
        return newComment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the emoji panel is open, a press outside the input box only closes it; the event
        // is consumed, so the tap does not also reach the list below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.commentBox != null && commentBox.isEmoShowing() && this.commentBox.getView() != null) {
                Rect outRect = new Rect();
                this.commentBox.getView().getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getX(), (int) ev.getY())) {
                    this.commentBox.hideInput();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRefresh() {
        // Runs both for the swipe gesture and once from onCreate.
        post(new LoadCommentsTask(this));
    }


    public void checkCommentEmpty() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops response handlers from running on a destroyed screen.
        ThreadPoolManager.getDefaultEventBus().unregister(this);
    }

    @NonNull
    public void onEventMainThread(GetFeedDetailResponse event) {
        if (event.requestId == feedDetailRequestId) {
            if (event.isSuccess && event.response != null && event.response.feed != null) {
                // A feed with mask bit 0 set is reported as removed: the spinner stops, the dialog
                // cannot be cancelled, and no comment list is requested.
                if (FeedFlags.isMaskBit0Set(event.response.feed)) {
                    Logger.info(TAG, "feed has been removed: " + event.response.feed.id);
                    refreshLayout.setRefreshing(false);
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.feed_removed_tip)
                            .setPositiveButton(R.string.confirm, new EmptyDialogClickListener(this))
                            .setOnDismissListener(new FinishOnDismissListener(this))
                            .setCancelable(false)
                            .show();
                    return;
                }
                // The detail check passed, so the first comment page is requested with no cursor,
                // and the spinner stays on until that response.
                commentListRequestId = FeedRequests.getFeedCommentList(feedId, null);
            } else {
                // On failure, the toast is chosen by network state, and the spinner is stopped
                // here because no list request follows.
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @NonNull
    public void onEventMainThread(final GetFeedCommentListResponse event) {
        // One handler serves both list requests: a first-page id replaces the list and stops the
        // refresh spinner, while a more-comments id appends a page.
        if (event.requestId == commentListRequestId) {
            if (event.isSuccess && event.response != null) {
                attachInfo = event.response.attach_info;
                isFinished = event.response.is_finished;
                if (event.response.comments.size() == 0) {
                    // 列表为空, 保留上次内容
                } else {
                    // 列表有评论, 显示当前拉取内容
                    comments.clear();
                    // Locally posted entries are dropped together with the old list, so a later
                    // page does not try to remove them again.
                    localComments.clear();
                    comments.addAll(event.response.comments);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // 没网的逻辑要涵盖到
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
            refreshLayout.setRefreshing(false);
        } else if (event.requestId == moreCommentsRequestId) {
            if (event.isSuccess && event.response != null) {
                attachInfo = event.response.attach_info;
                isFinished = event.response.is_finished;
                // Locally posted comments were appended after the fetched entries; removing them
                // first places the new page right after the fetched ones.
                comments.removeAll(localComments);
                comments.addAll(event.response.comments);
                adapter.notifyDataSetChanged();
                loadingMore = false;
            } else {
                // 没网
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
        }
        checkCommentEmpty();
    }

    @NonNull
    public void onEventMainThread(final PostFeedCommentResponse event) {
        if (event.requestId == this.postRequestId) {
            // 评论含有敏感词
            if (event.position == -1007314) {
                ToastUtils.show(this, R.string.feed_detail_comment_banned_word_error);
                listView.setOnScrollListener(this.scrollListener);
            } else {
                if (event.isSuccess && event.response != null) {
                    if (LifePlayApplication.getCurrUser() != null) {
                        // The returned comment takes its poster from the current user and its
                        // receiver from the map entry stored at send time; a top-level post has no
                        // entry, so its receiver is null.
                        event.response.comment.poster = LifePlayApplication.getCurrUser().toStMetaPerson();
                    }
                    event.response.comment.receiver = this.receiversByRequestId.get(postRequestId);
                    // Here postRequestId equals the event's id; the entry is removed once used, so
                    // the map holds only pending replies.
                    this.receiversByRequestId.remove(postRequestId);
                    // Recorded in localComments so the next appended page can remove it again.
                    localComments.add(event.response.comment);
                    comments.add(event.response.comment);
                    this.adapter.notifyDataSetChanged();
                    // Selecting index comments.size() scrolls to the end of the list, where the
                    // new comment was added.
                    listView.setSelection(comments.size());
                } else {
                    // 没网
                    if (!DeviceUtils.isNetworkAvailable(this)) {
                        ToastUtils.show(this, R.string.network_error);
                    } else {
                        ToastUtils.show(this, R.string.data_error);
                    }
                }
                // Restoring the scroll listener, as the banned-word branch also does, re-enables
                // the load-more that onCommentSend switched off for the pending post.
                listView.setOnScrollListener(this.scrollListener);
                checkCommentEmpty();
            }
        }
    }

    @NonNull
    public void onEventMainThread(DeleteFeedCommentResponse event) {
        if (event.requestId == deleteRequestId) {
            if (event.isSuccess && event.response != null) {
                // The entry removed is the comment object carried in the response, matched by
                // equals, without refetching the list.
                comments.remove(event.comment);
                adapter.notifyDataSetChanged();
            } else {
                // 没网
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
            checkCommentEmpty();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish, including the early exit in onCreate and the back button, so the
        // screen always leaves with the bottom-out animation.
        overridePendingTransition(R.anim.keep_still, R.anim.bottom_out);
    }


    public void onCommentHide() {
    }

    @Override
    public void onCommentSend() {
        Logger.info(TAG, "onCommentSend()");
        String text = this.commentBox.getText();
        // Empty text sends nothing but still falls through to reset the box and drop any pending
        // reply.
        if (!TextUtils.isEmpty(text)) {
            // Whitespace-only text returns early, keeping the text and the pending reply so the
            // user can edit them.
            if (TextUtils.isEmpty(text.trim())) {
                ToastUtils.show(this, R.string.feed_detail_post_comment_empty_tip);
                return;
            }
            // No pending reply means a top-level comment.
            if (this.pendingComment == null) {
                this.pendingComment = buildComment(null);
            }
            this.pendingComment.wording = text;
            postRequestId = FeedRequests.postFeedComment(feedId, this.pendingComment, feedClickSource, feedTopicId);
            // Only replies record a receiver; the post response looks it up by this id.
            if (this.pendingComment.receiver != null) {
                this.receiversByRequestId.put(postRequestId, this.pendingComment.receiver);
            }
            // Detaching the scroll listener stops load-more until the matching post response
            // restores it.
            listView.setOnScrollListener(null);
        }
        // Reset after any send or empty input, so the next message starts as a top-level comment
        // with the default hint.
        this.pendingComment = null;
        this.commentBox.hideInput();
        this.commentBox.setHint(getString(R.string.feed_comment_edit_hint));
        this.commentBox.setText(null);
    }
}
