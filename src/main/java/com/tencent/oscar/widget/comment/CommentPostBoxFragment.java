/*
 * Builds a comment input bar with a text field, a post button and an emoticon panel shown in a
 * PopupWindow sized like the soft keyboard. onCreate opens the preferences, then onCreateView
 * inflates the layout, binds views in initViews and attaches listeners in setupListeners; the
 * helper classes in this package read and write its package-private fields. KeyboardHeightListener
 * watches global layouts to set keyboardShown and keyboardHeight, which showEmoPopup and
 * showKeyboard read to switch between keyboard and panel while swapping the emotion and keyboard
 * buttons. Sends go out through CommentSendListener, and keyboard or panel changes are reported
 * through KeyboardVisibilityListener.
 */
package com.tencent.oscar.widget.comment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.widgets.CommentEditText;
import com.tencent.oscar.widget.comment.component.EmoView;

public class CommentPostBoxFragment extends Fragment implements View.OnClickListener {

    private LinearLayout postBox;
    private ImageButton emotionButton;
    CommentEditText inputText;
    private ImageButton keyboardButton;
    private Button postButton;
    private View emoPanel;

    /**
     * Popup holding the emoticon panel; its height is set from keyboardHeight so it takes the same
     * space as the keyboard.
     */
    PopupWindow emoPopup;
    /**
     * Placeholder inside the bar's own layout, resized to the keyboard height by updatePopupLayout
     * and hidden again whenever the popup is dismissed.
     */
    LinearLayout emoPanelHolder;
    private EmoView emoView;
    /**
     * Keyboard height in pixels, first read from preferences in initViews and then overwritten by
     * KeyboardHeightListener whenever it measures a different value.
     */
    int keyboardHeight;

    private SharedPreferences prefs;
    /**
     * Kept open so KeyboardHeightListener can write the measured height back under the same key
     * that initViews reads.
     */
    SharedPreferences.Editor prefsEditor;
    KeyboardVisibilityListener visibilityListener;
    private InputMethodManager inputMethodManager;
    CommentSendListener sendListener;

    /**
     * 最小高度
     */
    private int minHeight = 8;
    /**
     * TextLimitWatcher reads this on every edit, so a change through setMaxLength applies from the
     * next change to the text.
     */
    int maxLength = 140;  // 最大字数限制
    private String hint = "";

    /**
     * Set at the end of initViews; showKeyboard and hideInput leave the views alone until it is
     * true.
     */
    private boolean viewsReady = false;
    private boolean pendingFocus = false;
    private String pendingHint = "";

    /**
     * Written only by KeyboardHeightListener after a layout pass, so it can lag behind a
     * showSoftInput request.
     */
    boolean keyboardShown;

