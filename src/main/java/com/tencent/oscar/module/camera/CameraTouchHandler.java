/*
 * Routes camera preview touches. Once the focus ring reports completed, every event goes to the
 * render overlay. Otherwise events feed the gesture detector and, when a zoom ring exists, the
 * scale detector, whose callbacks forward to that ring. Nothing is handled while touchEnabled is
 * false. currentEvent and touchMode are shared between onTouchEvent and the scale callbacks, so
 * onTouchEvent must have run before onScaleBegin copies the current event.
 */
package com.tencent.oscar.module.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tencent.oscar.module.camera.view.RenderOverlay;
import com.tencent.oscar.module.camera.view.overlay.FocusRing;
import com.tencent.oscar.module.camera.view.overlay.ZoomRing;

public class CameraTouchHandler implements ScaleGestureDetector.OnScaleGestureListener {
	
	private static final String TAG = CameraTouchHandler.class.getSimpleName();

	private boolean touchEnabled;
	
	private MotionEvent downEvent;
	private MotionEvent lastEvent;
	private MotionEvent currentEvent;
	/**
	 * Reset to 0 on each ACTION_DOWN and set to 2 when a second pointer lands or a scale begins.
	 */
	private int touchMode;
	private FocusRing lyricTouchDetector;
    private RenderOverlay renderOverlay;
	private boolean scaleEnabled;
	
	private ZoomRing scaleHandler;
	
	private GestureDetector gestureDetector;
	
	private ScaleGestureDetector scaleGestureDetector;
    private MotionEvent pointerDownEvent;

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return scaleHandler.onScale(detector);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean result = false;
		// Scaling starts only while the focus ring is absent or not completed; otherwise this
		// returns false and the detector does not enter a scale gesture.
		if (lyricTouchDetector == null || !lyricTouchDetector.isCompleted()) {
			touchMode = 2;
			// A cancel copy of the current event ends any tap or scroll the gesture detector was
			// tracking, and the copy is recycled right after use.
			MotionEvent event = obtainCancelEvent(currentEvent);
			gestureDetector.onTouchEvent(event);
			event.recycle();
			if (scaleEnabled) {
                result = scaleHandler.onScaleBegin(detector);
			}
		}
		return result;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		scaleHandler.onScaleEnd(detector);
	}
	
	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (touchEnabled) {
			currentEvent = event;
			if (MotionEvent.ACTION_DOWN == event.getActionMasked()) {
				touchMode = 0;
				downEvent = MotionEvent.obtain(event);
			}
			if (lyricTouchDetector != null && lyricTouchDetector.isCompleted()) {
				result = dispatchToRenderOverlay(event);
			} else {
				lastEvent = MotionEvent.obtain(event);
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    pointerDownEvent = MotionEvent.obtain(event);
                }
                gestureDetector.onTouchEvent(event);
				if (scaleHandler != null) {
					scaleGestureDetector.onTouchEvent(event);
					// 5 and 6 are MotionEvent.ACTION_POINTER_DOWN and ACTION_POINTER_UP, so the
					// zoom ring is also begun and ended directly as extra pointers come and go.
					if (5 == event.getActionMasked()) {
						touchMode = 2;
						if (scaleEnabled) {
							scaleHandler.onScaleBegin(scaleGestureDetector);
						}
					} else if (6 == event.getActionMasked()) {
						scaleHandler.onScaleEnd(scaleGestureDetector);
					}
				}
				result = true;
			}
		}
		return result;
	}

	// copy of the event turned into a cancel action
	private MotionEvent obtainCancelEvent(MotionEvent event) {
		MotionEvent e = MotionEvent.obtain(event);
		e.setAction(3);
		return e;
	}
	
	private boolean dispatchToRenderOverlay(MotionEvent event) {
		return renderOverlay.handleTouch(event, lyricTouchDetector);
	}
	
}
