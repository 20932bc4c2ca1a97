/*
 * Fresco controller listener for one avatar load on a ChartAvatarView. Success goes straight to
 * the callback. On failure, a positive placeholder id triggers a second load of that resource into
 * the same image view, and that load gets a FallbackImageListener so the callback still hears how
 * it ends. With no placeholder, failure is reported at once.
 */
package com.tencent.oscar.widget;

import android.graphics.drawable.Animatable;
import android.net.Uri;

class AvatarImageListener extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>
{
    final ChartAvatarView avatarView;
    final int placeholderResId;
    final ChartAvatarLoadCallback callback;
    
    AvatarImageListener(ChartAvatarView view, int placeholderId, ChartAvatarLoadCallback callback)
    {
        this.avatarView = view;
        this.placeholderResId = placeholderId;
        this.callback = callback;
    }
    
    // On failure, falls back to the placeholder resource if one is set
    @Override
    public void onFailure(String id, Throwable throwable)
    {
        if (placeholderResId > 0)
        {
            // Builds a res-scheme URI from the numeric resource id, the form Fresco uses to load a
            // local resource.
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(placeholderResId)).build();
            com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri).build();
            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).setControllerListener(new FallbackImageListener(this));
            com.facebook.drawee.controller.AbstractDraweeController finalController = controller.build();
            avatarView.avatarImageView.setController(finalController);
            return;
        }
        // A placeholder id of zero or less means there is nothing to fall back to.
        callback.onLoadFailure();
    }
    
    @Override
    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable)
    {
        callback.onLoadSuccess();
    }
}
