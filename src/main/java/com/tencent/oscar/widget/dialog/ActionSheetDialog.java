package com.tencent.oscar.widget.dialog;

import android.content.Context;

/**
 * A bottom sheet of choices, each added with addButton, above a cancel button.
 */
public class ActionSheetDialog extends ActionSheet {

    public ActionSheetDialog(Context context, boolean showTitle) {
        super(context, showTitle);
    }

    public ActionSheetDialog(Context context, int style) {
        super(context, style);
    }
}
