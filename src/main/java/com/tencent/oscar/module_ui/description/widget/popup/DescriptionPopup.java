package com.tencent.oscar.module_ui.description.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.oscar.widget.RichEditText;

/**
 * The description editor that pops up over the keyboard: an input that shows topics as labels,
 * a button to add a topic, the count of characters left and a done button. Typing '#' also asks
 * for a topic.
 */
public class DescriptionPopup extends PopupWindow {

    public interface OnAddTopicListener {
        /**
         * @param byInput true when the user typed '#', which the picked topic then replaces
         */
        void onAddTopic(boolean byInput);
    }

    private final Context context;
    private final RichEditText inputView;
    private final TextView countView;
    private OnAddTopicListener addTopicListener;

    public DescriptionPopup(Context context) {
        super(context);
        this.context = context;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding / 2, padding, padding / 2);

        inputView = new RichEditText(context);
        inputView.setHint("添加描述");
        inputView.setMaxLines(4);
        inputView.setTextColor(Color.BLACK);
        layout.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView topicView = new TextView(context);
        topicView.setText("#话题");
        topicView.setPadding(0, padding / 2, padding, padding / 2);
        bar.addView(topicView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        bar.addView(countView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView doneView = new TextView(context);
        doneView.setText("完成");
        doneView.setPadding(padding, padding / 2, 0, padding / 2);
        bar.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        inputView.setOnTextCountChangeListener(this::showCount);
        inputView.setInputTopicListener(() -> requestTopic(true));
        topicView.setOnClickListener(view -> requestTopic(false));
        doneView.setOnClickListener(view -> dismiss());
        showCount(0, 80);
    }

    final void showCount(int count, int maxLength) {
        countView.setText(String.valueOf(maxLength - count));
    }

    final void requestTopic(boolean byInput) {
        if (addTopicListener != null) {
            addTopicListener.onAddTopic(byInput);
        }
    }

    public void setOnAddTopicListener(OnAddTopicListener listener) {
        this.addTopicListener = listener;
    }

    /**
     * The description as written, topics in their "#{id:..,title:..}#" form.
     */
    public String getDescription() {
        return inputView.getText().toString();
    }

    /**
     * Puts the topic at the cursor. When the picker was opened by a typed '#', that '#' is
     * replaced.
     */
    public void insertTopic(String topic, boolean byInput) {
        Editable text = inputView.getText();
        int start = Math.max(inputView.getSelectionStart(), 0);
        int end = Math.max(inputView.getSelectionEnd(), 0);
        if (start > end) {
            int swap = start;
            start = end;
            end = swap;
        }
        if (byInput && start > 0 && text.charAt(start - 1) == '#') {
            start--;
        }
        text.replace(start, end, topic);
    }

    /**
     * The topic picker closed, with or without a topic: the input takes the keyboard again.
     */
    public void onTopicPickerClosed() {
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        onTopicPickerClosed();
    }
}
