/*
 * Computes a video view's size from the measure specs, the video size, the sample aspect ratio,
 * the rotation and the aspect mode. The setters only store values; measure combines them and keeps
 * the result for getMeasuredWidth and getMeasuredHeight, which return 0 until measure has run.
 */
package com.tencent.oscar.media;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer
{

	private int aspectMode = 0;
	private int videoWidth;
	private int videoHeight;
	private int sarNum;
	private int sarDen;
	private int rotation;
	private int measuredWidth;
	private int measuredHeight;

	private WeakReference<View> viewRef;

	public VideoSizeMeasurer(View view)
	{
		viewRef = new WeakReference<>(view);
	}

	public void setVideoSize(int width, int height)
	{
		videoWidth = width;
		videoHeight = height;
	}

	public void setVideoSampleAspectRatio(int numerator, int denominator)
	{
		sarNum = numerator;
		sarDen = denominator;
	}

	public void setVideoRotation(int degree)
	{
		rotation = degree;
	}

	public void setAspectMode(int mode)
	{
		this.aspectMode = mode;
	}

	public void measure(int widthMeasureSpec, int heightMeasureSpec)
	{
        // For a quarter turn the specs are swapped, so the video's width is measured against the
        // view's height.
        if (rotation == 90 || rotation == 270)
        {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

		// These defaults are the result when the video size is not yet known, that is, when either
		// side is 0.
		int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
		int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

		// mode 3 takes the measure specs as they are
		if (aspectMode == 3)
		{
			width = widthMeasureSpec;
			height = heightMeasureSpec;
		}
		else if (videoWidth > 0 && videoHeight > 0)
		{
			int w = View.MeasureSpec.getMode(widthMeasureSpec);
			width = View.MeasureSpec.getSize(widthMeasureSpec);
			int h = View.MeasureSpec.getMode(heightMeasureSpec);
			height = View.MeasureSpec.getSize(heightMeasureSpec);

			if (w == View.MeasureSpec.AT_MOST && h == View.MeasureSpec.AT_MOST)
			{
				float specAspectRatio = (float) width / (float) height;
                float displayAspectRatio;
                // modes 4 and 5 force 16:9 and 4:3, the rest follow the video
                switch (aspectMode)
                {
                    case 4:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (rotation == 90 || rotation == 270)
                        {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    case 5:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (rotation == 90 || rotation == 270)
                        {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    default:
                        // The sample aspect ratio stretches the pixel ratio; for example, 720x576
                        // with 16:15 gives 1.25 × 16 / 15 = 1.333.
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        if (sarNum > 0 && sarDen > 0) {
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        }
                        break;
                }
				// Example: a spec of 1080x1920, a 1920x1080 video and mode 0 give a spec ratio of
				// 0.5625 and a display ratio of 1.778. The video is wider, so height becomes 1080
				// / 1.778 = 607.
				boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (aspectMode)
				{
				case 0:
                case 4:
                case 5:
					if (shouldBeWider)
					{
						height = (int) (width / displayAspectRatio);
					}
					else
					{
						width = (int) (height * displayAspectRatio);
					}
					break;

				// Fill: the other dimension grows past the spec. In the example above, the height
				// stays 1920 and the width becomes 1920 × 1.778 = 3413, so the video overflows the
				// spec.
				case 1:
					if (shouldBeWider)
					{
						width = (int) (height * displayAspectRatio);
					}
					else
					{
						height = (int) (width / displayAspectRatio);
					}
					break;

				// Other modes fit like mode 0, but never exceed the video's own size in the
				// limiting dimension.
				default:
					if (shouldBeWider)
					{
						width = Math.min(videoWidth, width);
						height = (int) (width / displayAspectRatio);
					}
					else
					{
						height = Math.min(videoHeight, height);
						width = (int) (height * displayAspectRatio);
					}
					break;
				}
			}
			else if (w == View.MeasureSpec.EXACTLY && h == View.MeasureSpec.EXACTLY)
			{
				// Cross-multiplying compares the ratios without division; for example, a 1920x1080
				// video in a 1080x1080 spec gives a height of 1080 × 1080 / 1920 = 607. The aspect
				// mode and sample aspect ratio are not applied here.
				if (videoWidth * height < videoHeight * width)
				{
					width = videoWidth * height / videoHeight;
				}
				else if (videoWidth * height > videoHeight * width)
				{
					height = videoHeight * width / videoWidth;
				}
			}
			else if (w == View.MeasureSpec.EXACTLY)
			{
				// The height follows the video ratio unless it would exceed an AT_MOST limit, in
				// which case the spec height stays.
				int tempHeight = videoHeight * width / videoWidth;
				if (h != View.MeasureSpec.AT_MOST || tempHeight <= height)
				{
					height = tempHeight;
				}
			}
			else if (h == View.MeasureSpec.EXACTLY)
			{
				int tempWidth = videoWidth * height / videoHeight;
				if (w != View.MeasureSpec.AT_MOST || tempWidth <= width)
				{
					width = tempWidth;
				}
			}
			else
			{
				// Starts at the video's own size and scales down to each AT_MOST limit, height
				// first and then width.
				int tempWidth = videoWidth;
				int tempHeight = videoHeight;
				if (h == View.MeasureSpec.AT_MOST && tempHeight > height) {
	                tempWidth = videoWidth * height / videoHeight;
	                tempHeight = height;
				}

				if (w == View.MeasureSpec.AT_MOST && tempWidth > width)
				{
		            tempHeight = videoHeight * width / videoWidth;
		            tempWidth = width;
				}

				width = tempWidth;
				height = tempHeight;
			}
		}

		measuredWidth = width;
		measuredHeight = height;
	}

	public int getMeasuredWidth()
	{
		return measuredWidth;
	}

	public int getMeasuredHeight()
	{
		return measuredHeight;
	}
}
