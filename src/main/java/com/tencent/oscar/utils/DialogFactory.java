/*
 * Builds a ProgressDialog with an indeterminate spinner for the given context and returns it, not
 * yet shown, as an AlertDialog.
 */
package com.tencent.oscar.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogFactory {
    public static AlertDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
