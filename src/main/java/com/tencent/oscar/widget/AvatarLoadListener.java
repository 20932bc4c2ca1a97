/*
 * Fresco controller listener for an avatar load. It reports success to an AvatarLoadCallback. On
 * failure it either retries with a bundled fallback resource or reports the failure. On a retry it
 * installs a new controller on the AvatarView's image, with an AvatarControllerListener built from
 * this object, so that listener handles the fallback's outcome and onLoadFailed is not called
 * here.
 */
package com.tencent.oscar.widget;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

class AvatarLoadListener
  extends BaseControllerListener<ImageInfo>
{
  final AvatarLoadCallback callback;
  final int mFallbackResId;
  final AvatarView mAvatarView;
  
  AvatarLoadListener(AvatarView avatarView, int fallbackResId, AvatarLoadCallback callback)
  {
    this.mAvatarView = avatarView;
    this.mFallbackResId = fallbackResId;
    this.callback = callback;
  }
  
  @Override
  public void onFinalImageSet(String paramString, ImageInfo paramImageInfo, Animatable paramAnimatable)
  {
    this.callback.onLoadSuccess();
  }
  
  @Override
  public void onFailure(String paramString, Throwable paramThrowable)
  {
    // A positive mFallbackResId becomes the path of a res URI used as the fallback image.
    if (this.mFallbackResId > 0)
    {
      // Falls back to the bundled resource image.
      ImageRequest localImageRequest = ImageRequestBuilder.newBuilderWithSource(new Uri.Builder().scheme("res").path(String.valueOf(this.mFallbackResId)).build()).build();
      // Animated fallback images start playing as soon as they are set.
      AbstractDraweeController localController = Fresco.newDraweeControllerBuilder().setImageRequest(localImageRequest).setAutoPlayAnimations(true).setControllerListener(new AvatarControllerListener(this)).build();
      this.mAvatarView.mAvatarImage.setController(localController);
      return;
    }
    // Reached when mFallbackResId is zero or negative, e.g. 0, so no retry is tried.
    this.callback.onLoadFailed();
  }
}
