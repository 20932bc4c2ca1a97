/*
 * Binds and releases the views of one feed page item for a NewFeedPageAdapter.ViewHolder, in
 * ButterKnife's Unbinder style. The constructor looks up each required view through the Finder
 * against the given source and stores it in the matching holder field. unbind later nulls every
 * one of those fields and then drops the holder reference. The two methods must stay in step, so a
 * field bound in one needs clearing in the other, and unbind may run only once per binding.
 */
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
 * T may be any subclass of NewFeedPageAdapter.ViewHolder; only the view fields reachable through
 * that type are written.
 */
public class FeedPageViewHolderBinding<T extends NewFeedPageAdapter.ViewHolder> implements Unbinder {
   /**
    * Holder being bound: set by the constructor, nulled at the end of unbind, and that null is how
    * a repeated unbind is detected.
    */
   protected T target;

   /**
    * findRequiredView takes the source to search, a layout id and a description used in its error
    * message; with ButterKnife a missing required view throws here, so every id must exist in the
    * inflated layout. Its generic return is cast to each field's declared type, so an id that
    * names a view of another class fails at runtime on that assignment.
    */
   protected FeedPageViewHolderBinding(T target, butterknife.internal.Finder finder, Object source) {
      this.target = target;
      // Each description names its own field, so a lookup failure message points straight at the
      // field whose view is absent.
      target.mBgOrigin = finder.findRequiredView(source, R.id.bg_origin, "field 'mBgOrigin'");
      target.mTextureView = finder.findRequiredView(source, R.id.video_player, "field 'mTextureView'");
      target.mPlayerMask = finder.findRequiredView(source, R.id.video_player_mask, "field 'mPlayerMask'");
      target.mPlayerPreparing = finder.findRequiredView(source, R.id.video_player_preparing, "field 'mPlayerPreparing'");
      target.mPlayButton = finder.findRequiredView(source, R.id.video_player_play_button, "field 'mPlayButton'");
      target.mPlayerRoot = finder.findRequiredView(source, R.id.video_player_root, "field 'mPlayerRoot'");
      target.mLikeAnim = finder.findRequiredView(source, R.id.feed_double_click_like_anim, "field 'mLikeAnim'");
      target.mDebugInfo = finder.findRequiredView(source, R.id.debug_info, "field 'mDebugInfo'");
      target.mBtnPlayTogether = finder.findRequiredView(source, R.id.btn_play_together, "field 'mBtnPlayTogether'");
      target.mLikeStatus = finder.findRequiredView(source, R.id.feed_like_status, "field 'mLikeStatus'");
      target.mLikeCount = finder.findRequiredView(source, R.id.feed_like_count, "field 'mLikeCount'");
      target.mBtnLike = finder.findRequiredView(source, R.id.btn_like, "field 'mBtnLike'");
      target.mCommentCount = finder.findRequiredView(source, R.id.feed_comment_count, "field 'mCommentCount'");
      target.mBtnComment = finder.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment'");
      target.mInteractivePanel = finder.findRequiredView(source, R.id.feed_interactive_panel, "field 'mInteractivePanel'");
      target.mBtnMore = finder.findRequiredView(source, R.id.btn_more, "field 'mBtnMore'");
      target.mMaterialIcon = finder.findRequiredView(source, R.id.material_icon, "field 'mMaterialIcon'");
      target.mPlayProgress = finder.findRequiredView(source, R.id.play_progress, "field 'mPlayProgress'");
      target.mRightPanel = finder.findRequiredView(source, R.id.right_panel, "field 'mRightPanel'");
      target.mAnd = finder.findRequiredView(source, R.id.no_meaning_and, "field 'mAnd'");
      target.mActor = finder.findRequiredView(source, R.id.actor, "field 'mActor'");
      target.mShowed = finder.findRequiredView(source, R.id.no_meaning_showed, "field 'mShowed'");
      target.mPartnerInfo = finder.findRequiredView(source, R.id.partner_info_root, "field 'mPartnerInfo'");
      target.mAvatar = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
      target.mFollowFlag = finder.findRequiredView(source, R.id.follow_flag, "field 'mFollowFlag'");
      target.mPoster = finder.findRequiredView(source, R.id.poster, "field 'mPoster'");
      target.mRichFlag = finder.findRequiredView(source, R.id.rich_flag, "field 'mRichFlag'");
      target.mRecommend = finder.findRequiredView(source, R.id.recommend, "field 'mRecommend'");
      target.mPosterContainer = finder.findRequiredView(source, R.id.poster_container, "field 'mPosterContainer'");
      target.mPostTime = finder.findRequiredView(source, R.id.post_time, "field 'mPostTime'");
      target.mMaterialType = finder.findRequiredView(source, R.id.material_type, "field 'mMaterialType'");
      target.mMovie = finder.findRequiredView(source, R.id.movie, "field 'mMovie'");
      target.mInfoRoot = finder.findRequiredView(source, R.id.info_root, "field 'mInfoRoot'");
      // Last lookup in the list; any field added above must also be nulled in unbind.
      target.mPostViewStub = finder.findRequiredView(source, R.id.feed_post_view_stub, "field 'mPostViewStub'");
   }

   /**
    * Nulls each holder field the constructor set so the holder stops referencing the item's views,
    * then forgets the holder itself.
    */
   @Override
   public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; a second call fails fast with
      // IllegalStateException instead of silently doing nothing.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The order of these assignments has no effect; what matters is that the set matches the
         // constructor's.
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
         // Cleared last, so any later unbind hits the exception above.
         this.target = null;
      }
   }
}
