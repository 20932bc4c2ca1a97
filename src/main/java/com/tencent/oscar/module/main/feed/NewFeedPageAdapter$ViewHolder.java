package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.R;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.RoundProgressBar;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds one feed page. Every click is forwarded by view id to the adapter's listener, and
 * upload-task events for the bound post task arrive here.
 */
public class NewFeedPageAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
    FeedPostCallback {

  public Subscription loadSubscription;
  /**
   * Holds the id of the latest material request. It is set to -1 on recycle so late responses are
   * ignored.
   */
  public long materialId = 0;

  @BindView(R.id.play_button)
  public ImageView mPlayButton;
  @BindView(R.id.player_root)
  public FrameLayout mPlayerRoot;
  @BindView(R.id.player_mask)
  public SimpleDraweeView mPlayerMask;
  @BindView(R.id.player_preparing)
  public ProgressBar mPlayerPreparing;
  @BindView(R.id.bg_origin)
  public SimpleDraweeView mBgOrigin;
  @BindView(R.id.info_root)
  public LinearLayout mInfoRoot;
  @BindView(R.id.tv_poster)
  public TextView mPoster;
  @BindView(R.id.and)
  public TextView mAnd;
  @BindView(R.id.show_time)
  public TextView mShowed;
  @BindView(R.id.tv_actor)
  public TextView mActor;
  @BindView(R.id.rich_flag)
  public ImageView mRichFlag;
  @BindView(R.id.material_type_spinner)
  public ImageView mMaterialType;
  @BindView(R.id.tv_movie)
  public TextView mMovie;
  @BindView(R.id.tv_post_time)
  public TextView mPostTime;
  @BindView(R.id.play_progress)
  public ProgressBar mPlayProgress;
  @BindView(R.id.avatar)
  public AvatarView mAvatar;
  @BindView(R.id.follow_flag)
  public ImageView mFollowFlag;
  @BindView(R.id.interactive_panel)
  public LinearLayout mInteractivePanel;
  @BindView(R.id.debug_info)
  public Button mDebugInfo;
  @BindView(R.id.right_panel)
  public LinearLayout mRightPanel;
  @BindView(R.id.material_icon)
  public SimpleDraweeView mMaterialIcon;
  @BindView(R.id.tv_signature)
  public LinearLayout mPartnerInfo;
  @BindView(R.id.btn_play_together)
  public LinearLayout mBtnPlayTogether;
  @BindView(R.id.like)
  public LinearLayout mBtnLike;
  @BindView(R.id.tv_like_count)
  public TextView mLikeCount;
  @BindView(R.id.btn_comment)
  public LinearLayout mBtnComment;
  @BindView(R.id.tv_comment_count)
  public TextView mCommentCount;
  @BindView(R.id.textureView)
  public TextureView mTextureView;
  @BindView(R.id.btn_more)
  public ImageView mBtnMore;
  @BindView(R.id.like_status)
  public ImageView mLikeStatus;
  @BindView(R.id.like_anim)
  public ImageView mLikeAnim;
  @BindView(R.id.tv_recommend)
  public ImageView mRecommend;
  @BindView(R.id.poster_container)
  public LinearLayout mPosterContainer;
  @BindView(R.id.post_view_stub)
  public ViewStub mPostViewStub;

  public View postView;
  public View postProgressRoot;
  public RoundProgressBar postProgressBar;
  public View postFailRoot;
  public ImageView btnRetry;
  public ImageView btnCancel;
  public View postSuccessRoot;
  public ImageView postSuccessTip;
  public View postSuccessShareRoot;
  public ImageView shareToQq;
  public ImageView shareToQzone;
  public ImageView shareToWechat;
  public ImageView shareToMoments;
  public ImageView shareToWeibo;
  public ImageView btnClose;

  final NewFeedPageAdapter adapter;

  NewFeedPageAdapter$ViewHolder(NewFeedPageAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    ButterKnife.bind(this, itemView);
    mFollowFlag.setOnClickListener(this);
    mAvatar.setOnClickListener(this);
    mPoster.setOnClickListener(this);
    mPostTime.setOnClickListener(this);
    mRichFlag.setOnClickListener(this);
    mActor.setOnClickListener(this);
    mMaterialType.setOnClickListener(this);
    mMovie.setOnClickListener(this);
    mMaterialIcon.setOnClickListener(this);
    mBtnPlayTogether.setOnClickListener(this);
    mBtnComment.setOnClickListener(this);
    mLikeStatus.setOnClickListener(this);
    mLikeCount.setOnClickListener(this);
    mBtnMore.setOnClickListener(this);
    mDebugInfo.setOnClickListener(this);
    if (!DebugFlags.isDebuggable(App.get())) {
      mDebugInfo.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    // Without a listener, clicks are ignored.
    if (adapter.itemListener != null) {
      adapter.itemListener.onPageChanged(v.getId(), this);
    }
  }

  /**
   * 任务开始了
   *
   * @param task 任务
   */
  @Override
  public void onStarted(FeedPostTask task) {
    Logger.log(NewFeedPageAdapter.VIEW_HOLDER_TAG, "onStarted");
    // The view change is handed to PostTaskAction instead of touching views inside the callback.
    Observable.b(task)
        .a(AndroidSchedulers.a())
        .c(PostTaskAction.create(this));
  }

  final void showProgressView(FeedPostTask task) {
    this.postProgressRoot.setVisibility(View.VISIBLE);
    this.postFailRoot.setVisibility(View.GONE);
  }

  /**
   * 进度更新了
   *
   * @param task 任务
   * @param progress 新的进度
   */
  @Override
  public void onProgress(FeedPostTask task, int progress) {
    Observable.b(progress)
        .a(AndroidSchedulers.a())
        .c(HolderIndexAction.create(this, progress));
  }

  /**
   * The bar is set from index, not from progress; progress is only logged.
   */
  final void updateProgress(int progress, Integer index) {
    Logger.log(NewFeedPageAdapter.VIEW_HOLDER_TAG, "onProgress " + progress);
    this.postProgressBar.setProgress(index);
  }

  /**
   * 任务取消了
   *
   * @param task 任务
   */
  @Override
  public void onCanceled(FeedPostTask task) {
    Logger.log(NewFeedPageAdapter.VIEW_HOLDER_TAG, "onCanceled");
  }

  /**
   * 任务出现错
   *
   * @param task 任务
   */
  @Override
  public void onError(FeedPostTask task) {

  }

  /**
   * 任务失败
   *
   * @param task 任务
   */
  @Override
  public void onFailed(FeedPostTask task) {
    Logger.log(NewFeedPageAdapter.VIEW_HOLDER_TAG, "onFailed");
    // Switching to the failure view is handed to FeedViewHolderPostTaskAction, like onStarted.
    Observable.b(task)
        .a(AndroidSchedulers.a())
        .c(FeedViewHolderPostTaskAction.create(this));
  }

  final void showFailed(FeedPostTask task) {
    this.postProgressRoot.setVisibility(View.GONE);
    this.postSuccessRoot.setVisibility(View.GONE);
    this.postFailRoot.setVisibility(View.VISIBLE);
  }

  /**
   * 任务完成
   *
   * @param task 任务
   */
  @Override
  public void onCompleted(FeedPostTask task, stMetaFeed feed) {
    Logger.log(NewFeedPageAdapter.VIEW_HOLDER_TAG, "onCompleted");
    // The listener gets the task, the published feed and this holder; the row is not rebound here.
    if (adapter.itemListener != null) {
      adapter.itemListener.onFeedTaskReady(task, feed, this);
    }
  }
}
