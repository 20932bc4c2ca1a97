/*
 * Shows a bitmap inside a frame that the user drags, pinches, rotates and mirrors by touch, with
 * handles drawn at two corners. setup must run first: it builds the paint, the frame's four corner
 * points, the center and two matrices, and loads the icons. Each gesture posts its change to
 * picMatrix, which places the bitmap, and to displayMatrix, which places the frame. refreshPoints
 * then maps the frame corners through displayMatrix into mappedPoints and recomputes the center
 * from them. The part that was hit is kept in the static FrameState.state, set on touch down and
 * reset to -1 on release, and both drawing and gestures branch on it.
 */
package com.tencent.oscar.module.text.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.oscar.R;

public class PicFrameView extends View {

	private static final String TAG = PicFrameView.class.getSimpleName();
	/**
	 * Half the display density, used to scale the handle icons and their touch radius.
	 */
	private float density;
	private Bitmap bitmap = null;

	private Rect frameRect;
	/**
	 * Frame corners before mapping, as x,y pairs clockwise from top-left: top-left, top-right,
	 * bottom-right, bottom-left.
	 */
	public float[] framePoints;
	protected Paint strokePaint;
	private Point center;

	/**
	 * framePoints mapped through displayMatrix; indices 2,3 are the flip handle corner and 4,5 the
	 * scale-and-rotate handle corner.
	 */
	public float[] mappedPoints;
	/**
	 * Frame rotation in degrees, wrapped by rotateBy, snapped on release and used to tilt the
	 * handle icons.
	 */
	protected float rotation;

	/**
	 * Current total zoom, which scaleAround keeps between 0.125 and 8.
	 */
	private float scale;
	private Matrix picMatrix;
	private Matrix displayMatrix;

	private boolean mFocused;

	private float touchDownX;
	private float touchDownY;

	private RedrawCallback redrawCallback;

	/** 图片是否画出来的标志 */
	private boolean willDrawBitmap;
	
	/**
	 * Values from the previous move event: lastX/lastY for one-finger drags, lastDx/lastDy for the
	 * handle's vector from the center, lastPairDx/lastPairDy and midX/midY for a finger pair, and
	 * lastDistance for both, where zero means there is no previous sample yet.
	 */
	float lastX;
	float lastY;
	float lastDistance;
	float lastDx;
	float lastDy;
	float lastPairDx;
	float lastPairDy;
	float midX;
	float midY;
	
	private float strokeWidth;

	private BitmapDrawable scaleNormalIcon = null;
	private BitmapDrawable scalePressedIcon = null;
	private BitmapDrawable horizontalNormalIcon = null;
	private BitmapDrawable horizontalPressedIcon = null;
	/**
	 * Touch radius of the handles in pixels, set by getFrameIcons.
	 */
	private float iconRadius;
	
