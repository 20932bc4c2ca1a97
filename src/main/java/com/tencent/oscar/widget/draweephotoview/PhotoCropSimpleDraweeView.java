/*
 * Shows a loaded image behind a square crop frame centred in the view, lets the user pan, fling
 * and pinch the image, and saves the framed area to a file. onLayout sizes the frame and the two
 * shaded masks. Once both the view size and the image size are known, setInitialParams sets the
 * minimum zoom so the image's shorter side spans the frame. Touch events feed the detectors and
 * imageMatrix, which onDraw concatenates before drawing the image. translateBy and
 * adjustTranslation keep the image edges against the frame, and computeScroll steps a fling
 * through translateBy, then settles the image when the scroller finishes.
 */
package com.tencent.oscar.widget.draweephotoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.oscar.base.utils.BitmapUtils;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;

/**
 * A View that performs cropping on a drawable
 */
public class PhotoCropSimpleDraweeView extends SimpleDraweeView
{
	/**
	 * Set by setImageSize from the load listener; while either is zero, setInitialParams returns
	 * early.
	 */
	private int imageWidth;
	private int imageHeight;

	/**
	 * Square frame in view coordinates whose side is the view's shorter dimension; it stays empty
	 * until the first layout with changed bounds.
	 */
	private final Rect cropRect = new Rect(0, 0, 0, 0);
	/**
	 * The two shaded strips beside the frame: top and bottom in a portrait view, left and right in
	 * a landscape view, and zero-width in a square one.
	 */
	private final Rect firstMaskRect = new Rect();
	private final Rect secondMaskRect = new Rect();
	private Paint maskPaint;
	private Paint borderPaint;

	/**
	 * Pan and zoom applied on top of the hierarchy's fitted image; onDraw concatenates it, and the
	 * getCurrImage helpers map initialImageRect through it.
	 */
	private final Matrix imageMatrix = new Matrix();
	/**
	 * Scratch buffer refilled by every getMatrix helper, so its contents are current only right
	 * after such a call.
	 */
	private final float[] matrixValues = new float[9];
	/**
	 * Image bounds as fitted by the hierarchy before imageMatrix applies. Right and bottom start
	 * at -1, so isEmpty is true until setInitialParams fills the rectangle.
	 */
	private final RectF initialImageRect = new RectF(0, 0, -1, -1);

	private ScaleGestureDetector scaleDetector;
	private GestureDetectorCompat gestureDetector;
	private Scroller scroller;

	private float lastTouchX;
	private float lastTouchY;

	/**
	 * Limits applied by clampScale; setInitialParams recomputes minScale, and maxScale has no
	 * bound unless something changes it.
	 */
	private float maxScale = Float.MAX_VALUE;
	private float minScale = 1.0f;

	private String imageUrl;

	/**  0:图片缩放  */
	private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new PhotoCropScaleListener(this);

	/**  0:图片滑动  */
	private GestureDetector.SimpleOnGestureListener gestureListener = new PhotoCropFlingListener(this);

	/**
	 *  0:是否正在惯性滑动
	 */
	private boolean isFlinging = false;

	private boolean isScaleLocked = false;

	/**
	 * Pointer whose motion drives panning in ACTION_MOVE; tracking moves to another pointer when
	 * this one lifts.
	 */
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;

	/**
	 *  0:是否正在触摸
	 */
	private boolean isTouching = false;

