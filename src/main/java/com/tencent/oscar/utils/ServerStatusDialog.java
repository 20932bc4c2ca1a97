/*
 * A non-cancelable dialog that shows the dlg_server_status layout in the TransparentNoTitle style.
 * The public constructor chains through the private ones, which inflate the layout, and then
 * writes message into the server_status_msg text view.
 */
package com.tencent.oscar.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.widgets.SafeDialog;

public class ServerStatusDialog extends SafeDialog {
    protected Context mContext;
    private String message;

    public ServerStatusDialog(Context context, String message) {
        this(context);
        this.message = message;
        // This runs after setContentView in the chained constructor, because findViewById finds
        // nothing before content is set. A null or empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(this.message)) {
            ((TextView) findViewById(R.id.server_status_msg)).setText(this.message);
        }
    }

    private ServerStatusDialog(Context context) {
        this(context, R.style.TransparentNoTitle);
    }

    private ServerStatusDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setContentView(LayoutInflater.from(this.mContext).inflate(R.layout.dlg_server_status, null));
        setCancelable(false);
    }
}
