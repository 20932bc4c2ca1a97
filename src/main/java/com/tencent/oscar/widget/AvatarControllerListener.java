package com.tencent.oscar.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Reports the fallback image load of an AvatarLoadListener to its callback.
 */
class AvatarControllerListener
  extends BaseControllerListener<ImageInfo>
{
  final AvatarLoadListener loadListener;
  
  AvatarControllerListener(AvatarLoadListener loadListener)
  {
    this.loadListener = loadListener;
  }
  
  @Override
  public void onFinalImageSet(String paramString, ImageInfo paramImageInfo, Animatable paramAnimatable)
  {
    this.loadListener.callback.onLoadSuccess();
  }
  
  @Override
  public void onFailure(String paramString, Throwable paramThrowable)
  {
    this.loadListener.callback.onLoadFailed();
  }
}
