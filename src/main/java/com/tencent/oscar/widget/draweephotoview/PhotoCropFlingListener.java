/*
 * Passes each fling gesture's horizontal and vertical velocities to the crop view's fling method,
 * and always reports the fling as consumed.
 */
package com.tencent.oscar.widget.draweephotoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PhotoCropFlingListener extends GestureDetector.SimpleOnGestureListener
{
	final PhotoCropSimpleDraweeView cropView;

	PhotoCropFlingListener(PhotoCropSimpleDraweeView cropView)
	{
		this.cropView = cropView;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
	                       float velocityY)
	{
		cropView.fling(velocityX, velocityY);

		return true;
	}
}
