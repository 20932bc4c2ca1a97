/*
 * Listens for image-load results on the crop view's controller. When the final image arrives, it
 * reports the image's width and height to the view. On failure it only logs the error.
 */
package com.tencent.oscar.widget.draweephotoview;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.oscar.base.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * InnerControllerListener
 */
class PhotoCropImageListener extends BaseControllerListener<ImageInfo>
{
	/**
	 * Held weakly so a pending load does not keep the view alive; once the view is collected, a
	 * late result skips the size update.
	 */
	private final WeakReference<PhotoCropSimpleDraweeView> viewRef;

	PhotoCropImageListener(PhotoCropSimpleDraweeView view)
	{
		viewRef = new WeakReference<>(view);
	}

	@Override
	public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable)
	{
		if (imageInfo != null)
		{
			PhotoCropSimpleDraweeView view = viewRef.get();

			if (view != null)
			{
				view.setImageSize(imageInfo.getWidth(),
						imageInfo.getHeight());
			}
		}
	}

	@Override
	public void onFailure(String id, Throwable throwable)
	{
		Logger.e("DraweePhotoView", "InnerControllerListener onFailure: " + throwable);
	}
}
