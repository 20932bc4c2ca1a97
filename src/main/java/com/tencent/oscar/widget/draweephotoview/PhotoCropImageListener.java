package com.tencent.oscar.widget.draweephotoview;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.c.h;
import com.facebook.imagepipeline.h.e;
import com.tencent.oscar.base.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * InnerControllerListener
 */
class PhotoCropImageListener extends h<e>
{
	/**
	 * Held weakly, so a pending image load does not keep the view alive.
	 */
	private final WeakReference<PhotoCropSimpleDraweeView> viewRef;

	PhotoCropImageListener(PhotoCropSimpleDraweeView view)
	{
		viewRef = new WeakReference<>(view);
	}

	/**
	 * Passes the two values on as image width and height, letting the view set its minimum scale.
	 * Skipped when imageInfo is null or the view is gone.
	 */
	@Override
	public void a(String id, e imageInfo, Animatable animatable)
	{
		if (imageInfo != null)
		{
			PhotoCropSimpleDraweeView view = viewRef.get();

			if (view != null)
			{
				view.setImageSize(imageInfo.f(),
						imageInfo.g());
			}
		}
	}

	@Override
	public void b(String id, Throwable throwable)
	{
		Logger.e("DraweePhotoView", "InnerControllerListener onFailure: " + throwable);
	}
}
