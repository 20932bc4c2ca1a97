package com.tencent.oscar.module_ui.reply.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.oscar.module_ui.reply.widget.ReplyListener;

/**
 * A reply box that pops up over the keyboard: an input line and a post button, which is enabled
 * only while the input holds text.
 */
public class ReplyPopup extends PopupWindow {
    private final Context context;
    private final EditText inputView;
    private final TextView postView;
    private ReplyListener replyListener;

    public ReplyPopup(Context context) {
        super(context);
        this.context = context;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        inputView = new EditText(context);
        inputView.setHint("回复");
        inputView.setMaxLines(3);
        layout.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        postView = new TextView(context);
        postView.setText("发送");
        postView.setPadding(padding, 0, 0, 0);
        postView.setEnabled(false);
        layout.addView(postView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                postView.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        postView.setOnClickListener(this::onPostClick);
    }

    final void onPostClick(View view) {
        String reply = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(reply)) {
            return;
        }
        if (replyListener != null) {
            replyListener.onPostClick(reply);
        }
    }

    public void setReplyListener(ReplyListener listener) {
        this.replyListener = listener;
    }

    public String getReplyText() {
        return inputView.getText().toString();
    }

    /**
     * Shows the box with the keyboard up and the input focused.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The box is emptied whenever it closes, so the next reply starts empty.
     */
    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        inputView.setText("");
        super.dismiss();
    }
}