	/**
	 * initView installs its own fit-centre hierarchy, so the caller's hierarchy is set again
	 * afterwards to replace it.
	 */
	public PhotoCropSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy)
	{
		super(context, hierarchy);
		initView();
		setHierarchy(hierarchy);
	}

	public PhotoCropSimpleDraweeView(Context context)
	{
		super(context);
		initView();
	}

	public PhotoCropSimpleDraweeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public PhotoCropSimpleDraweeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	public PhotoCropSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Every constructor calls this. It builds the paints, installs a hierarchy that fits the image
	 * centred in the view, and creates the pinch, gesture and fling helpers.
	 */
	private void initView()
	{
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setColor(Color.parseColor("#78000000"));

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.parseColor("#78ffffff"));
		borderPaint.setStyle(Paint.Style.STROKE);
		// Paint stroke width is in pixels, so the border is not scaled for screen density.
		borderPaint.setStrokeWidth(4);

		setHierarchy(GenericDraweeHierarchyBuilder.newInstance(getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());

		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);//0:添加图片双指缩放监听
		gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);//0:添加图片单指滑动监听
		scroller = new Scroller(getContext(), new DecelerateInterpolator());//0:惯性的长度
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// The frame and masks are recomputed only when the bounds change, but setInitialParams
		// runs on every layout pass and resets the pan and zoom whenever an image is loaded.
		if (changed)
		{
			//  0:View的宽，高
			int w = getWidth();
			int h = getHeight();

			if (w < h) //  0:View为纵向布局时
			{
				//  0:上下两边需要截取的长度
				int subHeight = (h - w) / 2;

				int rctl = 0, rctt = subHeight, rctr = w, rctb = rctt + w;//0:截取的坐标

				firstMaskRect.set(0, 0, w, subHeight); //  0:上边 阴影的区域截取 -> 黑色带透明的阴影图赋值上去
				secondMaskRect.set(0, subHeight + w, w, h); //  0:下边 阴影的区域截取
				cropRect.set(rctl, rctt, rctr, rctb);//0:中间的截取框
			}
			else
			{
				// Landscape or square: the frame spans the full height and is centred
				// horizontally.
				int subWidth = (w - h) / 2;

				int rctl = subWidth, rctt = 0, rctr = subWidth + h, rctb = h;//0:截取的坐标

				firstMaskRect.set(0, 0, subWidth, h);//  0:左边 阴影的区域截取 -> 黑色带透明的阴影图赋值上去
				secondMaskRect.set(subWidth + h, 0, w, h);//  0:右边 阴影的区域截取
				cropRect.set(rctl, rctt, rctr, rctb);
			}
		}

		setInitialParams();

		super.onLayout(changed, left, top, right, bottom);//  0:调用父类
	}

	@Override
	public void setImageURI(Uri uri, Object callerContext)
	{
		// A null uri is ignored and the current controller stays in place.
		if (uri != null)
		{
			imageUrl = uri.toString();

			// The resize target is the view size, or the screen size while the view is still
			// unmeasured; it gives the pipeline a size to downsample the decoded image toward.
			int targetW = getWidth();
			int targetH = getHeight();

			if (targetW <= 0 || targetH <= 0)
			{
				targetW = DeviceUtils.getScreenWidth(getContext());
				targetH = DeviceUtils.getScreenHeight(getContext());
			}

			ResizeOptions resizeOptions = new ResizeOptions(targetW, targetH);

			com.facebook.imagepipeline.request.ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build();

			// Passing the old controller lets Fresco reuse it. The new listener feeds the final
			// image size back through setImageSize.
			setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()//0:加载图片
					.setOldController(getController()).setImageRequest(imageRequest).setCallerContext(callerContext)
					.setControllerListener(new PhotoCropImageListener(this)).build());
		}
	}

	/**
	 * Called from both onLayout and setImageSize. It does nothing until the image size and view
	 * size are both positive, so whichever of the two arrives last does the setup.
	 */
	private void setInitialParams()
	{
		if (imageHeight <= 0 || imageWidth <= 0
				|| getWidth() <= 0 || getHeight() <= 0)
		{
			return;
		}

		log("setInitialParams: " + imageWidth + ", " + imageHeight + ", " + getWidth() + ", " + getHeight());

		// Fills initialImageRect with the area the fit-centre hierarchy gives the image inside the
		// view, before imageMatrix applies.
		getHierarchy().getActualImageBounds(initialImageRect);

		log("setInitialParams, mInitialImageRect: " + initialImageRect);

		if (!initialImageRect.isEmpty())
		{
			// The shorter fitted side sets minScale so the frame is covered. Example: a 2000x1000
			// image in a 1080x1920 view fits to 1080x540, so minScale = 1080 / 540 = 2.
			if (initialImageRect.width() > initialImageRect.height())
			{
				minScale = cropRect.width() / initialImageRect.height();
			}
			else
			{
				minScale = cropRect.width() / initialImageRect.width();
			}

			// After the reset the scale is 1. If minScale is above 1, clampScale raises the scale
			// to exactly minScale and, unless a finger is down, adjustTranslation centres or snaps
			// the image onto the frame.
			imageMatrix.reset();
			clampScale(false);
		}
	}

	void setImageSize(int width, int height)
	{
		imageWidth = width;
		imageHeight = height;

		setInitialParams();
	}

	/**
	 * Returns whether the matrix moved, and does nothing while a finger is down. On each axis it
	 * centres the image when it lies inside the frame, otherwise it closes any gap between an
	 * image edge and the frame.
	 */
	private boolean adjustTranslation(boolean animate)
	{
		if (isTouching)
		{
			return false;
		}
		boolean isMoved = false;

		float dx, dy;

		float imgLeft = getCurrImageLeft();
		float imgRight = getCurrImageRight();

		// The image lies inside the frame horizontally, so centre it. Example: frame 0-1080 and
		// image 200-800 give dx = 540 - 500 = 40.
		if (imgLeft >= cropRect.left && imgRight <= cropRect.right)
		{
			float cx = cropRect.left + cropRect.width() / 2;//0: A:中心坐标
			float imgCx = imgLeft + (imgRight - imgLeft) / 2;//0: B:图片中心坐标
			dx = cx - imgCx;//0: A - B
		}
		else if (imgLeft > cropRect.left)
		{
			// A gap on the left moves the image's left edge back to the frame's left.
			dx = cropRect.left - imgLeft;
		}
		else if (imgRight < cropRect.right)
		{
			// A gap on the right moves the image's right edge out to the frame's right.
			dx = cropRect.right - imgRight;
		}
		else
		{
			dx = 0;
		}

		float imgTop = getCurrImageTop();
		float imgBottom = getCurrImageBottom();

		// The vertical axis follows the same three rules as the horizontal one.
		if (imgTop >= cropRect.top && imgBottom <= cropRect.bottom)
		{
			float cy = cropRect.top + cropRect.height() / 2;
			float imgCy = imgTop + (imgBottom - imgTop) / 2;

			dy = cy - imgCy;
		}
		else if (imgTop > cropRect.top)
		{
			dy = cropRect.top - imgTop;
		}
		else if (imgBottom < cropRect.bottom)
		{
			dy = cropRect.bottom - imgBottom;
		}
		else
		{
			dy = 0;
		}

		if (dx != 0 || dy != 0)
		{
			imageMatrix.postTranslate(dx, dy);

			ViewCompat.postInvalidateOnAnimation(this);

			isMoved = true;
		}

		return isMoved;
	}

	private void onFirstPointerDown()
	{
	}

	/**
	 * Applies a drag or fling delta, clamped on each axis so no image edge moves inside the frame.
	 * Example: left edge -50, frame left 0 and dx 80 gives dx = 50, which stops the edge at 0. If
	 * the image is narrower than the frame, both checks can fire and the right-edge check, coming
	 * second, decides dx.
	 */
	private void translateBy(float dx, float dy)
	{
		float imageLeft = getCurrImageLeft();

		if ((imageLeft + dx) > cropRect.left)
		{
			dx = cropRect.left - imageLeft;
		}

		float imageRight = getCurrImageRight();

		if ((imageRight + dx) < cropRect.right)
		{
			dx = cropRect.right - imageRight;
		}

		float imageTop = getCurrImageTop();

		if ((imageTop + dy) > cropRect.top)
		{
			dy = cropRect.top - imageTop;
		}

		float imageBottom = getCurrImageBottom();

		if ((imageBottom + dy) < cropRect.bottom)
		{
			dy = cropRect.bottom - imageBottom;
		}

		imageMatrix.postTranslate(dx, dy);

		ViewCompat.postInvalidateOnAnimation(this);
	}

	/**
	 * Zooms about the focus point with no limit; clampScale applies minScale and maxScale when the
	 * fingers lift.
	 */
	final void scaleBy(float scaleX, float scaleY, float focusX, float focusY)
	{
		imageMatrix.postScale(scaleX, scaleY, focusX, focusY);

		ViewCompat.postInvalidateOnAnimation(this);
	}

	/*
		如果缩放大于或者小于设定的限制 就变为限制值
	 */
	private boolean clampScale(boolean animate)
	{
		boolean isClamped = false;

		//0:获取matrix当前的缩放值
		final float currentScale = getMatrixScaleX();

		// setScale replaces the whole matrix and drops its translation, so adjustTranslation has
		// to reposition the image. If nothing moved, invalidate here so the new scale is drawn.
		if (currentScale > maxScale)
		{
			imageMatrix.setScale(maxScale, maxScale);

			if (!adjustTranslation(animate))
			{
				ViewCompat.postInvalidateOnAnimation(this);
			}

			isClamped = true;
		}
		else if (currentScale < minScale)
		{
			imageMatrix.setScale(minScale, minScale);

			if (!adjustTranslation(animate))
			{
				ViewCompat.postInvalidateOnAnimation(this);
			}

			isClamped = true;
		}

		return isClamped;
	}

	private void onPointerDown()
	{
	}

	/**
	 * Starts the scroller from the matrix's current translation with unbounded limits; translateBy
	 * keeps the edges on the frame as computeScroll applies each step. A zero velocity on both
	 * axes starts nothing.
	 */
	final void fling(float velocityX, float velocityY)
	{
		if (velocityX != 0 || velocityY != 0)
		{
			scroller.fling((int)getMatrixTransX(), (int)getMatrixTransY(), (int)velocityX, (int)velocityY,
					Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

			ViewCompat.postInvalidateOnAnimation(this);

			// Tells computeScroll to settle the image once the scroller stops.
			isFlinging = true;
		}
	}

	/**
	 * Touch down calls this so a finger halts a running fling.
	 */
	private void stopFling()
	{
		scroller.forceFinished(true);
	}

	private void settleImage()
	{
		adjustTranslation(true);
	}

	@Override
	public void computeScroll()
	{
		// Each step turns the scroller's absolute position into a delta from the current
		// translation. translateBy invalidates, which keeps computeScroll being called until the
		// scroller finishes.
		if (scroller.computeScrollOffset())
		{
			translateBy(scroller.getCurrX() - getMatrixTransX(), scroller.getCurrY() - getMatrixTransY());
		}
		else if (isFlinging)
		{
			// After the last step, the image is centred or its edges snapped to the frame once.
			isFlinging = false;
			settleImage();
		}
	}

	/**
	 * Current on-screen edges: the fitted bounds mapped through the matrix's scale and translation
	 * entries.
	 */
	private float getCurrImageLeft()
	{
		return initialImageRect.left * getMatrixScaleX() + getMatrixTransX();
	}

	private float getCurrImageTop()
	{
		return initialImageRect.top * getMatrixScaleY() + getMatrixTransY();
	}

	private float getCurrImageRight()
	{
		return initialImageRect.right * getMatrixScaleX() + getMatrixTransX();
	}

	private float getCurrImageBottom()
	{
		return initialImageRect.bottom * getMatrixScaleY() + getMatrixTransY();
	}

	private float getMatrixTransX()
	{
		imageMatrix.getValues(matrixValues);

		return matrixValues[Matrix.MTRANS_X];
	}

	private float getMatrixTransY()
	{
		imageMatrix.getValues(matrixValues);

		return matrixValues[Matrix.MTRANS_Y];
	}

	private float getMatrixScaleX()
	{
		imageMatrix.getValues(matrixValues);

		return matrixValues[Matrix.MSCALE_X];
	}

	private float getMatrixScaleY()
	{
		imageMatrix.getValues(matrixValues);

		return matrixValues[Matrix.MSCALE_Y];
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// Every event goes to both detectors before the switch, so a fling started by ACTION_UP is
		// already running when the UP case checks the scroller. The method always returns true so
		// the view keeps receiving the gesture.
		final int action = MotionEventCompat.getActionMasked(e);

		scaleDetector.onTouchEvent(e);//0:缩放
		gestureDetector.onTouchEvent(e);

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			{
				// While this is set, adjustTranslation is skipped until the finger lifts.
				isTouching = true;

				stopFling();

				onPointerDown();
				onFirstPointerDown();

				final int pointerIndex = MotionEventCompat.getActionIndex(e);
				final float x = MotionEventCompat.getX(e, pointerIndex);
				final float y = MotionEventCompat.getY(e, pointerIndex);

				lastTouchX = x;
				lastTouchY = y;

				// ACTION_DOWN carries a single pointer, so index 0 is the one that went down.
				activePointerId = MotionEventCompat.getPointerId(e, 0);
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				isTouching = false;
				activePointerId = MotionEvent.INVALID_POINTER_ID;

				// A running scroller means this gesture ended in a fling, so settling is left to
				// computeScroll.
				if (scroller.isFinished())
				{
					adjustTranslation(true);
				}

				clampScale(true);
				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN:
			{
				onPointerDown();
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				// findPointerIndex returns -1 when the tracked pointer is absent, and such moves
				// are ignored.
				final int pointerIndex = MotionEventCompat.findPointerIndex(e, activePointerId);

				if (pointerIndex >= 0)
				{
					final float x = MotionEventCompat.getX(e, pointerIndex);
					final float y = MotionEventCompat.getY(e, pointerIndex);

					// Pans by the tracked pointer's motion since the previous event.
					translateBy(x - lastTouchX, y - lastTouchY);

					lastTouchX = x;
					lastTouchY = y;
				}

				break;
			}

			case MotionEvent.ACTION_POINTER_UP:
			{
				final int pointerCount = MotionEventCompat.getPointerCount(e);

				if (pointerCount <= 1)
				{
					clampScale(true);
				}

				final int pointerIndex = MotionEventCompat.getActionIndex(e);
				final int pointerId = MotionEventCompat.getPointerId(e, pointerIndex);

				// When the tracked pointer lifts, tracking moves to index 1 if it was index 0,
				// otherwise to index 0, and the last position resets to that pointer so the next
				// move does not jump.
				if (pointerId == activePointerId)
				{
					final int newPointerIndex = (pointerIndex == 0 ? 1 : 0);
					lastTouchX = MotionEventCompat.getX(e, newPointerIndex);
					lastTouchY = MotionEventCompat.getY(e, newPointerIndex);
					activePointerId = MotionEventCompat.getPointerId(e, newPointerIndex);
				}

				break;
			}
		}

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The background and the image, drawn through imageMatrix, sit inside save/restore; the
		// frame border and masks are then drawn untransformed on top.
		canvas.drawColor(Color.BLACK);

		int count = canvas.save();

		canvas.concat(imageMatrix);

		super.onDraw(canvas);

		canvas.restoreToCount(count);

		canvas.drawRect(cropRect, borderPaint);//  0:画边线

		canvas.drawRect(firstMaskRect, maskPaint);//  0:画阴影的区域

		canvas.drawRect(secondMaskRect, maskPaint);
	}

	/**
	 * Crops the drawing cache, which holds everything onDraw painted, including the inner half of
	 * the border stroke. Returns true only when BitmapUtils.saveBitmap returns 1.
	 */
	public boolean saveCropToFile(String path)
	{
		boolean result = false;

		setDrawingCacheEnabled(true);//0:开启绘图缓存功能
		buildDrawingCache();//0:建立绘图缓存

		//获取View的绘图缓存。如果需要，可调用buildDrawingCache()构建一个绘图缓存
		Bitmap cache = getDrawingCache();

		if (cache != null)
		{
			Bitmap bitmap = Bitmap.createBitmap(cache, cropRect.left, cropRect.top,
					cropRect.width(), cropRect.height());

			destroyDrawingCache();

			if (bitmap != null)
			{
				int r = BitmapUtils.saveBitmap(bitmap, path);

				if (r == 1)
				{
					result = true;
				}
			}
		}

		return result;
	}

	private void log(String content)
	{
		// Logs at error level under the DraweePhotoView tag.
		Logger.e("DraweePhotoView", content);
	}
}
