/*
 * Detects the soft keyboard on each global layout by comparing the screen height with the bottom
 * of the window's visible frame. A gap over a fifth of the screen counts as the keyboard. Its
 * height is then stored in the fragment and in preferences. The fragment's keyboardVisible flag
 * and callback are updated when the state changes.
 */
package com.tencent.oscar.module.message.chat;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.base.Global;
import com.tencent.oscar.base.utils.Logger;

@SuppressWarnings("deprecation")
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatBoxFragment owner;

    KeyboardLayoutListener(ChatBoxFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {

        try {
            // r will be populated with the coordinates of your view that area still visible.
            Rect r = new Rect();
            owner.rootView.getWindowVisibleDisplayFrame(r);

            DisplayMetrics metrics = Global.getResources().getDisplayMetrics();
            int screenHeight = metrics.heightPixels;
            // For example, on a 1920-pixel screen with r.bottom at 1100, heightDiff is 820, above
            // the 384 threshold, so the keyboard counts as up.
            int heightDiff = screenHeight - (r.bottom);
            if (heightDiff > screenHeight / 5) {
                // The callback and the popup dismissal run only on the hidden-to-shown change, and
                // only when a callback is set.
                if (owner.keyboardVisible == false) {
                    if (owner.callback != null) {
                        Logger.info("CommentPostBoxFragment", "onGlobalLayout:" + heightDiff);
                        owner.callback.onKeyboardToggled(true);
                        if (owner.popupWindow.isShowing()) {
                            owner.popupWindow.dismiss();
                            owner.emoPanelHolder.setVisibility(View.GONE);
                        }
                    }
                }
                owner.keyboardVisible = true;
                // Saved only on change, so repeated layouts do not write preferences.
                if (owner.keyboardHeight != heightDiff) {
                    owner.keyboardHeight = heightDiff;
                    owner.prefsEditor.putInt("GroupSoftKeyboardHeight", owner.keyboardHeight);
                    owner.prefsEditor.commit();
                }
            } else {
                // Reports hiding once, on the shown-to-hidden change.
                if (owner.keyboardVisible && owner.callback != null) {
                    owner.callback.onKeyboardToggled(false);
                }
                owner.keyboardVisible = false;
            }
            // Remember the visible bottom edge; reset it once the visible area grows again
            if (owner.keyboardBottom == 0) {
                owner.keyboardBottom = r.bottom;
            } else {
                if (r.bottom > owner.keyboardBottom) {
                    owner.keyboardBottom = 0;
                }
            }
        } catch (Exception e) {

        }
    }
}
