/*
 * Listens to the placeholder load started after the main avatar load fails, and forwards its
 * failure or success to the callback held by the owning AvatarImageListener.
 */
package com.tencent.oscar.widget;

import android.graphics.drawable.Animatable;

class FallbackImageListener extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>
{
    final AvatarImageListener owner;
    
    FallbackImageListener(AvatarImageListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onFailure(String id, Throwable throwable)
    {
        // There is no further fallback, so failure here is final.
        owner.callback.onLoadFailure();
    }
    
    @Override
    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable)
    {
        owner.callback.onLoadSuccess();
    }
}
