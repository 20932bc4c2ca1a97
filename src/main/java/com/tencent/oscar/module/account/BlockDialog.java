/*
 * Shows a blocked-account notice as soon as it is constructed, so callers never call show()
 * themselves. A non-negative duration picks a message with a rounded-up count, and a negative one
 * picks a permanent-block message. Dismissing the dialog, including through its single OK button,
 * also finishes the Activity behind it.
 */
package com.tencent.oscar.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tencent.oscar.R;

/**
 * 账号被封时的提示
 */
public class BlockDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public BlockDialog(Context context, int duration) {
        super(context);

        CharSequence message;

        if (duration < 0) {
            message = context.getText(R.string.block_for_ever);
        } else {
            // Ceiling division by 86400, the number of seconds in a day: 90000 gives 176399/86400
            // = 2, 86400 gives 1 and 0 gives 0.
            message = String.format(context.getString(R.string.block_time), (duration + 86399) / 86400);
        }

        setMessage(message);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.block_ok), this);

        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * 关闭弹窗并关闭Activity
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Requires getContext() to be a ContextWrapper whose base context is an Activity; any
        // other context makes one of the casts throw ClassCastException.
        Activity activity = (Activity) ((ContextWrapper) getContext()).getBaseContext();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
