/*
 * Lets the user type a custom flower count on top of FlowerGiftDialog and checks it against a
 * fixed cap and the parent's balance snapshot. On success it closes both dialogs and posts the
 * gift for the parent's feed and anchor. Submission comes from the gift button or from any editor
 * action on the input field. The constructor shows the dialog, forces the soft keyboard visible
 * and lets the window resize around it.
 */
package com.tencent.oscar.module.flower;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.widgets.SafeDialog;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class FlowerInputDialog extends SafeDialog implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Upper bound for one gift, set to 1314 in the constructor and also shown in the input hint.
     */
    private final int maxFlowers;
    final FlowerGiftDialog parent;
    private TextView editText;

    FlowerInputDialog(FlowerGiftDialog outer, Context context) {
        super(context, R.style.TransparentNoTitle);
        parent = outer;
        maxFlowers = 1314;

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_flower_input);
        ((FlowerLayout) findViewById(R.id.root)).setDialog(this);

        ((TextView) findViewById(R.id.flower_num)).setText(String.format(
                context.getString(R.string.flower_gift_num), parent.flowerNum));

        findViewById(R.id.space).setOnClickListener(this);
        findViewById(R.id.entry).setOnClickListener(this);
        findViewById(R.id.gift).setOnClickListener(this);
        editText = (TextView) findViewById(R.id.edit);
        editText.setHint(String.format(context.getString(R.string.flower_gift_input_hint), maxFlowers));
        editText.setOnEditorActionListener(this);
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.entry:
                dismiss();
                // Closes the parent as well, so neither dialog stays open over the account screen.
                parent.dismiss();

                Context context = getContext();
                context.startActivity(new Intent(context, FlowerAccountActivity.class));
                ReportInfo info = ReportInfo.create(13, 11);
                info.setRefer("2");
                DataReporter.getInstance().submit(info);

                break;
            case R.id.space:
                dismiss();
                break;
            case R.id.gift:
                submitGift();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        submitGift();
        return true;
    }

    private void submitGift() {
        Context context = getContext();
        try {
            int flowerNum = Integer.parseInt(editText.getText().toString());
            // Checks run in this order: over the cap, over the balance, then non-positive. With a
            // balance of 50, an entry of 2000 reports too many, 60 reports not enough, and 0 or -5
            // get the generic failure.
            if (flowerNum > maxFlowers) {
                new FlowerGiftToast(false, String.format(context.getString(R.string.flower_gift_too_many), maxFlowers));
            } else if (flowerNum > parent.flowerNum) {
                new FlowerGiftToast(false, context.getString(R.string.flower_gift_not_enough));
            } else if (flowerNum <= 0) {
                new FlowerGiftToast(false, null);
            } else {
                dismiss();
                parent.dismiss();
                new PostGiftRequest(parent.anchorView, parent.feed, flowerNum);
            }
        } catch (NumberFormatException e) {
            new FlowerGiftToast(false, null);
        }
    }
}
