/*
 * Progress dialog with a spinner and an optional message, in the SpinnerProgressDialog style. The
 * constructor inflates the layout, installs it and pads the view that holds it; the setters return
 * the dialog so calls can be chained.
 */
package com.tencent.oscar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.oscar.R;

public class BaseProgressDialog extends Dialog {

    protected TextView messageView;
    protected ProgressBar progressBar;

    protected ViewGroup container;

    protected Context context;

    protected View wrapper;

    public BaseProgressDialog(Context context) {
        this(context, 0, 0, 0, 0);
    }

    public BaseProgressDialog(Context context, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        super(context, R.style.SpinnerProgressDialog);
        this.context = context;
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null);
        setContentView(container);

        // After setContentView the inflated layout has a parent inside the dialog window, and
        // padding that parent insets the whole content.
        wrapper = (ViewGroup) container.getParent();
        wrapper.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        progressBar = (ProgressBar) container.findViewById(R.id.loadingImage);
        messageView = (TextView) container.findViewById(R.id.text);
    }

    public BaseProgressDialog setMessageVisible(boolean visible) {
        messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseProgressDialog setMessageRes(int resId) {
        String message = context.getString(resId);
        setMessage(message);
        return this;
    }

    public BaseProgressDialog setMessage(String message) {
        messageView.setText(message);
        // Hidden for null or empty text and shown otherwise, overriding any earlier
        // setMessageVisible.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }
}
