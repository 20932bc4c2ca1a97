package com.tencent.oscar.module.main.feed;

import android.view.TextureView;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.widget.AvatarView;

/**
 * Binds the view-holder fields to views in the item layout, and clears them again in unbind.
 */
public class FeedPageViewHolderBinding<T extends NewFeedPageAdapter.ViewHolder> implements Unbinder {
   protected T target;

   /**
    * Each view is looked up by id and checked against the field's view type; the quoted text names
    * the field the view is being bound to.
    */
   protected FeedPageViewHolderBinding(T target, butterknife.a.c finder, Object source) {
      this.target = target;
      target.mBgOrigin = finder.a(source, R.id.bg_origin, "field 'mBgOrigin'", SimpleDraweeView.class);
      target.mTextureView = finder.a(source, R.id.video_player, "field 'mTextureView'", TextureView.class);
      target.mPlayerMask = finder.a(source, R.id.video_player_mask, "field 'mPlayerMask'", SimpleDraweeView.class);
      target.mPlayerPreparing = finder.a(source, R.id.video_player_preparing, "field 'mPlayerPreparing'", ProgressBar.class);
      target.mPlayButton = finder.a(source, R.id.video_player_play_button, "field 'mPlayButton'", ImageView.class);
      target.mPlayerRoot = finder.a(source, R.id.video_player_root, "field 'mPlayerRoot'", FrameLayout.class);
      target.mLikeAnim = finder.a(source, R.id.feed_double_click_like_anim, "field 'mLikeAnim'", ImageView.class);
      target.mDebugInfo = finder.a(source, R.id.debug_info, "field 'mDebugInfo'", Button.class);
      target.mBtnPlayTogether = finder.a(source, R.id.btn_play_together, "field 'mBtnPlayTogether'", LinearLayout.class);
      target.mLikeStatus = finder.a(source, R.id.feed_like_status, "field 'mLikeStatus'", ImageView.class);
      target.mLikeCount = finder.a(source, R.id.feed_like_count, "field 'mLikeCount'", TextView.class);
      target.mBtnLike = finder.a(source, R.id.btn_like, "field 'mBtnLike'", LinearLayout.class);
      target.mCommentCount = finder.a(source, R.id.feed_comment_count, "field 'mCommentCount'", TextView.class);
      target.mBtnComment = finder.a(source, R.id.btn_comment, "field 'mBtnComment'", LinearLayout.class);
      target.mInteractivePanel = finder.a(source, R.id.feed_interactive_panel, "field 'mInteractivePanel'", LinearLayout.class);
      target.mBtnMore = finder.a(source, R.id.btn_more, "field 'mBtnMore'", ImageView.class);
      target.mMaterialIcon = finder.a(source, R.id.material_icon, "field 'mMaterialIcon'", SimpleDraweeView.class);
      target.mPlayProgress = finder.a(source, R.id.play_progress, "field 'mPlayProgress'", ProgressBar.class);
      target.mRightPanel = finder.a(source, R.id.right_panel, "field 'mRightPanel'", LinearLayout.class);
      target.mAnd = finder.a(source, R.id.no_meaning_and, "field 'mAnd'", TextView.class);
      target.mActor = finder.a(source, R.id.actor, "field 'mActor'", TextView.class);
      target.mShowed = finder.a(source, R.id.no_meaning_showed, "field 'mShowed'", TextView.class);
      target.mPartnerInfo = finder.a(source, R.id.partner_info_root, "field 'mPartnerInfo'", LinearLayout.class);
      target.mAvatar = finder.a(source, R.id.avatar, "field 'mAvatar'", AvatarView.class);
      target.mFollowFlag = finder.a(source, R.id.follow_flag, "field 'mFollowFlag'", ImageView.class);
      target.mPoster = finder.a(source, R.id.poster, "field 'mPoster'", TextView.class);
      target.mRichFlag = finder.a(source, R.id.rich_flag, "field 'mRichFlag'", ImageView.class);
      target.mRecommend = finder.a(source, R.id.recommend, "field 'mRecommend'", ImageView.class);
      target.mPosterContainer = finder.a(source, R.id.poster_container, "field 'mPosterContainer'", LinearLayout.class);
      target.mPostTime = finder.a(source, R.id.post_time, "field 'mPostTime'", TextView.class);
      target.mMaterialType = finder.a(source, R.id.material_type, "field 'mMaterialType'", ImageView.class);
      target.mMovie = finder.a(source, R.id.movie, "field 'mMovie'", TextView.class);
      target.mInfoRoot = finder.a(source, R.id.info_root, "field 'mInfoRoot'", LinearLayout.class);
      // The post view is kept as a ViewStub here, so until it is inflated this field points at the
      // stub and not the post view itself.
      target.mPostViewStub = finder.a(source, R.id.feed_post_view_stub, "field 'mPostViewStub'", ViewStub.class);
   }

   @Override
   public void unbind() {
      T target = this.target;
      // A binding can be cleared only once; calling unbind again throws instead of silently doing
      // nothing.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target.mBgOrigin = null;
         this.target.mTextureView = null;
         this.target.mPlayerMask = null;
         this.target.mPlayerPreparing = null;
         this.target.mPlayButton = null;
         this.target.mPlayerRoot = null;
         this.target.mLikeAnim = null;
         this.target.mDebugInfo = null;
         this.target.mBtnPlayTogether = null;
         this.target.mLikeStatus = null;
         this.target.mLikeCount = null;
         this.target.mBtnLike = null;
         this.target.mCommentCount = null;
         this.target.mBtnComment = null;
         this.target.mInteractivePanel = null;
         this.target.mBtnMore = null;
         this.target.mMaterialIcon = null;
         this.target.mPlayProgress = null;
         this.target.mRightPanel = null;
         this.target.mAnd = null;
         this.target.mActor = null;
         this.target.mShowed = null;
         this.target.mPartnerInfo = null;
         this.target.mAvatar = null;
         this.target.mFollowFlag = null;
         this.target.mPoster = null;
         this.target.mRichFlag = null;
         this.target.mRecommend = null;
         this.target.mPosterContainer = null;
         this.target.mPostTime = null;
         this.target.mMaterialType = null;
         this.target.mMovie = null;
         this.target.mInfoRoot = null;
         this.target.mPostViewStub = null;
         // Must stay last: the field writes above go through this.target, so clearing it earlier
         // would make them throw.
         this.target = null;
      }
   }
}