    View rootView;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Visible-frame bottom recorded by KeyboardHeightListener; zero means nothing is recorded yet.
     */
    double lastBottom = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Bottom of the visible frame on the first layout with a positive bottom, used as the
     * keyboard-closed reference; -1 until that layout happens.
     */
    int baseHeight = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference file holds the saved keyboard height, so the panel can be sized before
        // the keyboard is measured.
        prefs = AppContext.get().getSharedPreferences("prefs_version", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * 创建输入框界面（未放入activity中，这里绑定一些监听，输入管理，layout等）
     * （此接口之后，{@link #onViewCreated}才是真实放入activity中的界面）
     *
     * @param inflater           carrier
     * @param container          container
     * @param savedInstanceState saved
     * @return the layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container.
        rootView = inflater.inflate(R.layout.comment_post_box_fragment, container, false);

        // 构造发送框（输入法弹窗，键盘上的发送按钮，表情按钮等等）
        initViews(rootView, inflater);
        // Must follow initViews, since it attaches listeners to the views and popup created there
        // and registers the layout listener on rootView.
        setupListeners();
        return rootView;
    }

    /**
     * 界面已经生成之后的后续处理
     *
     * @param view               子界面父布局
     * @param savedInstanceState saved
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A set pendingFocus focuses the input and opens the keyboard, and a non-empty pendingHint
        // goes through setHint, which needs the inputText bound in onCreateView.
        if (pendingFocus) {
            setInputMode(true);
        }
        if (!TextUtils.isEmpty(pendingHint)) {
            setHint(pendingHint);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters KeyboardHeightListener so it gets no more layouts once the view is torn
        // down; a ViewTreeObserver throws IllegalStateException when used after isAlive turns
        // false, hence the check.
        if (rootView != null && layoutListener != null) {
            ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
            }
            layoutListener = null;
        }
        super.onDestroyView();
    }

    /**
     * 初始化评论发送框控件
     * <p>
     * 发送框xml，拖入视图中的元素控件
     * 软键盘高度，保存SP键
     * 表情弹出排版 {@link PopupWindow 弹窗}
     * 表情布局xml {@link EmoView 自定义视图}
     * 管理输入法软键盘 {@link InputMethodManager 管理类}
     *
     * @param view     子界面父布局
     * @param inflater carrier
     */
    private void initViews(View view, LayoutInflater inflater) {
        postBox = (LinearLayout) view.findViewById(R.id.cot_comment_post_box);
        emotionButton = (ImageButton) view.findViewById(R.id.btn_emotion);
        inputText = (CommentEditText) view.findViewById(R.id.text_input);
        // A back event on the input closes the emoticon popup through hideEmoPopup.
        inputText.setOnInputBackListener(InputBackHandler.create(this));
        keyboardButton = (ImageButton) view.findViewById(R.id.btn_keyboard);
        // 评论发送按钮
        postButton = (Button) view.findViewById(R.id.btn_post);

        emoPanelHolder = (LinearLayout) view.findViewById(R.id.emo_face_panel_holder);
        // Falls back to 250dp until a real keyboard height has been measured and saved.
        keyboardHeight = prefs.getInt("GroupSoftKeyboardHeight", DeviceUtils.dpToPx(getActivity(), 250.0F));

        // 设置高度初始值
        emoPanel = getActivity().getWindow().getLayoutInflater().inflate(R.layout.emo_face_panel, null);
        // Created not focusable, so the text field keeps focus while the panel is up.
        emoPopup = new PopupWindow(emoPanel, LinearLayout.LayoutParams.MATCH_PARENT, getKeyboardHeight(), false);

        emoView = (EmoView) emoPanel.findViewById(R.id.emo_face_panel);
        emoView.init(getActivity(), inputText, null);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        viewsReady = true;
    }

    /**
     * Does nothing when the popup is not showing; dismissal fires PopupDismissListener, which
     * hides emoPanelHolder.
     */
    void hideEmoPopup(View view) {
        if (emoPopup != null && emoPopup.isShowing()) {
            emoPopup.dismiss();
        }
    }

    /**
     * 初始化相关的监听（点击事件，软键盘弹出事件，编辑器发生的事件，输入限制的事件和操作）
     */
    private void setupListeners() {
        emotionButton.setOnClickListener(this);
        inputText.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        // Whatever closes the popup, this listener hides the placeholder with it.
        emoPopup.setOnDismissListener(new PopupDismissListener(this));
        emoPopup.setTouchable(true);

        registerLayoutListener();
        setupEditor();
        setupPlaceholder();
    }

    private void setupPlaceholder() {
    }

    @Override
    public void onClick(View v) {
        Logger.d("CommentPostBoxFragment", "onClick:" + v.getId());
        // The emotion button opens the panel, the keyboard button and a tap on the text bring the
        // keyboard back, and the post button hands off to sendListener if one is set.
        switch (v.getId()) {
            case R.id.btn_emotion:
                Logger.d("CommentPostBoxFragment", "btn_emotion");
                showEmoPopup();
                break;
            case R.id.btn_keyboard:
                Logger.d("CommentPostBoxFragment", "btn_keyboard");
                setInputMode(true);
                break;
            case R.id.text_input:
                Logger.d("CommentPostBoxFragment", "text_input");
                showKeyboard();
                break;
            case R.id.btn_post:
                if (sendListener != null) {
                    sendListener.onCommentSend();
                }
                break;
        }
    }

    /**
     * True while the keyboard is up or the placeholder is on screen; isShown also requires every
     * ancestor to be visible.
     */
    public boolean isEmoShowing() {
        return this.keyboardShown || emoPanelHolder.isShown();
    }

    private void registerLayoutListener() {
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            layoutListener = new KeyboardHeightListener(this);
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void setupEditor() {
        inputText.setOnEditorActionListener(new EditorActionListener(this));
        inputText.addTextChangedListener(new TextLimitWatcher(this));
    }

    private void showEmoPopup() {
        Logger.d("CommentPostBoxFragment", "showPopupWindow");
        // Skips when already showing or when the fragment or activity is going away, because a
        // popup needs a live window.
        if (!emoPopup.isShowing() && canShowPopup()) {
            int keyboardHeight = getKeyboardHeight();

            // The placeholder, given the popup's height by updatePopupLayout, is made visible only
            // while the keyboard is down.
            if (this.keyboardShown) {
                emoPanelHolder.setVisibility(View.GONE);
            } else {
                emoPanelHolder.setVisibility(View.VISIBLE);
            }
            Logger.d("CommentPostBoxFragment", "KeyboardHeight:" + keyboardHeight);
            // 修改高度
            emoPopup.setHeight(keyboardHeight);

            updatePopupLayout();
            emoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            this.keyboardButton.setVisibility(View.VISIBLE);
            this.emotionButton.setVisibility(View.GONE);

            if (visibilityListener != null) {
                // Reports keyboardShown as it stands, which only KeyboardHeightListener changes
                // after a layout pass.
                visibilityListener.onKeyboardStateChanged(this.keyboardShown);
            }
        }
    }

    private void updatePopupLayout() {
        // The cast requires the placeholder's parent to be a LinearLayout; the same params object
        // is then handed to emoView, so both get the keyboard height.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) emoPanelHolder.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = getKeyboardHeight();
            emoPanelHolder.setLayoutParams(layoutParams);
            emoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Text already longer than the new limit stays; on the next edit TextLimitWatcher removes the
     * characters just inserted.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Ignored until onCreateView has bound inputText, and hint is stored only when the value is
     * applied.
     */
    public void setHint(String hint) {
        if (inputText != null) {
            inputText.setHint(hint);
            this.hint = hint;
        }
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * Dismissing the popup first also hides the placeholder through PopupDismissListener. The soft
     * input is requested only when keyboardShown is false, and since that flag changes on a later
     * layout pass, the visibility listener here receives the state from before the request.
     */
    private void showKeyboard() {
        Logger.d("CommentPostBoxFragment", "showKeyboard start");
        if (viewsReady) {
            if (emoPopup.isShowing()) {
                emoPopup.dismiss();
            }

            if (!this.keyboardShown) {
                Logger.d("CommentPostBoxFragment", "isKeyBoardVisible == false");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
                }
            }

            Logger.d("CommentPostBoxFragment", "change other btn");
            this.keyboardButton.setVisibility(View.GONE);
            this.emotionButton.setVisibility(View.VISIBLE);
            this.postBox.setVisibility(View.VISIBLE);

            if (visibilityListener != null) {
                visibilityListener.onKeyboardStateChanged(this.keyboardShown);
            }
        }
    }

    /**
     * The input manager exists only after initViews; once views are ready the popup is dismissed
     * and the bar returns to its emotion-button state.
     */
    public void hideInput() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }

        if (viewsReady) {
            emoPopup.dismiss();
            this.keyboardButton.setVisibility(View.GONE);
            this.emotionButton.setVisibility(View.VISIBLE);
            this.postBox.setVisibility(View.VISIBLE);
        }
    }

    public void setInputMode(boolean showKeyboard) {
        if (inputText != null) {
            if (showKeyboard) {
                // Focus comes first because the input method shows the keyboard only for the
                // focused view.
                inputText.requestFocus();
                showKeyboard();
            } else {
                // Passing false does not close the keyboard; it only restores the emotion-button
                // layout and reports the current state.
                this.keyboardButton.setVisibility(View.GONE);
                this.emotionButton.setVisibility(View.VISIBLE);
                this.postBox.setVisibility(View.VISIBLE);

                if (visibilityListener != null) {
                    visibilityListener.onKeyboardStateChanged(this.keyboardShown);
                }
            }
        }
    }

    /**
     * Returns an empty string rather than null when the view is not created yet or the field holds
     * no text.
     */
    public String getText() {
        return inputText == null ? "" : (inputText.getText() == null ? "" : inputText.getText()
                .toString());
    }

    public void setText(String text) {
        if (inputText != null) {
            inputText.setText(text);
        }
    }

    public void setSendListener(CommentSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * showAtLocation needs the activity's window, so every one of these lifecycle checks must pass
     * before showing.
     */
    private boolean canShowPopup() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !isRemoving()
                && !isDetached() && isAdded();
    }
}
