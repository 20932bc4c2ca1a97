/*
 * Dialog that only shows the dialog_loading layout in the LoadingDialog style; it holds no message
 * or state, so callers just show and dismiss it.
 */
package com.tencent.oscar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.tencent.oscar.R;

/**
 * 加载菊花
 */
public class LoadingDialog extends Dialog {

    /**
     * 构造
     */
    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null));
    }

}
