package com.tencent.oscar.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

/**
 * A SurfaceView that shows a player's video, measured to the video's size and aspect; surface
 * events go to the SurfaceCallback callbacks, late ones getting the current state replayed.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView
{
	static final String TAG = SurfaceRenderView.class.getSimpleName();

	private VideoSizeMeasurer measurer;
	private SurfaceStateHolder stateHolder;

	public SurfaceRenderView(Context context)
	{
		super(context);
		init();
	}

	public SurfaceRenderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		measurer = new VideoSizeMeasurer(this);
		stateHolder = new SurfaceStateHolder(this);
		getHolder().addCallback(stateHolder);
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

	@Override
	public void setVideoSize(int videoWidth, int videoHeight)
	{
		if (videoWidth > 0 && videoHeight > 0)
		{
			measurer.setVideoSize(videoWidth, videoHeight);
			getHolder().setFixedSize(videoWidth, videoHeight);
			requestLayout();
		}
	}

	@Override
	public void setVideoSampleAspectRatio(int sampleNumerator, int sampleDenominator)
	{
		if (sampleNumerator > 0 && sampleDenominator > 0)
		{
			measurer.setVideoSampleAspectRatio(sampleNumerator, sampleDenominator);
			requestLayout();
		}
	}

	@Override
	public void setVideoRotation(int rotate)
	{
		// A SurfaceView's picture can't be turned; only the measure swaps sides.
		measurer.setVideoRotation(rotate);
		requestLayout();
	}

	@Override
	public void setAspectRatio(int aspectRatio)
	{
		measurer.setAspectMode(aspectRatio);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		measurer.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
	}

	@Override
	public void addCallback(@NonNull SurfaceCallback callback)
	{
		stateHolder.addCallback(callback);
	}

	@Override
	public void removeCallback(@NonNull SurfaceCallback callback)
	{
		stateHolder.removeCallback(callback);
	}
}