	public PicFrameView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Always returns true so the view keeps receiving the rest of the gesture.
		switch (event.getActionMasked()){
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				lastX = touchDownX;
				lastY = touchDownY;
				lastDistance = 0;
				// FrameState.state is decided here, before any move is handled.
				selectHandle((int)touchDownX, (int)touchDownY);
				invalidate();
				// redrawCallback must be set before touches arrive, since every redraw path calls
				// it.
				redrawCallback.redraw();
				break;
			case MotionEvent.ACTION_MOVE:
				if(event.getPointerCount() == 1){
					float touchX = event.getX();
					float touchY = event.getY();
					//缩放框选中时
					if(FrameState.state == 3){
						// Moves within iconRadius of the center only set focus and leave every
						// stored value, including lastX and lastY, unchanged.
						if(Math.pow(touchX - center.x, 2) + Math.pow(touchY - center.y, 2) < iconRadius*iconRadius){
							mFocused = true;
							break;
						}
						float dx = touchX - center.x;
						float dy = touchY - center.y;
						float distance = (float) Math.sqrt(dx * dx + dy * dy);
						float lastDxyMod = (float) Math.sqrt(lastDx * lastDx + lastDy * lastDy);
						if(distance != 0){
							// The cross product divided by both lengths is the sine of the turn
							// between the two vectors, so asin yields a signed angle in degrees
							// between -90 and 90; e.g. (10,0) followed by (0,10) gives 1, so 90
							// degrees.
							float cosine = (lastDx * dy - lastDy * dx)/(lastDxyMod * distance);
							float angle = (float) (Math.asin(cosine) * 180 / Math.PI);
							// The first sample after touch down or an added finger only records
							// distance and vector, because lastDistance is zero then.
							if(lastDistance != 0){
								rotateBy(angle);
								rotateAround(angle, center.x, center.y);
								// E.g. a distance of 150 after 100 zooms by 1.5 about the center.
								float scaleFactor = distance / lastDistance;
								scaleAround(scaleFactor, center.x, center.y);
								invalidate();
								redrawCallback.redraw();
							}
						}
						lastDistance = distance;
						lastDx = dx;
						lastDy = dy;
					//图片框选中时
					}else if(FrameState.state == 1){
						float dx =  touchX - lastX;
						float dy =  touchY - lastY;
						// Steps of 180 pixels or more in one event are not applied, though
						// lastX/lastY still advance; e.g. a move of (100,100) gives 20000, under
						// 32400, and moves the frame, while (150,150) gives 45000 and is dropped.
						if(dx*dx+dy*dy < 180*180)
							translateBy(dx, dy);
						setWillDrawBitmap(true);
						invalidate();
						redrawCallback.redraw();
					}
					lastX = touchX;
					lastY = touchY;
				}else if(event.getPointerCount() == 2){
					mFocused = true;
					float x0 = event.getX(0);
					float y0 = event.getY(0);
					float x1 = event.getX(1);
					float y1 = event.getY(1);
					float dx = x0 - x1;
					float dy = y0 - y1;
					float distance = (float)Math.sqrt(dx * dx + dy * dy);
					// These locals shadow the fields; this.midX and this.midY still hold the
					// previous event's midpoint until they are updated below.
					float midX = (x0+x1) / 2;
					float midY = (y0+y1) / 2;
					float lastDxyMod = (float) Math.sqrt(lastPairDx * lastPairDx + lastPairDy * lastPairDy);
					if(distance != 0){ 
						float cosine = (lastPairDx * dy - lastPairDy * dx)/(lastDxyMod * distance);
						float angle = (float) (Math.asin(cosine) * 180 / Math.PI);
						if(lastDistance != 0){
							translateBy((x0+x1)/2 - this.midX, (y0+y1)/2 - this.midY);
							rotateBy(angle);
							rotateAround(angle, center.x, center.y);
							float scaleFactor = distance / lastDistance;
							scaleAround(scaleFactor, midX, midY);
							setWillDrawBitmap(true);
							invalidate();
							redrawCallback.redraw();
						}
					}
					lastDistance = distance;
					lastPairDx = dx;
					lastPairDy = dy;
					this.midX = (event.getX(0) + event.getX(1)) / 2;
					this.midY = (event.getY(0) + event.getY(1)) / 2;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The first move after another finger lands only records the pair.
				lastDistance = 0;
				break;
			case MotionEvent.ACTION_UP:
				float releaseX = (float)event.getX();
				float releaseY = (float)event.getY();

				// On release, a rotation within 3 degrees of a right angle is turned onto it.
				float angleSnap = snapAngle(rotation);
				if(angleSnap != 0){
					rotateAround(angleSnap, center.x, center.y);
					rotateBy(angleSnap);
				}
				//如果手指位移小于10像素点击 
				if(Math.pow(releaseX - touchDownX, 2) + Math.pow(releaseY - touchDownY, 2) < 10*10)
				{
					if(FrameState.state == 0)
						mFocused = false;
					else if(FrameState.state == 3 || FrameState.state == 1){
						//图片已被选中
						mFocused = true;
					}else if(FrameState.state == 2){
						// Mirrors only the bitmap; the frame outline keeps its place.
						flipHorizontal(center.x, center.y);
						mFocused = true;
						this.setWillDrawBitmap(true);
						invalidate();
						redrawCallback.redraw();
					}
				}
				// Resetting the state to -1 makes the handles draw with their normal icons again.
				clearSelection();
				break;
			default:
				break;
		}
		return true;
	}

	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}

	public void setFrameRect(Rect rect)
	{
		frameRect = rect;
	}

	private float getStrokeWidth()
	{
		// 4 * density / 2 is twice the display density, e.g. 6 pixels at density 3; the value is
		// also kept in strokeWidth for drawFrameLines.
		strokeWidth = 4 * getResources().getDisplayMetrics().density/2;
		return strokeWidth;
	}

	private void initPaint()
	{
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		strokePaint.setColor(0xffeeeeee);

		strokePaint.setStyle(Paint.Style.STROKE);

		strokePaint.setStrokeWidth(getStrokeWidth());
	}

	private void updateCenter()
	{
		//自身坐标系中心点坐标 
		this.center.x = (int)((mappedPoints[0] + mappedPoints[4])/2);
		// Both coordinates are the midpoint of the top-left to bottom-right diagonal, truncated to
		// whole pixels; this is the pivot for rotations and flips.
		this.center.y = (int)((mappedPoints[1] + mappedPoints[5])/2);
	}


	private void initFramePoints()
	{
		framePoints = new float[8];

		framePoints[0] = this.frameRect.left;
		framePoints[1] = this.frameRect.top;
		framePoints[2] = this.frameRect.right;
		framePoints[3] = this.frameRect.top;
		framePoints[4] = this.frameRect.right;
		framePoints[5] = this.frameRect.bottom;
		framePoints[6] = this.frameRect.left;
		framePoints[7] = this.frameRect.bottom;

		mappedPoints = new float[8];
		// mappedPoints equals framePoints until refreshPoints maps them.
		for (int i = 0; i < 8; i++) {
			mappedPoints[i] = framePoints[i];
		}
	}

	protected void updateMatrices()
	{
		// Both matrices are rebuilt from scale and rotation alone, so any earlier translation is
		// dropped; the scale is about the origin and the rotation about the center.
		picMatrix = new Matrix();
		picMatrix.setScale(scale, scale);
		picMatrix.postRotate(rotation, center.x, center.y);

		displayMatrix = new Matrix();
		displayMatrix.setScale(scale, scale);
		displayMatrix.postRotate(rotation, center.x, center.y);
	}

	protected void initCenter()
	{
		center = new Point(frameRect.centerX(), frameRect.centerY());
	}

	/**
	 * Must run before any touch or draw, since those need the matrices, points, center and icons.
	 * Order matters: the center comes before updateMatrices, which rotates about it; framePoints
	 * and displayMatrix before refreshPoints, which maps one through the other; density before
	 * getFrameIcons, which derives iconRadius from it.
	 */
	public void setup(Bitmap bitmap, Rect frameRect, float scale)
	{
		setBitmap(bitmap);
		initPaint();
		this.scale = scale;
		this.density = getResources().getDisplayMetrics().density / 2;
		setFrameRect(frameRect);
		initCenter();
		initFramePoints();
		updateMatrices();
		refreshPoints();
		getFrameIcons();
		rotation = 0;
	}

	/** Returns the angle that snaps the rotation to the nearest right angle when within 3 degrees of it. */
	public float snapAngle(float rotation)
	{
		// E.g. rotation 88 has remainder 88, within 3 of 90, giving 2 and so 90; rotation 181.5
		// has remainder 1.5, giving -1.5 and so 180; any other rotation returns 0.
		float angleSnap = 0;

		if ((rotation % 90) > 0 && (rotation % 90) < 3)
		{
			if (rotation < 90)
				angleSnap = -rotation;
			else if (rotation < 180)
				angleSnap = 90 - rotation;
			else if (rotation < 270)
			{
				angleSnap = 180 - rotation;
			}
			else
			{
				angleSnap = 270 - rotation;
			}
		}
		else if (Math.abs((rotation % 90) - 90) < 3)
		{
			if (rotation < 90)
				angleSnap = 90 - rotation;
			else if (rotation < 180)
			{
				angleSnap = 180 - rotation;
			}
			else if (rotation < 270)
			{
				angleSnap = 270 - rotation;
			}
			else
			{
				angleSnap = 360 - rotation;

			}
		}

		return angleSnap;
	}
	
	void rotateBy(float angle)
	{
		rotation = (rotation + angle);
		// At most one wrap is applied each way, e.g. 350 plus 15 gives 5.
		if(rotation > 360){
			rotation-=360;
		}else if(rotation < 0){
			rotation+=360;
		}
	}

	void rotateAround(float angle, float pivotX, float pivotY) 
	{	
		picMatrix.postRotate(angle, pivotX, pivotY);
		displayMatrix.postRotate(angle, pivotX, pivotY);
		refreshPoints();
	}
	
	void flipHorizontal(float pivotX, float pivotY)
	{
		// Mirroring turns a tilt of r into -r, so the extra 2 * rotation turn about the center
		// brings the tilt back to r; displayMatrix is left untouched.
		picMatrix.postScale(-1, 1, pivotX, pivotY);
		picMatrix.postRotate(2 * rotation, center.x, center.y);
		refreshPoints();
	}

	void translateBy(float dx, float dy)
	{
		picMatrix.postTranslate(dx, dy);
		displayMatrix.postTranslate(dx, dy);
		refreshPoints();
	}

	public void scaleAround(float factor, float pivotX, float pivotY)
	{
		// When the zoom would leave the 0.125 to 8 range, factor is reduced to land exactly on the
		// limit, e.g. scale 0.2 with factor 0.5 becomes factor 0.625 and scale 0.125.
		if (scale * factor < 0.125f)
		{
			factor = 0.125f / scale;
			scale = 0.125f;
		}
		else
		{
			if (scale * factor > 8.0f) {
				factor = 8.0f / scale;
				scale = 8.0f;
			} else {
				scale *= factor;
			}
		}
		picMatrix.postScale(factor, factor, pivotX, pivotY);
		displayMatrix.postScale(factor, factor, pivotX, pivotY);
		refreshPoints();
	}

	void refreshPoints()
	{
		// Runs after every matrix change so mappedPoints and center follow the frame.
		displayMatrix.mapPoints(mappedPoints, framePoints);
		updateCenter();
	}

	void selectHandle(int x, int y) 
	{
		// The scale handle at the bottom-right corner is tested first, then the flip handle at the
		// top-right, each by the touch-down point's distance from the corner being under
		// iconRadius; anything else is tested against the frame body.
		if(mappedPoints != null && (Math.pow(touchDownX - mappedPoints[4], 2) + Math.pow(touchDownY - mappedPoints[5], 2)) < iconRadius*iconRadius){
			FrameState.state = 3;
			mFocused = true;
		}else if(mappedPoints != null && (Math.pow(touchDownX - mappedPoints[2], 2) + Math.pow(touchDownY - mappedPoints[3], 2)) < iconRadius*iconRadius){
			FrameState.state = 2;
			mFocused = true;
		}else{
			RectF rect = new RectF();
			// The mapped rectangle is the axis-aligned bounds of the frame, so a rotated frame
			// also accepts touches in the areas around its corners; with no framePoints the
			// rectangle stays empty and the touch counts as outside.
			if (framePoints != null)
				displayMatrix.mapRect(rect, new RectF(framePoints[0], framePoints[1],
						framePoints[4], framePoints[5]));
			if (rect.contains(x, y)) {
				FrameState.state = 1;
				mFocused = true;
			} else {
				FrameState.state = 0;
				mFocused = false;
			}
		}
	}

	void clearSelection() 
	{
		FrameState.state = -1;	
	}

	public void drawFrameLines(Canvas canvas)
	{
		if (mappedPoints != null) 
		{
			// Some endpoints are shifted by half the stroke width so neighbouring edges overlap at
			// the corners.
			canvas.drawLine(mappedPoints[0], mappedPoints[1], mappedPoints[6],
					mappedPoints[7]+strokeWidth/2, strokePaint);

			canvas.drawLine(mappedPoints[0], mappedPoints[1], mappedPoints[2]+strokeWidth/2,
					mappedPoints[3], strokePaint);

			canvas.drawLine(mappedPoints[2], mappedPoints[3]-strokeWidth/2,
					mappedPoints[4], mappedPoints[5], strokePaint);

			canvas.drawLine(mappedPoints[4]-strokeWidth/2, mappedPoints[5],
					mappedPoints[6], mappedPoints[7], strokePaint);
		}
	}	

	public void drawIcons(Canvas canvas)
	{
		if (mappedPoints != null)
		{
			canvas.save();
			// Each icon is rotated with the frame about its corner and scaled by density about its
			// top-left, which lies iconRadius to the left of and above the corner.
			canvas.rotate(rotation, mappedPoints[2], mappedPoints[3]);
			//缩放图标的中心点相对应中心点的放大倍数 按照图标的idpi值放大
			canvas.scale(density,
					density, 
					mappedPoints[2] - iconRadius, 
					mappedPoints[3] - iconRadius);
			Matrix rightMatrix = new Matrix();
			rightMatrix.setTranslate(mappedPoints[2] - iconRadius, mappedPoints[3] - iconRadius);

			if(FrameState.state == 2){
				// A recycled bitmap is loaded again from resources before drawing.
				if(horizontalPressedIcon.getBitmap().isRecycled()){
					horizontalPressedIcon = ((BitmapDrawable)getResources()
							.getDrawable(R.drawable.btn_dialog_horizontal_pressed));
				}
				canvas.drawBitmap(horizontalPressedIcon.getBitmap(), rightMatrix, null);
			}
			else{
				if(horizontalNormalIcon.getBitmap().isRecycled()){
					horizontalNormalIcon = (BitmapDrawable)getResources()
							.getDrawable(R.drawable.btn_dialog_horizontal_normal);
				}
				canvas.drawBitmap(horizontalNormalIcon.getBitmap(), rightMatrix, null);
			}
			canvas.restore();

			canvas.save();
			canvas.rotate(rotation, mappedPoints[4], mappedPoints[5]);
			//缩放图标的中心点相对应中心点的放大倍数 按照图标的idpi值放大
			canvas.scale(density, 
					density, 
					mappedPoints[4] - iconRadius, 
					mappedPoints[5] - iconRadius);


			Matrix rotationMatrix = new Matrix();
			rotationMatrix.setTranslate(mappedPoints[4] - iconRadius,
					mappedPoints[5] - iconRadius);

			//缩放框线
			if (FrameState.state == 3){
				if(scalePressedIcon.getBitmap().isRecycled()){
					scalePressedIcon = ((BitmapDrawable) getResources()
							.getDrawable(R.drawable.btn_dialog_scale_pressed));
				}
				canvas.drawBitmap(scalePressedIcon.getBitmap(), rotationMatrix, null);
			}else{
				if(scaleNormalIcon.getBitmap().isRecycled()){
					scaleNormalIcon = ((BitmapDrawable) getResources()
							.getDrawable(R.drawable.btn_dialog_scale_normal));
				}
				canvas.drawBitmap(scaleNormalIcon.getBitmap(), rotationMatrix, null);
			}
			canvas.restore();
		}
	}

	public void drawAll(Canvas canvas)
	{
		drawFrameLines(canvas);
		drawIcons(canvas);
	}

	@Override
	public void onDraw(Canvas canvas) 
	{
		if(canvas == null)
			return;
		super.onDraw(canvas);
		//画框线
		if (mFocused)
		{
			// The frame and handles are drawn first, so the bitmap drawn after them covers them
			// where they overlap.
			drawAll(canvas);
		}
		//画图片
		if (bitmap != null) {
			// The bitmap appears only after setWillDrawBitmap(true), which drags, two-finger
			// gestures and flips call.
			if (willDrawBitmap) {
				canvas.drawBitmap(bitmap, picMatrix, null);
			}
		}
	}

	public void setIsFocused(boolean mFocused) 
	{
		this.mFocused = mFocused;
	}

	public void getFrameIcons() 
	{
		scaleNormalIcon = (BitmapDrawable)getResources().getDrawable(R.drawable.btn_dialog_scale_normal);
		scalePressedIcon = (BitmapDrawable)getResources().getDrawable(R.drawable.btn_dialog_scale_pressed);
		horizontalNormalIcon = (BitmapDrawable)getResources().getDrawable(R.drawable.btn_dialog_horizontal_normal);
		horizontalPressedIcon = (BitmapDrawable)getResources().getDrawable(R.drawable.btn_dialog_horizontal_pressed);

		if(scaleNormalIcon != null){
			// E.g. an icon 40 pixels wide with density 1.5 gives a radius of 30.
			iconRadius = (int) ((scaleNormalIcon.getIntrinsicWidth()/2) * density);
		}
	}
	
	public void setWillDrawBitmap(boolean b) {
		this.willDrawBitmap = b;
	}
	
	/**
	 * Returns the matrix object itself; gestures change it in place, while updateMatrices replaces
	 * it with a new one.
	 */
	public Matrix getmPicMatrix() {
		return picMatrix;
	}
	
	public void setRedrawCallback(RedrawCallback redrawCallback) {
		this.redrawCallback = redrawCallback;
	}
}
