/*
 * Handles dragging of the two buoys that mark the start and end of a lyric selection, writing drag
 * state straight into fields of the owning CutLyricActivity. Each touch records the scroll view's
 * height and which buoy is held. Down saves the raw Y and stops the scroll view from taking the
 * gesture. Move clears the select-all state and passes the raw Y to the activity's scroll method
 * for that buoy. Up or cancel releases both, and every event is consumed.
 */
package com.tencent.oscar.module.camera;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.Logger;

class BuoyTouchListener implements View.OnTouchListener {

    final CutLyricActivity activity;

    BuoyTouchListener(CutLyricActivity cutLyricActivity) {
        this.activity = cutLyricActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Refreshed on every event so the activity's scroll methods always see the current height.
        this.activity.scrollViewHeight = this.activity.mSVLyricRoot.getMeasuredHeight();
        // 1 while the start buoy is touched, 2 for the end buoy, 0 when released
        switch (view.getId()) {
            case R.id.tv_set_start:
                this.activity.draggedBuoy = 1;
                break;
            case R.id.tv_set_end:
                this.activity.draggedBuoy = 2;
                break;
        }
        // Screen coordinate, so the value does not depend on where the dragged buoy view currently
        // sits.
        int y = (int) motionEvent.getRawY();
        switch (MotionEventCompat.getActionMasked(motionEvent)) {
            case MotionEvent.ACTION_DOWN:
                Logger.i(CutLyricActivity.LOG_TAG, "onTouch:tv_set_start:ACTION_DOWN");
                this.activity.lastTouchY = y;
                // Without this the scroll view could intercept the move events and scroll the list
                // instead of moving the buoy.
                this.activity.mSVLyricRoot.requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                this.activity.draggedBuoy = 0;
                this.activity.mSVLyricRoot.requestDisallowInterceptTouchEvent(false);
                Logger.e(CutLyricActivity.LOG_TAG, "onTouch:tv_set_start:ACTION_UP");
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving a buoy means the selection is no longer the whole lyric, so select-all is
                // offered again.
                this.activity.allSelected = false;
                this.activity.mBtnSelectAll.setEnabled(true);
                Logger.i(CutLyricActivity.LOG_TAG, "onTouch:tv_set_start:ACTION_MOVE");
                switch (view.getId()) {
                    case R.id.tv_set_start:
                        this.activity.scrollStartBuoy(y);
                        return true;
                    case R.id.tv_set_end:
                        this.activity.scrollEndBuoy(y);
                        return true;
                    default:
                        return true;
                }
            case MotionEvent.ACTION_CANCEL:
                this.activity.draggedBuoy = 0;
                this.activity.mSVLyricRoot.requestDisallowInterceptTouchEvent(false);
                Logger.w(CutLyricActivity.LOG_TAG, "onTouch:tv_set_start:ACTION_CANCEL");
                return true;
            default:
                // Other actions, such as extra pointers going down, are logged and still consumed.
                Logger.e(CutLyricActivity.LOG_TAG, "onTouch:tv_set_start:" + MotionEventCompat.getActionMasked(motionEvent));
                return true;
        }
    }
}
