/*
 * Sets the ActionSheet's cancel button text when run; null or empty text clears and hides the
 * button, any other text shows it. ActionSheet.setCancelText posts it to the button.
 */
package com.tencent.oscar.widget.dialog;

import android.text.TextUtils;
import android.view.View;

class ButtonTextUpdater implements Runnable {
    final ActionSheet sheet;
    final String text;

    ButtonTextUpdater(ActionSheet sheet, String text) {
        this.sheet = sheet;
        this.text = text;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(text)) {
            sheet.cancelButton.setText("");
            sheet.cancelButton.setVisibility(View.GONE);
        } else {
            sheet.cancelButton.setText(text);
            sheet.cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
