/*
 * Shows a bottom sheet dialog: a column of buttons added at runtime above a cancel button, over a
 * background that fades in. The constructor inflates the layout, binds views and creates the
 * main-thread handler; addButton styles each new button by a type code, and show reveals the sheet
 * through ShowAnimationTask. CancelClickListener, ButtonTextUpdater and ShowAnimationTask work on
 * its package-private fields, and the sheet closes from the cancel button, the menu key or a press
 * above the buttons.
 */
package com.tencent.oscar.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.widgets.SafeDialog;

import java.util.ArrayList;

public class ActionSheet extends SafeDialog implements DialogInterface.OnCancelListener {

    protected Context context = null;
    /**
     * Source of colors and backgrounds in addButton; the constructor sets it to the same context
     * as context.
     */
    protected Context hostContext = null;

    /**
     * Holds the latest slide-in animation, assigned by ShowAnimationTask.
     */
    TranslateAnimation slideAnimation;

    RelativeLayout background;
    LinearLayout container;

    private TextView titleView;
    Button cancelButton;
    private LinearLayout buttonContainer;

    /**
     * Incremented on each addButton, so it matches the size of buttons.
     */
    private int buttonCount = 0;
    private ArrayList<Button> buttons = new ArrayList<>();

    /**
     * When set, it is called with a null view from onCancel.
     */
    private View.OnClickListener cancelListener = null;

    private Handler handler;

    public ActionSheet(Context context, boolean showTitle) {
        // The flag only picks between the two transparent styles, with and without a title.
        this(context, showTitle ? R.style.TransparentWithTitle : R.style.TransparentNoTitle);
    }

    public ActionSheet(Context context, int style) {
        super(context, style);

        this.context = context;
        this.hostContext = context;

        setContentView(R.layout.dialog_comm_actionsheet);

        // initViews looks up ids in the layout set just before, and initListeners creates the
        // handler that show posts to.
        initViews();
        initListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the sheet, and the event still goes on to default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    public Button addButton(String text, int type, View.OnClickListener listener) {
        Button button = new Button(context);
        // Adding the button first lets the LinearLayout give it LinearLayout.LayoutParams; a new
        // view has none until it is added.
        buttonContainer.addView(button);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height comes from the bottom tab bar dimension and the bottom margin from the horizontal
        // line dimension, leaving a thin gap between stacked buttons.
        layoutParams.height =
                (int) context.getResources()
                        .getDimension(R.dimen.main_bottom_tab_bar_height);
        layoutParams.bottomMargin =
                (int) context.getResources()
                        .getDimension(R.dimen.common_horizontal_line_height);
        layoutParams.gravity = Gravity.CENTER;
        button.setLayoutParams(layoutParams);
        button.setText(text);

        int resId;
        int textColor;
        // type sets color and background: 1 red, 2 the cancel-style background, 3 black with a
        // trailing logo image, 4 bold yellow, 5 a fixed color, and any other value the default
        // almost_black.
        switch (type) {

            case 1:
                textColor = hostContext.getResources().getColor(R.color.red);
                resId = R.drawable.actionsheet_selector_normal;
                break;

            case 2:
                textColor = 0xff27374B;
                resId = R.drawable.actionsheet_selector_cancel;
                break;
            case 3:
                int padding = DeviceUtils.dpToPx(context, 8.0F);
                textColor = 0xff000000;
                resId = R.drawable.actionsheet_selector_normal;

                SpannableString spannableString = new SpannableString(button.getText());

                Drawable qqLogo = context.getResources().getDrawable(R.drawable.ic_login_qq);
                qqLogo.setBounds(padding, 0, qqLogo.getIntrinsicWidth() + padding, qqLogo.getIntrinsicHeight());
                // The image replaces the last character of the text, so this type needs non-empty
                // text; its bounds start 8dp to the right to space it from the text.
                spannableString.setSpan(new ImageSpan(qqLogo, DynamicDrawableSpan.ALIGN_BASELINE), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(spannableString);
                break;
            case 4:
                textColor = hostContext.getResources().getColor(R.color.yellow);
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                resId = R.drawable.actionsheet_selector_normal;
                break;

            case 5:
                textColor = 0xff1DA7F2;
                resId = R.drawable.actionsheet_selector_normal;
                break;

            default:
                textColor = hostContext.getResources().getColor(R.color.almost_black);
                resId = R.drawable.actionsheet_selector_normal;
        }

        button.setBackgroundDrawable(hostContext.getResources()
                .getDrawable(resId));

        button.setTextColor(textColor);
        // Size is in scaled pixels, the default unit of setTextSize.
        button.setTextSize(16);
        button.setOnClickListener(listener);
        buttonCount++;
        buttons.add(button);

        return button;
    }

    @Override
    public void show() {
        // Does nothing if already showing or if the activity behind context is finishing.
        if (isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();

        // Both stay hidden until ShowAnimationTask runs, so the sheet does not flash in place
        // before sliding.
        container.setVisibility(View.INVISIBLE);
        background.setVisibility(View.INVISIBLE);

        // Deferred to a later main-thread message; the task reads container.getHeight() for the
        // slide distance, which is zero before layout.
        handler.postDelayed(new ShowAnimationTask(this), 0);
    }

    private void initViews() {
        buttonContainer = (LinearLayout) findViewById(R.id.customButtonContainer);
        container = (LinearLayout) findViewById(R.id.mContainer);
        cancelButton = (Button) findViewById(R.id.actionSheetCancelButton);

        cancelButton.setDrawingCacheEnabled(false);

        background = (RelativeLayout) findViewById(R.id.background);
        titleView = (TextView) findViewById(R.id.title);
        // The title starts hidden and empty.
        titleView.setVisibility(View.GONE);
        titleView.setText("");
    }

    private void initListeners() {
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // show posts to this handler, so it must be created during construction.
        handler = new Handler(Looper.getMainLooper());
    }

    public void setCancelText(String text) {
        // Posted to the button's queue; empty or null text hides the cancel button.
        cancelButton.post(new ButtonTextUpdater(this, text));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Any exception from the listener is discarded so cancelling still completes.
        if (cancelListener != null) {
            try {
                cancelListener.onClick(null);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A press above the top of buttonContainer dismisses the sheet, and the event still
            // goes to Dialog.
            if (ev.getY() < buttonContainer.getTop()) {
                dismiss();
            }
        }
        return super.onTouchEvent(ev);
    }

}
