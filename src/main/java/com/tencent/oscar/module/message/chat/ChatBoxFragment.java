/*
 * Chat input fragment with an edit field, emoticon and keyboard toggle buttons, a send button, and
 * an emoticon panel shown in a PopupWindow at the bottom of the screen. KeyboardLayoutListener
 * watches global layouts, writes keyboardVisible and keyboardHeight back into this fragment, and
 * saves the height. The popup and its placeholder are sized from that height, so the panel takes
 * the space the keyboard took. Clicks go through onClick to showEmoPanel, showKeyboard or the
 * callback's onSend, and the host closes the box with hidePanel or closePanel. Views, popup and
 * input manager exist only after onCreateView, and the ready flag guards several methods against
 * earlier calls.
 */
package com.tencent.oscar.module.message.chat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.widget.comment.component.EmoView;

public class ChatBoxFragment extends Fragment implements View.OnClickListener {

    /**
     * Store for the last measured keyboard height, so the height survives restarts; opened in
     * onCreate.
     */
    private SharedPreferences prefs;
    /**
     * Shared with KeyboardLayoutListener, which writes the new height through it whenever the
     * height changes.
     */
    SharedPreferences.Editor prefsEditor;

    View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private LinearLayout layoutBox;
    ImageButton btnEmotion;
    EditText textInput;
    ImageButton btnKeyboard;
    private Button btnSubmit;
    /**
     * Placeholder under the input row that takes the keyboard's height while the emoticon popup
     * shows and the keyboard is down.
     */
    LinearLayout emoPanelHolder;
    private View emoPanel;
    PopupWindow popupWindow;
    private EmoView emoView;

    /**
     * Keyboard height in pixels; it starts from the saved value or 250dp and is updated by
     * KeyboardLayoutListener.
     */
    int keyboardHeight;
    /**
     * Written only by KeyboardLayoutListener from the visible-frame check; the methods here only
     * read it.
     */
    boolean keyboardVisible;
    private InputMethodManager inputMethodManager;

    ChatBoxCallback callback;
    /**
     * Limit applied by CommentTextWatcher on each edit; the host changes it through setMaxLength.
     */
    int maxLength = 140;
    /**
     * Becomes true at the end of bindViews; methods that touch the views or the popup check it
     * first.
     */
    private boolean ready = false;
    /**
     * Visible-frame bottom edge recorded by KeyboardLayoutListener; 0 means no edge is recorded.
     */
    double keyboardBottom = 0.0;
    /**
     * Bound to the main looper, so delayed work such as HidePanelRunnable runs on the UI thread
     * whatever thread posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be ready before onCreateView, because bindViews reads the saved keyboard height
        // from it.
        prefs = AppContext.get().getSharedPreferences("prefs_version", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_box_fragment, container, false);

        // Binding comes first, because setupListeners uses the buttons, the popup and rootView.
        bindViews(rootView);
        setupListeners();

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Closes a showing popup so it does not stay on screen after the fragment's view is gone.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Removes the layout listener so it stops running after the view is destroyed; removal is
        // tried only on a live observer, since a dead one throws.
        if (layoutListener != null) {
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.removeGlobalOnLayoutListener(layoutListener);
            }
            layoutListener = null;
        }
        super.onDestroyView();
    }

    private void bindViews(View parentView) {
        layoutBox = (LinearLayout) parentView.findViewById(R.id.layout_box);
        btnEmotion = (ImageButton) parentView.findViewById(R.id.btn_emotion);
        textInput = (EditText) parentView.findViewById(R.id.text_input);
        btnKeyboard = (ImageButton) parentView.findViewById(R.id.btn_keyboard);
        btnSubmit = (Button) parentView.findViewById(R.id.btn_submit);
        emoPanelHolder = (LinearLayout) parentView.findViewById(R.id.emo_face_panel_holder);

        // Falls back to 250dp while no height has been measured yet, as on first launch.
        keyboardHeight = prefs.getInt("GroupSoftKeyboardHeight", DeviceUtils.dpToPx(getActivity(), 250.0f));

        emoPanel = getActivity().getWindow().getLayoutInflater().inflate(R.layout.emo_face_panel, null);
        // The last argument makes the popup non-focusable, so the edit text keeps input focus
        // while the emoticons show.
        popupWindow = new PopupWindow(emoPanel, ViewGroup.LayoutParams.MATCH_PARENT, getKeyboardHeight(), false);

        emoView = (EmoView) emoPanel.findViewById(R.id.emo_face_panel);
        emoView.init(getActivity(), textInput, null);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Set last, once every view, the popup and the input manager exist.
        ready = true;
    }

    private void setupListeners() {
        btnEmotion.setOnClickListener(this);
        textInput.setOnClickListener(this);
        textInput.setOnClickListener(this);
        btnKeyboard.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        popupWindow.setOnDismissListener(new ChatBoxDismissListener(this));
        popupWindow.setTouchable(true);
        // The layout listener reads rootView, so it is registered only after inflation.
        registerLayoutListener();
        registerTextListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_emotion: {
                showEmoPanel();
                break;
            }
            case R.id.btn_keyboard: {
                switchToInput(true);
                break;
            }
            case R.id.text_input: {
                showKeyboard();
                break;
            }
            case R.id.btn_submit: {
                if (callback != null) {
                    // Passes the raw text; trimming and the blank check are left to the callback.
                    callback.onSend(getInputText());
                }
                break;
            }
            default:
                break;
        }
    }
    @SuppressWarnings("deprecation")
    private void registerLayoutListener() {
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        if (vto != null) {
            // The reference is kept so onDestroyView can unregister it.
            layoutListener = new KeyboardLayoutListener(this);
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void registerTextListeners() {
        textInput.setOnEditorActionListener(new EditorActionListener(this));
        textInput.addTextChangedListener(new CommentTextWatcher(this));
    }

    private void showEmoPanel() {
        Logger.info("CommentPostBoxFragment", "showPopupWindow");

        // Does nothing when the popup is already up or the fragment is leaving its activity, so no
        // popup is shown over a window that is going away.
        if (!popupWindow.isShowing() && isAlive()) {
            // The placeholder opens only when the keyboard is down, which lifts the input row by
            // the popup's height.
            if (keyboardVisible) {
                emoPanelHolder.setVisibility(View.GONE);
            } else {
                emoPanelHolder.setVisibility(View.VISIBLE);
            }
            // Sized again on each show, because keyboardHeight may have been measured again since
            // the popup was built.
            popupWindow.setHeight(getKeyboardHeight());
            updatePanelHeight();
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

            //得到表情后切换图标
            btnKeyboard.setVisibility(View.VISIBLE);
            btnEmotion.setVisibility(View.GONE);

            //通知外界键盘显示隐藏状态
            if (callback != null) {
                // Reports the keyboard state as last measured; this method does not change it.
                callback.onKeyboardToggled(keyboardVisible);
            }
        }
    }

    private void updatePanelHeight() {
        // Skipped when the holder has no layout params yet; otherwise the holder and the emoticon
        // view both get the keyboard height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emoPanelHolder.getLayoutParams();
        if (params != null) {
            params.height = getKeyboardHeight();
            emoPanelHolder.setLayoutParams(params);
            emoView.setLayoutParams(params);
        }
    }

    /**
     * Read on each text change, so a new limit applies from the next edit on.
     */
    public void setMaxLength(int length) {
        maxLength = length;
    }

