/*
 * Drives a RecyclerView of feed pages whose items are published feeds (stMetaFeed) or local upload
 * tasks (FeedPostTask): bindHolder picks bindFeed or bindPostTask by item class, and both load
 * covers through Fresco and fetch the material icon from FeedUtils.materialCache or, on a miss,
 * through loadMaterial. Material results reach onMaterialResult on the main thread and are matched
 * against the holder's materialRequestId, which recycleHolder resets while cancelling the
 * subscription. Upload tasks inflate a status overlay and register the holder as their
 * FeedPostCallback. Holder clicks go to the adapter's FeedPageCallback as view id plus holder.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaMaterial;
import CALNEBEX.stMetaPerson;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.TimeFormatter;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.chat.discovery.DiscoveryRequests;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.FeedUtils;
import com.tencent.oscar.utils.ImageUtils;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.SmallBlurPostprocessor;
import com.tencent.oscar.utils.executor.response.MaterialResponse;
import com.tencent.oscar.widget.RoundProgressBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import android.view.TextureView;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.widget.AvatarView;
import rx.Subscription;

public class NewFeedPageAdapter extends RecyclerView.Adapter<NewFeedPageAdapter.ViewHolder> {

  private static final String TAG = NewFeedPageAdapter.class.getSimpleName();
  /**
   * Log tag for the ViewHolder's upload callbacks, derived from the adapter's simple class name.
   */
  static final String VIEW_HOLDER_TAG = TAG + ".ViewHolder";

  /**
   * Mixed list of stMetaFeed and FeedPostTask entries; bindHolder binds only these two classes,
   * and loadCover treats anything that is not a FeedPostTask as an stMetaFeed.
   */
  private ArrayList<Serializable> items = new ArrayList<>();
  private final int feedType;
  /**
   * Created on the first blurred cover load and then reused for every later blurred request of
   * this adapter.
   */
  private SmallBlurPostprocessor blurPostprocessor;

  public NewFeedPageAdapter(int type) {
    this.feedType = type;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * With feedType 3 the info column and right panel are lifted 30 dp; for example, at density 3.0
   * each bottomMargin becomes 90 px. Other types leave the margins untouched, and since feedType
   * is final every holder of one adapter gets the same treatment. Both casts assume the views sit
   * in a RelativeLayout.
   */
  private void applyBottomMargin(ViewHolder holder) {
    if (feedType == 3) {
      ((RelativeLayout.LayoutParams)holder.mInfoRoot.getLayoutParams()).bottomMargin = (int)(30 * holder.itemView.getContext().getResources().getDisplayMetrics().density);
      ((RelativeLayout.LayoutParams)holder.mRightPanel.getLayoutParams()).bottomMargin = (int)(30 * holder.itemView.getContext().getResources().getDisplayMetrics().density);
    }

  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    bindHolder(holder, position);
  }

  @Override
  public void onViewRecycled(ViewHolder holder) {
    recycleHolder(holder);
  }

  /**
   * Inflates fragment_feed_page with attachToRoot false because RecyclerView attaches the item
   * view itself; viewType is ignored, so every item shares one layout.
   */
  public ViewHolder createHolder(ViewGroup parent, int viewType) {
    Log.d(TAG, "create view holder");
    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_feed_page,
        parent, false);
    return new ViewHolder(this, view);
  }

  /**
   * Dispatches on the runtime class of the item at position; an item of another class is left
   * unbound but still gets the bottom margin.
   */
  public void bindHolder(ViewHolder holder, int position) {
    final Serializable serializable = this.items.get(position);
    if (serializable instanceof stMetaFeed) {
      bindFeed(holder, (stMetaFeed) serializable);
    } else if (serializable instanceof FeedPostTask) {
      bindPostTask(holder, (FeedPostTask) serializable);
    }
    applyBottomMargin(holder);
  }


  /**
   * Builds a Fresco request for a cover and swaps it into bg. For a blurred background the size is
   * shrunk by shifting both sides right by three, that is dividing by eight: a 720x1280 cover is
   * resized to 90x160 before the shared blur postprocessor runs.
   */
  private void loadCover(SimpleDraweeView bg, Serializable data, boolean blur) {
    String url = "";
    int w = 0;
    int h = 0;
    int f = 0;
    if (blur) {
      f = 3;
    }
    if (data instanceof FeedPostTask) {
      url = "file://" + ((FeedPostTask) data).getCoverPath();
      // Reads only the image bounds of the local cover file, so its size is known without decoding
      // pixels.
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(((FeedPostTask) data).getCoverPath(), options);
      w = options.outWidth >> f;
      h = options.outHeight >> f;
    } else if (((stMetaFeed) data).images != null && !((stMetaFeed) data).images.isEmpty()) {
      url = ((stMetaFeed) data).images.get(0).url;
      w = ((stMetaFeed) data).images.get(0).width >> f;
      h = ((stMetaFeed) data).images.get(0).height >> f;
    }
    // url only decides whether a load happens; the request source itself comes from
    // FeedUtils.getCoverUrl. When nothing loads, bg keeps its current controller.
    if (!TextUtils.isEmpty(url)) {
      com.facebook.imagepipeline.request.ImageRequest request;
      if (blur) {
        if (blurPostprocessor == null) {
          blurPostprocessor = ImageUtils.createSmallBlurProcessor();
        }
        // A zero width or height means the size is unknown, so no ResizeOptions are set and the
        // image decodes at its full size.
        if (w != 0 && h != 0) {
          request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(FeedUtils.getCoverUrl(data)))
              .setPostprocessor(blurPostprocessor)
              .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(w, h)).build();
        } else {
          request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(FeedUtils.getCoverUrl(data))).
              setPostprocessor(blurPostprocessor).build();
        }
        // Passing the old controller lets Fresco reuse it for the drawee instead of allocating a
        // new one on each bind.
        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(bg.getController())
            .build();
        bg.setController(controller);
      } else {
        if (w != 0 && h != 0) {
          request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(FeedUtils.getCoverUrl(data)))
              .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(w, h)).build();
        } else {
          request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(FeedUtils.getCoverUrl(data))).build();
        }
        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(bg.getController())
            .build();
        bg.setController(controller);
      }
    }
  }

  /**
   * Acts only on published feeds. With feedType 1 the flag is considered only when
   * isRichFlagBit0Set holds and is hidden otherwise; other feed types always consider it. The add
   * button shows when the poster is not followed (followStatus other than 1) and is not the active
   * account; otherwise hasFocus true swaps in the selected image and false hides the flag.
   */
  public void updateFollowFlag(ViewHolder holder, boolean hasFocus, Serializable data) {
    if (!(data instanceof FeedPostTask)) {
      stMetaFeed feed = (stMetaFeed) data;
      if (feedType == 1 && FeedFlags.isRichFlagBit0Set(feed)
          || feedType != 1) {
        if (feed.poster.followStatus != 1 && !feed.poster_id
            .equals(LifePlayApplication.getAccountManager().getActiveAccountId())) {
          holder.mFollowFlag.setImageResource(R.drawable.btn_feed_add);
          holder.mFollowFlag.setVisibility(View.VISIBLE);
        } else {
          if (hasFocus) {
            holder.mFollowFlag.setImageResource(R.drawable.btn_feed_add_selected);
          } else {
            holder.mFollowFlag.setVisibility(View.GONE);
          }
        }
      } else if (!FeedFlags.isRichFlagBit0Set(feed)) {
        holder.mFollowFlag.setVisibility(View.GONE);
      }
    }
  }

  private void bindFeed(ViewHolder holder, stMetaFeed feed) {
    long start = System.currentTimeMillis();
    // Player state is reset first because the holder may carry views from a previous item,
    // including a post-task overlay foreground.
    holder.mPlayerRoot.setForeground(null);
    holder.mPlayButton.setVisibility(View.INVISIBLE);
    holder.mPlayerPreparing.setVisibility(View.INVISIBLE);
    holder.mPlayerMask.setVisibility(View.VISIBLE);
    loadCover(holder.mPlayerMask, feed, false);
    // Type 5 feeds skip the blurred background; their player covers the full screen height below.
    if (feed.type != 5) {
      loadCover(holder.mBgOrigin, feed, true);
    }
    RelativeLayout.LayoutParams playerLp = (RelativeLayout.LayoutParams) holder.mPlayerRoot
        .getLayoutParams();
    FrameLayout.LayoutParams textureLp = (FrameLayout.LayoutParams) holder.mTextureView
        .getLayoutParams();
    // Type 5: the player is as tall as the screen, its ABOVE rule is cleared by anchoring to 0,
    // and the texture is centred. Other types: a square player one screen width high, placed above
    // info_root, with the texture at its bottom.
    if (feed.type == 5) {
      playerLp.height = DeviceUtils.getScreenHeight(holder.itemView.getContext());
      playerLp.addRule(RelativeLayout.ABOVE, 0);
      textureLp.gravity = Gravity.CENTER;
    } else {
      playerLp.height = DeviceUtils.getScreenWidth(holder.itemView.getContext());
      playerLp.addRule(RelativeLayout.ABOVE, R.id.info_root);
      textureLp.gravity = Gravity.BOTTOM;
    }
    holder.mAvatar.setAvatar(Uri.parse(feed.poster.avatar), 0);
    holder.mPoster.setText(feed.poster.nick);
    // Only rich_flag values 1 and 2 get a badge; any other value hides it so a reused holder does
    // not keep an old badge.
    if (feed.poster.rich_flag == 1) { // 明星
      holder.mRichFlag.setVisibility(View.VISIBLE);
      holder.mRichFlag.setImageResource(R.drawable.v_star_big);
    } else if (feed.poster.rich_flag == 2) { // 有才Z
      holder.mRichFlag.setVisibility(View.VISIBLE);
      holder.mRichFlag.setImageResource(R.drawable.v_talent_big);
    } else {
      holder.mRichFlag.setVisibility(View.GONE);
    }
    // Bound with hasFocus false, so a followed or own feed hides the flag here.
    updateFollowFlag(holder, false, feed);
    holder.mInteractivePanel.setVisibility(View.VISIBLE);
    holder.mBtnMore.setVisibility(View.VISIBLE);
    // The recommend marker follows the same bit that gates the follow flag for feedType 1.
    if (FeedFlags.isRichFlagBit0Set(feed)) {
      holder.mRecommend.setVisibility(View.VISIBLE);
    } else {
      holder.mRecommend.setVisibility(View.GONE);
    }
    // createtime is treated as seconds while the formatter takes milliseconds: 1500000000 becomes
    // 1500000000000; multiplying by 1000L does the arithmetic in long.
    holder.mPostTime.setText(TimeFormatter.formatRelativeTime(feed.createtime * 1000L));

    // When the feed has a co-uploader, the partner line names them, or shows the me string if that
    // co-uploader is the active account; otherwise the line is made INVISIBLE so it keeps its
    // space.
    final stMetaPerson coUploader = FeedUtils.getCoUploader(feed);
    if (coUploader != null) {
      holder.mAnd.setVisibility(View.VISIBLE);
      holder.mActor.setVisibility(View.VISIBLE);
      holder.mShowed.setText(R.string.feed_item_act_with_other);
      if (coUploader.id.equals(LifePlayApplication.getAccountManager().getActiveAccountId())) { // 共演的是我自己
        holder.mActor.setText(R.string.me);
      } else {
        holder.mActor.setText(coUploader.nick);
      }
      holder.mPartnerInfo.setVisibility(View.VISIBLE);
    } else {
      holder.mPartnerInfo.setVisibility(View.INVISIBLE);
    }

    // Type 5 hides play-together and uses the music icon; all other types show play-together and
    // the costar icon.
    if (feed.type == 5) { // 配乐
      holder.mBtnPlayTogether.setVisibility(View.GONE);
      holder.mMaterialType.setImageResource(R.drawable.icon_feed_music);
    } else {
      if (feed.type == 3) {
        holder.mBtnPlayTogether.setVisibility(View.VISIBLE);
      } else {
        holder.mBtnPlayTogether.setVisibility(View.VISIBLE);  // 默认可以跟拍
      }
      holder.mMaterialType.setImageResource(R.drawable.icon_feed_costar);
    }
    holder.mMovie.setText(feed.material_desc);
    holder.mLikeStatus.setSelected(feed.is_ding == 1);
    holder.mLikeCount.setText(NumberFormatter.formatCount(feed.ding_count));
    holder.mCommentCount.setText(NumberFormatter.formatCount(feed.total_comment_num));
    // A cache hit sets the icon at once; a miss starts an asynchronous request whose reply fills
    // the cache for later binds.
    stMetaMaterial material = FeedUtils.materialCache.get(feed.material_id);
    if (material != null) {
      holder.mMaterialIcon.setImageURI(Uri.parse(material.thumbUrl));
    } else {
      loadMaterial(holder, feed.material_id);
    }
    holder.mPlayProgress.setProgress(0);
    // postView exists only if this holder was once bound to an upload task, so its overlay is
    // hidden again for a feed.
    if (holder.postView != null) {
      holder.mPlayerRoot.setForeground(null);
      holder.postView.setVisibility(View.GONE);
    }
    long end = System.currentTimeMillis();
    Log.d(TAG, "bind " + feed.id + "cost " + (end - start));
  }

  /**
   * holder.materialRequestId keeps the id of the latest request, so a response for an older bind of this
   * holder can be told apart and dropped.
   */
  private void loadMaterial(ViewHolder holder, String materialId) {
    // The id from requestMaterial is stored before subscribing so the mapper and onMaterialResult
    // can compare against it; the subscription is kept so recycleHolder can cancel it.
    holder.materialRequestId = DiscoveryRequests.requestMaterial(materialId);
    holder.loadSubscription = Observable.just(materialId)
        .flatMap(MaterialObservableMapper.create(this, holder.materialRequestId))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(MaterialResultAction.create(holder));
  }

  /**
   * Each call wraps a new MaterialObservable carrying this adapter, the material id and the
   * request id.
   */
  Observable createMaterialObservable(long requestId, String materialId) {
    return Observable.create(new MaterialObservable(this, materialId, requestId));
  }

  /**
   * The icon is set and cached only when the request succeeded, the response matches the holder's
   * current request id, and the holder is still attached to a position. A holder that was recycled
   * (materialRequestId -1) or rebound ignores stale responses.
   */
  static void onMaterialResult(ViewHolder holder, MaterialResponse response) {
    if (response.isSuccess && holder.materialRequestId == response.requestId
        && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
      holder.mMaterialIcon.setImageURI(Uri.parse(response.response.material.thumbUrl));
      // Cached under the id from the response, so the next bind of any item with that material
      // hits the cache.
      FeedUtils.materialCache.put(response.response.material.id,
          response.response.material);
    }
  }

  /**
   * Binds a local upload task that is not yet a feed, so poster data comes from the current user
   * and the interactive controls are hidden. It then inflates or reuses the post overlay, looks up
   * its children, and registers the holder as the task's listener.
   */
  private void bindPostTask(ViewHolder holder, FeedPostTask data) {
    holder.mPlayerPreparing.setVisibility(View.INVISIBLE);
    holder.mPlayButton.setVisibility(View.INVISIBLE);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mPlayerRoot
        .getLayoutParams();
    // Type 5 tasks get a full-height player showing the cover under the black_alpha_50 foreground;
    // other tasks get a square player, a blurred background and no mask.
    if (data.getMaterialType() == 5) { // 配乐
      lp.height = DeviceUtils.getScreenHeight(holder.itemView.getContext());
      lp.addRule(RelativeLayout.ABOVE, 0);
      holder.mPlayerMask.setVisibility(View.VISIBLE);
      loadCover(holder.mPlayerMask, data, false);
      holder.mPlayerRoot.setForeground(new ColorDrawable(
          holder.itemView.getResources().getColor(R.color.black_alpha_50)));
    } else {
      lp.height = DeviceUtils.getScreenWidth(holder.itemView.getContext());
      lp.addRule(RelativeLayout.ABOVE, R.id.info_root);
      loadCover(holder.mBgOrigin, data, true);
      holder.mPlayerMask.setVisibility(View.INVISIBLE);
      holder.mPlayerRoot.setForeground(null);
    }
    // With no current user, the avatar, name and badge keep whatever the previous binding set.
    User user = LifePlayApplication.getCurrUser();
    if (user != null) {
      holder.mAvatar.setAvatar(Uri.parse(user.avatar), 0);
      holder.mPoster.setText(user.nick);
      if (user.rich_flag == 1) { // 明星
        holder.mRichFlag.setVisibility(View.VISIBLE);
        holder.mRichFlag.setImageResource(R.drawable.v_star_big);
      } else if (user.rich_flag == 2) { // 有才Z
        holder.mRichFlag.setVisibility(View.VISIBLE);
        holder.mRichFlag.setImageResource(R.drawable.v_talent_big);
      } else {
        holder.mRichFlag.setVisibility(View.GONE);
      }
    }
    holder.mRecommend.setVisibility(View.GONE);
    // An upload has no creation time yet, so the current time is shown.
    holder.mPostTime.setText(TimeFormatter.formatRelativeTime(System.currentTimeMillis()));
    holder.mPartnerInfo.setVisibility(View.INVISIBLE);
    if (data.getMaterialType() == 5) { // 配乐
      holder.mMaterialType.setImageResource(R.drawable.ic_feed_item_material_type_music_tip);
    } else {
      holder.mMaterialType.setImageResource(R.drawable.ic_feed_item_material_type_movie_tip);
    }
    holder.mMovie.setText(data.getMaterialName());
    holder.mBtnPlayTogether.setVisibility(View.GONE);
    holder.mInteractivePanel.setVisibility(View.GONE);
    holder.mBtnMore.setVisibility(View.GONE);
    stMetaMaterial material = FeedUtils.materialCache.get(data.getMaterialId());
    if (material != null) {
      holder.mMaterialIcon.setImageURI(Uri.parse(material.thumbUrl));
    } else {
      loadMaterial(holder, data.getMaterialId());
    }
    holder.mPlayProgress.setProgress(0);

    // A ViewStub can be inflated only once, so later binds reuse the stored postView.
    if (holder.postView == null) {
      holder.postView = holder.mPostViewStub.inflate();
    }
    holder.postView.setVisibility(View.VISIBLE);
    // Child views are looked up again on every post-task bind; retry, cancel and close route their
    // clicks to the holder's onClick.
    holder.postProgressRoot = holder.postView.findViewById(R.id.post_progress_root);
    holder.postProgressBar = (RoundProgressBar) holder.postView.findViewById(R.id.post_progress);
    holder.postFailRoot = holder.postView.findViewById(R.id.post_fail_root);
    holder.btnRetry = (ImageView) holder.postView.findViewById(R.id.btn_retry);
    holder.btnCancel = (ImageView) holder.postView.findViewById(R.id.btn_cancel);
    holder.btnRetry.setOnClickListener(holder);
    holder.btnCancel.setOnClickListener(holder);
    holder.postSuccessRoot = holder.postView.findViewById(R.id.post_success_root);
    holder.postSuccessTip = (ImageView) holder.postView.findViewById(R.id.post_success_tip);
    holder.postSuccessShareRoot = holder.postView.findViewById(R.id.post_success_share_root);
    holder.shareToQq = (ImageView) holder.postView.findViewById(R.id.share_to_qq);
    holder.shareToQzone = (ImageView) holder.postView.findViewById(R.id.share_to_qzone);
    holder.shareToWechat = (ImageView) holder.postView.findViewById(R.id.share_to_wechat);
    holder.shareToMoments = (ImageView) holder.postView.findViewById(R.id.share_to_moments);
    holder.shareToWeibo = (ImageView) holder.postView.findViewById(R.id.share_to_weibo);
    holder.btnClose = (ImageView) holder.postView.findViewById(R.id.btn_close);
    holder.btnClose.setOnClickListener(holder);
    // show the failure view for a failed task, the progress otherwise
    if (data.getState() == FeedPostTask.STATE_FAILED) {
      holder.postProgressRoot.setVisibility(View.GONE);
      holder.postFailRoot.setVisibility(View.VISIBLE);
    } else {
      holder.postProgressRoot.setVisibility(View.VISIBLE);
      // Percent from bytes: 512 uploaded of 2048 total gives 512 * 100.0 / 2048 = 25; the float
      // factor keeps the division from truncating to 0.
      holder.postProgressBar
          .setProgress((int) (data.mUploadedSize * 100.0f / data.mTotalSize));
      holder.postFailRoot.setVisibility(View.GONE);
      holder.postSuccessRoot.setVisibility(View.GONE);
    }
    // From here on the task reports to this holder; recycleHolder clears the link when it can
    // still find the task.
    data.setFeedPostListener(holder);
  }

  /**
   * materialRequestId is set to -1 so a pending material response no longer matches. The subscription is
   * dropped, and the image controllers are cleared so a reused holder does not flash the old
   * covers.
   */
  public void recycleHolder(ViewHolder holder) {
    super.onViewRecycled(holder);
    holder.materialRequestId = -1;
    if (holder.loadSubscription != null) {
      holder.loadSubscription.unsubscribe();
      holder.loadSubscription = null;
    }
    holder.mPlayerMask.setController(null);
    holder.mBgOrigin.setController(null);
    // The task's listener is cleared only while the holder still has an adapter position; at
    // NO_POSITION the task keeps its reference to the holder.
    int pos = holder.getAdapterPosition();
    if (pos != RecyclerView.NO_POSITION) {
      Object data = this.items.get(pos);
      if (data instanceof FeedPostTask) {
        ((FeedPostTask) data).setFeedPostListener(null);
      }
    }
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }


  /**
   * Copies the given list into the adapter's own; no RecyclerView notification is sent here.
   */
  public void setItems(List<Serializable> items) {
    this.items.clear();
    this.items.addAll(items);
  }

  /**
   * Appends feeds only; upload tasks enter the list through setItems.
   */
  public void addItems(List<stMetaFeed> items) {
    this.items.addAll(items);
  }

  /**
   * Receives view clicks and completed uploads from holders; it may be null, and every use checks
   * for that.
   */
  FeedPageCallback itemListener;

  public void setItemListener(FeedPageCallback itemListener) {
    this.itemListener = itemListener;
  }

  /**
   * Returns false for a position at or past the end; a negative position is not checked, and
   * ArrayList.remove throws.
   */
  public boolean removeItem(int pos) {
    if (pos < items.size()) {
      items.remove(pos);
      return true;
    }
    return false;
  }

  /**
   * Each holder is the click listener of its views and, while bound to an upload task, that task's
   * FeedPostCallback; started, progress and failed events are moved to the main thread through Rx
   * before views change.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
      FeedPostCallback {

    /**
     * Pending material lookup; unsubscribed and nulled on recycle.
     */
    public Subscription loadSubscription;
    /**
     * 0 before any lookup, the latest request id after loadMaterial, and -1 once recycled so late
     * responses no longer match.
     */
    public long materialRequestId = 0;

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

    /**
     * Null until the first upload-task bind inflates the stub; the fields below are reassigned on
     * each such bind.
     */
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

    /**
     * Back reference used to read itemListener at event time, so a listener set after creation
     * still receives events.
     */
    final NewFeedPageAdapter adapter;

    ViewHolder(NewFeedPageAdapter adapter, View itemView) {
      super(itemView);
      this.adapter = adapter;
      // ButterKnife must fill the @BindView fields before any listener is attached below.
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
      // The debug button keeps its listener but is hidden outside debuggable builds.
      if (!DebugFlags.isDebuggable(App.get())) {
        mDebugInfo.setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View v) {
      // Reports the clicked view's id with this holder; without a listener the click is dropped.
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
      // The view change is handed to PostStartedAction instead of touching views inside the callback.
      Observable.just(task)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(PostStartedAction.create(this));
    }

    /**
     * Shows the progress panel and hides the failure panel; the task argument is not read.
     */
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
      // The progress value is both emitted and handed to PostProgressAction, with delivery moved
      // to the main thread.
      Observable.just(progress)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(PostProgressAction.create(this, progress));
    }

    /**
     * The bar is set from index, the emitted value; progress appears only in the log line.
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
      // Cancellation only logs; the overlay is left as it is.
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
      // Switching to the failure view is handed to PostFailedAction, like onStarted.
      Observable.just(task)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(PostFailedAction.create(this));
    }

    /**
     * Matches the failed branch of bindPostTask and also hides the success panel.
     */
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
      // Unlike the other events, this one is not posted to the main thread; the listener receives
      // the task, the published feed and the holder on the calling thread.
      Logger.log(NewFeedPageAdapter.VIEW_HOLDER_TAG, "onCompleted");
      if (adapter.itemListener != null) {
        adapter.itemListener.onFeedTaskReady(task, feed, this);
      }
    }
  }
}
