package com.tencent.oscar.module.text.util;

import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the bubble view. A touch on the selected bubble's buttons deletes it (top-left),
 * scales and turns it while dragged (bottom-right) or reports an edit (bottom-left); a touch on a
 * bubble selects it and brings it to the top, and dragging moves it; a touch elsewhere clears
 * the selection. A locked or read-only view only selects.
 */
class FontBubbleTouchListener implements View.OnTouchListener {
    static final int MODE_NONE = 0;
    static final int MODE_MOVE = 1;
    static final int MODE_EDIT = 2;
    static final int MODE_SCALE = 3;
    static final int MODE_DELETE = 4;

    private final FontBubbleView view;
    private float lastX;
    private float lastY;
    private float lastDx;
    private float lastDy;
    private float lastDistance;

    FontBubbleTouchListener(FontBubbleView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onUp(event.getActionMasked() == MotionEvent.ACTION_UP);
                break;
            default:
                break;
        }
        view.invalidate();
        return true;
    }

    private boolean onButton(BubbleItem item, int pointIndex, float x, float y) {
        float dx = x - item.points[pointIndex];
        float dy = y - item.points[pointIndex + 1];
        return dx * dx + dy * dy < view.buttonRadius * (float) view.buttonRadius;
    }

    private static boolean inside(BubbleItem item, float x, float y) {
        RectF bounds = new RectF();
        item.path.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(item.path, new Region((int) bounds.left, (int) bounds.top, (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        return region.contains((int) x, (int) y);
    }

    private void onDown(float x, float y) {
        view.touchX = x;
        view.touchY = y;
        lastX = x;
        lastY = y;
        lastDistance = 0;
        BubbleItem selected = view.getDialog(view.selectedIndex);
        boolean editable = !view.readOnly && !view.locked && view.showFontBorder;
        if (selected != null && editable) {
            if (onButton(selected, 4, x, y)) {
                view.touchMode = MODE_SCALE;
                view.scaleHighlighted = true;
                return;
            }
            if (onButton(selected, 0, x, y)) {
                view.touchMode = MODE_DELETE;
                return;
            }
            if (onButton(selected, 6, x, y)) {
                view.touchMode = MODE_EDIT;
                view.editHighlighted = true;
                return;
            }
        }
        for (int i = view.getDialogList().size() - 1; i >= 0; i--) {
            BubbleItem item = view.getDialogList().get(i);
            if (item != null && item.bitmap != null && inside(item, x, y)) {
                view.setAsTop(i);
                view.touchMode = MODE_MOVE;
                return;
            }
        }
        view.touchMode = MODE_NONE;
        if (view.selectedIndex != -1) {
            view.selectedIndex = -1;
            if (view.mBubblesChangedListener != null) {
                view.mBubblesChangedListener.onBubbleDeselected();
            }
        }
    }

    private void onMove(float x, float y) {
        BubbleItem selected = view.getDialog(view.selectedIndex);
        if (selected == null || view.readOnly || view.locked) {
            return;
        }
        if (view.touchMode == MODE_MOVE) {
            view.isMoving = true;
            selected.translate(x - lastX, y - lastY);
        } else if (view.touchMode == MODE_SCALE) {
            float dx = x - selected.center.x;
            float dy = y - selected.center.y;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            if (distance > 0 && lastDistance > 0) {
                view.isScaling = true;
                view.isRotating = true;
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(lastDy, lastDx));
                selected.rotateAround(angle, selected.center.x, selected.center.y);
                selected.scaleAround(distance / lastDistance, selected.center.x, selected.center.y);
            }
            lastDistance = distance;
            lastDx = dx;
            lastDy = dy;
        }
        lastX = x;
        lastY = y;
    }

    private void onUp(boolean completed) {
        if (completed && view.touchMode == MODE_DELETE) {
            view.deleteSelected();
        } else if (completed && view.touchMode == MODE_EDIT && view.dialogButtonListener != null) {
            BubbleItem selected = view.getDialog(view.selectedIndex);
            view.dialogButtonListener.onSelected(view.selectedIndex, selected == null ? null : selected.key);
        }
        view.editHighlighted = false;
        view.scaleHighlighted = false;
        view.isMoving = false;
        view.isScaling = false;
        view.isRotating = false;
        if (view.touchMode != MODE_MOVE) {
            view.touchMode = MODE_NONE;
        }
    }
}