    /**
     * Hides the whole box (row, placeholder, keyboard and popup) and then tells the host; nothing
     * happens before the views are bound.
     */
    public void hidePanel() {
        if (ready) {
            layoutBox.setVisibility(View.GONE);
            emoPanelHolder.setVisibility(View.GONE);
            // hideKeyboard also hides the row and swaps in the keyboard icon; the delayed runnable
            // below swaps the icons back.
            hideKeyboard();
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // Restore the emotion button after a short delay
            postDelayed(new HidePanelRunnable(this), 50);

            if (callback != null) {
                callback.onPanelHidden();
            }
        }
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    private void showKeyboard() {
        Logger.info("CommentPostBoxFragment", "showKeyboard start");
        if (ready) {
            // The popup and the keyboard use the same area, so the popup is closed first.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Asks for the keyboard only when the layout listener has not already seen it up.
            if (keyboardVisible == false) {
                Logger.info("CommentPostBoxFragment", "isKeyBoardVisible == false");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
            Logger.info("CommentPostBoxFragment", "change other btn");

            //切换到键盘图标
            btnKeyboard.setVisibility(View.GONE);
            btnEmotion.setVisibility(View.VISIBLE);

            //切换到输入状态
            layoutBox.setVisibility(View.VISIBLE);

            //通知外界键盘显示隐藏状态
            if (callback != null) {
                // keyboardVisible still holds the value from before the request here, because only
                // the layout listener updates it, on a later layout pass.
                callback.onKeyboardToggled(keyboardVisible);
            }
        }
    }

    private void hideKeyboard() {
        if (inputMethodManager != null) {
            // Hides the keyboard through the edit text's window token; the icons and the row
            // change only once the views are bound.
            inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        }
        if (ready) {
            //切换到keyboard图标
            btnKeyboard.setVisibility(View.VISIBLE);
            btnEmotion.setVisibility(View.GONE);

            //关闭编辑栏
            layoutBox.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the keyboard and popup but leaves the text row open with the emoticon icon; unlike
     * hidePanel it does not notify the callback.
     */
    public void closePanel() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        }
        if (ready) {
            popupWindow.dismiss();

            //切换到表情图标
            btnKeyboard.setVisibility(View.GONE);
            btnEmotion.setVisibility(View.VISIBLE);

            //切换到输入状态
            layoutBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True focuses the edit text and raises the keyboard through showKeyboard; false only puts the
     * row in text mode without the keyboard; nothing happens before textInput is bound.
     */
    public void switchToInput(boolean focusOnTextEdit) {
        if (textInput != null) {
            if (focusOnTextEdit) {
                textInput.requestFocus();
                showKeyboard();
            } else {
                //切换到表情图标
                btnKeyboard.setVisibility(View.GONE);
                btnEmotion.setVisibility(View.VISIBLE);

                //切换到输入状态
                layoutBox.setVisibility(View.VISIBLE);

                //通知外界键盘显示隐藏状态
                if (callback != null) {
                    callback.onKeyboardToggled(keyboardVisible);
                }
            }
        }
    }

    final String getInputText() {
        // Gives an empty string instead of null before binding or when the field holds no text, so
        // callers can trim it directly.
        return textInput == null ? "" : (textInput.getText() == null ? "" : textInput.getText().toString());
    }

    public void setCallback(ChatBoxCallback cb) {
        callback = cb;
    }

    private boolean isAlive() {
        Activity activity = getActivity();
        // All five checks must pass; getActivity returns null once the fragment is detached.
        return activity != null && !activity.isFinishing() && !isRemoving() && !isDetached() && isAdded();
    }

    public void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
}
