package com.tencent.oscar.widget.draweephotoview;

import android.view.ScaleGestureDetector;

class PhotoCropScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final PhotoCropSimpleDraweeView cropView;

	PhotoCropScaleListener(PhotoCropSimpleDraweeView cropView)
	{
		this.cropView = cropView;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		// Scales by the change since the last event, about the point between the fingers. The
		// view clamps the scale once the gesture ends.
		float scaleFactor = detector.getScaleFactor();
		cropView.scaleBy(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
		return true;
	}
}
