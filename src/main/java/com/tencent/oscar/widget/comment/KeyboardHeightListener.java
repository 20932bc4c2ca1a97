/*
 * Detects the soft keyboard from layout changes of the fragment's root view and stores its height
 * in the fragment and in preferences. Each global layout compares the visible frame's bottom with
 * the first one seen, updates keyboardShown, and calls the visibility listener only when that
 * state flips.
 */
package com.tencent.oscar.widget.comment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.oscar.base.utils.Logger;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommentPostBoxFragment fragment;

    KeyboardHeightListener(CommentPostBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        try {
            Rect rect = new Rect();
            fragment.rootView.getWindowVisibleDisplayFrame(rect);

            int height = fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight();
            // The first positive bottom becomes the keyboard-closed baseline that later layouts
            // are measured against.
            if (fragment.baseHeight == -1 && rect.bottom > 0) {
                fragment.baseHeight = rect.bottom;
            }

            // Check whether keyboard shown
            int heightDiff = fragment.baseHeight - rect.bottom;
            // A shrink larger than a fifth of the screen counts as the keyboard. Example: screen
            // height 1920, baseline 1920, bottom 1100 gives a difference of 820, which exceeds
            // 384, so the keyboard is shown and 820 becomes its height.
            if (heightDiff > height / 5) {
                if (!fragment.keyboardShown) {
                    // keyboard just shown
                    if (fragment.visibilityListener != null) {
                        Logger.d("CommentPostBoxFragment", "onGlobalLayout:" + heightDiff);
                        fragment.visibilityListener.onKeyboardStateChanged(true);
                        // The keyboard takes the panel's place, so the popup and placeholder are
                        // closed; this happens only when a visibility listener is registered.
                        if (fragment.emoPopup.isShowing()) {
                            fragment.emoPopup.dismiss();
                            fragment.emoPanelHolder.setVisibility(View.GONE);
                        }
                    }
                }
                fragment.keyboardShown = true;

                // Update keyboard height if needed
                if (fragment.keyboardHeight != heightDiff) {
                    // Written only when the height changes; commit writes synchronously, so the
                    // file holds the new value right away.
                    fragment.keyboardHeight = heightDiff;

                    // update shared preferences
                    fragment.prefsEditor.putInt("GroupSoftKeyboardHeight",
                            heightDiff);
                    fragment.prefsEditor.commit();
                }
            } else {
                if (fragment.keyboardShown && fragment.visibilityListener != null) {
                    fragment.visibilityListener.onKeyboardStateChanged(false);
                }
                fragment.keyboardShown = false;
            }

            // The first pass records the bottom; a later larger bottom means the frame grew, and
            // the value is cleared so the next layout records it afresh.
            if (fragment.lastBottom == 0) {
                // set Last bottom
                fragment.lastBottom = rect.bottom;
            } else if (rect.bottom > fragment.lastBottom) {
                Logger.d("CommentPostBoxFragment", "board hide");
                fragment.lastBottom = 0;
            }

        } catch (Exception e) {
            // Any exception, such as from getActivity returning null once the fragment is
            // detached, is logged and that layout is otherwise ignored.
            Logger.e("CommentPostBoxFragment", "onGlobalLayoutListener error: " + e.toString());
        }
    }
}
