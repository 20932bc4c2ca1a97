package com.tencent.oscar.widget;

import android.graphics.drawable.Animatable;

/**
 * Passes the placeholder load's outcome to the owning AvatarImageListener's callback.
 */
class FallbackImageListener extends com.facebook.drawee.c.h<com.facebook.imagepipeline.h.e>
{
    final AvatarImageListener owner;
    
    FallbackImageListener(AvatarImageListener listenerI)
    {
        this.owner = listenerI;
    }
    
    @Override
    public void b(String id, Throwable throwable)
    {
        owner.callback.onLoadFailure();
    }
    
    @Override
    public void a(String id, com.facebook.imagepipeline.h.e imageInfo, Animatable animatable)
    {
        owner.callback.onLoadSuccess();
    }
}
