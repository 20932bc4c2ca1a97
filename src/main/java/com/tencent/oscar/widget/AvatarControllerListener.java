package com.tencent.oscar.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Reports the fallback image load of an AvatarLoadSubscriber to its callback.
 */
class AvatarControllerListener
  extends BaseControllerListener<ImageInfo>
{
  final AvatarLoadSubscriber subscriber;
  
  AvatarControllerListener(AvatarLoadSubscriber paramAvatarLoadSubscriber)
  {
    this.subscriber = paramAvatarLoadSubscriber;
  }
  
  @Override
  public void onFinalImageSet(String paramString, ImageInfo paramImageInfo, Animatable paramAnimatable)
  {
    this.subscriber.callback.onLoadSuccess();
  }
  
  @Override
  public void onFailure(String paramString, Throwable paramThrowable)
  {
    this.subscriber.callback.onLoadFailed();
  }
}
