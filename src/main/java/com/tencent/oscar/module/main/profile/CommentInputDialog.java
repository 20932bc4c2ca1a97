/*
 * Comment entry dialog with one text field, filled with the soft keyboard or an emoji panel, that
 * hands posted text to a TextSubmitListener. The constructor inflates the layout, routes button
 * clicks to onClick and installs three helpers that read this dialog's package-private fields: a
 * back-key listener, an IME send/done listener and a text watcher that enforces maxLength and
 * parses emoji. showDialog opens it, showKeyboard and showEmotionPanel switch input modes and
 * clear the earlier text once per showing, and dismiss hides both modes before closing.
 */
package com.tencent.oscar.module.main.profile;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.widget.comment.component.EmoView;

/**
 * 评论输入对话框
 *
 */
public class CommentInputDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private LinearLayout postBox;
    private ImageButton emotionButton;
    EditText inputText;
    private ImageButton keyboardButton;
    private TextView postButton;
    private TextView cancelButton;
    EmoView emoPanel;

    /**
     * Upper length limit that CommentTextWatcher checks after every edit; 140 unless setMaxLength
     * changes it.
     */
    int maxLength = 140;
    private InputMethodManager inputMethodManager;
    /**
     * Set true once createContentView has built everything; dismiss and showKeyboard do nothing
     * before that, and hideKeyboard skips its layout changes.
     */
    private boolean viewCreated = false;
    TextSubmitListener listener;
    /**
     * False at the start of each showing; the first showKeyboard or showEmotionPanel call then
     * empties the field and sets it true, so later switches keep typed text.
     */
    private boolean textReset;

    public CommentInputDialog(Context context) {
        super(context, R.style.GREETING_DIALOG_THEME);
        this.context = context;
        setContentView(createContentView());
        configureWindow();
    }

    private View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_greeting, null, false);
        postBox = (LinearLayout) contentView.findViewById(R.id.cot_comment_post_box);
        emotionButton = (ImageButton) contentView.findViewById(R.id.btn_emotion);
        inputText = (EditText) contentView.findViewById(R.id.text_input);
        keyboardButton = (ImageButton) contentView.findViewById(R.id.btn_keyboard);
        postButton = (TextView) contentView.findViewById(R.id.btn_post);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        emoPanel = (EmoView) contentView.findViewById(R.id.emo_face_panel);

        emoPanel.init(context, inputText, null);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        bindListeners();
        viewCreated = true;
        return contentView;
    }

    private void configureWindow() {
        // Outside touches do not close the dialog, and the back key is consumed by
        // CommentDialogKeyListener, so the cancel button is the in-dialog way to dismiss it.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.98765f;
        lp.dimAmount = 0.4321f;
        lp.width = DeviceUtils.getScreenWidth(context);
    }

    public void showDialog(boolean keyboard) {
        super.show();
        // Reset before focusInput, so each showing clears the previous text once, and a tap on the
        // input or emoji button after typing keeps what was typed.
        textReset = false;
        focusInput(keyboard);
    }

    @Override
    public void dismiss() {
        // Only after the views exist: the post box, keyboard and emoji panel are all hidden first,
        // and the next showDialog makes the post box visible again through focusInput.
        if (viewCreated) {
            postBox.setVisibility(View.GONE);
            hideKeyboard();
            hideEmotionPanel();
            super.dismiss();
        }
    }

    public void setHint(String hint) {
        inputText.setHint(hint);
    }

    /**
     * Text set before showDialog(true) is wiped by that call's showKeyboard, because textReset is
     * false at that point.
     */
    public void setInputText(String text) {
        if (inputText != null) {
            inputText.setText(text);
        }
    }

    /**
     * Set max length allowed for text post.
     */
    public void setMaxLength(int length) {
        // The new limit is checked only when the text next changes; existing longer text is not
        // trimmed here.
        this.maxLength = length;
    }

    /**
     * Set listener on event of post request.
     * Set to null to prevent further callback
     */
    public void setPostListener(TextSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // For the emoji button the keyboard is hidden first because hideKeyboard also hides the
        // panel; in the other order the panel would close at once. Post hands the text on without
        // closing the dialog.
        switch (v.getId()) {
        case R.id.btn_emotion:
            hideKeyboard();
            showEmotionPanel();
            break;
        case R.id.text_input:
            showKeyboard();
            hideEmotionPanel();
            break;
        case R.id.btn_keyboard:
            focusInput(true);
            break;
        case R.id.btn_post:
            if (listener != null) {
                listener.onTextSubmitted(getInputText());
            }
            break;
        case R.id.btn_cancel:
            setPostBoxAlignment(true);
            dismiss();
            break;
        }
    }

    private void bindListeners() {
        emotionButton.setOnClickListener(this);
        inputText.setOnClickListener(this);
        inputText.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setOnKeyListener(new CommentDialogKeyListener(this));
        inputText.setOnEditorActionListener(new CommentEditorActionListener(this));
        inputText.addTextChangedListener(new CommentTextWatcher(this));
    }

    private void showEmotionPanel() {
        emoPanel.setVisibility(View.VISIBLE);
        // False pins the post box to the parent's top instead of centring it while the panel is
        // open.
        setPostBoxAlignment(false);
        keyboardButton.setVisibility(View.VISIBLE);
        emotionButton.setVisibility(View.GONE);
        if (!textReset) {
            setInputText("");
            textReset = true;
        }
    }

    final void hideEmotionPanel() {
        emoPanel.setVisibility(View.GONE);
        setPostBoxAlignment(true);
        keyboardButton.setVisibility(View.GONE);
        emotionButton.setVisibility(View.VISIBLE);
    }

    private void showKeyboard() {
        if (!viewCreated) {
            return;
        }
        hideEmotionPanel();
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        }
        keyboardButton.setVisibility(View.GONE);
        emotionButton.setVisibility(View.VISIBLE);
        postBox.setVisibility(View.VISIBLE);
        if (!textReset) {
            setInputText("");
            textReset = true;
        }
    }

    final void hideKeyboard() {
        // Also hides the emoji panel, so afterwards neither input mode is open and the post box is
        // visible and recentred.
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        if (viewCreated) {
            hideEmotionPanel();
            postBox.setVisibility(View.VISIBLE);
            setPostBoxAlignment(true);
        }
    }

    private void setPostBoxAlignment(boolean middle) {
        RelativeLayout.LayoutParams postLayoutParams = (RelativeLayout.LayoutParams) postBox.getLayoutParams();
        // addRule with -1, RelativeLayout.TRUE, sets a rule and 0 removes it, so just one of
        // CENTER_VERTICAL and ALIGN_PARENT_TOP is active: true centres vertically, false pins to
        // the top.
        postLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, middle ? -1 : 0);
        postLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, middle ? 0 : -1);
    }

    private void focusInput(boolean keyboard) {
        if (inputText != null) {
            // False leaves the IME and textReset untouched and only shows the post box with the
            // emoji button.
            if (keyboard) {
                inputText.requestFocus();
                showKeyboard();
            } else {
                keyboardButton.setVisibility(View.GONE);
                emotionButton.setVisibility(View.VISIBLE);
                postBox.setVisibility(View.VISIBLE);
            }
        }
    }

    final String getInputText() {
        // Returns an empty string rather than null when the field or its Editable is missing, so
        // listeners get a non-null value.
        return inputText == null? "" : (inputText.getText() == null ? "" : inputText.getText().toString());
    }

}
