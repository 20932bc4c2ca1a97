/*
 * Shows a full-screen flower gift picker that offers preset counts of 1, 3 or 9 plus a
 * custom-count dialog, and posts the chosen count for a feed through PostGiftRequest. The user's
 * flower balance is read once at construction, shown on screen, and used to gate the preset send.
 * FlowerInputDialog reads this dialog's package-private fields to run its own checks and to post
 * its gift. The constructor calls show() itself, so creating an instance is enough to display it.
 */
package com.tencent.oscar.module.flower;

import CALNEBEX.stMetaFeed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.widgets.SafeDialog;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

import java.lang.ref.WeakReference;

public class FlowerGiftDialog extends SafeDialog implements View.OnClickListener {
    /**
     * Held weakly so the dialog does not keep the anchor view reachable; it is handed unchanged to
     * PostGiftRequest.
     */
    WeakReference<View> anchorView;
    stMetaFeed feed;
    /**
     * Balance snapshot taken in the constructor; nothing here refreshes it while the dialog is
     * open.
     */
    int flowerNum;
    /**
     * Count sent by the gift button; defaults to 1 until a preset is tapped.
     */
    private int selectedCount = 1;
    private ImageView gift1Image;
    private ImageView gift3Image;
    private ImageView gift9Image;

    public FlowerGiftDialog(Context context, View anchorView, stMetaFeed feed) {
        super(context, R.style.TransparentNoTitle);
        this.anchorView = new WeakReference<>(anchorView);
        this.feed = feed;

        this.flowerNum = LifePlayApplication.getCurrUser().wealthInfo.mFlowerNum;

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_flower_gift);

        gift1Image = (ImageView) findViewById(R.id.flower_gift_1);
        gift3Image = (ImageView) findViewById(R.id.flower_gift_3);
        gift9Image = (ImageView) findViewById(R.id.flower_gift_9);

        ((TextView) findViewById(R.id.flower_num)).setText(String.format(
                context.getString(R.string.flower_gift_num), flowerNum));

        gift1Image.setOnClickListener(this);
        gift3Image.setOnClickListener(this);
        gift9Image.setOnClickListener(this);
        // Every clickable child routes into onClick, which dispatches on the view id.
        findViewById(R.id.flower_gift_input).setOnClickListener(this);
        findViewById(R.id.entry).setOnClickListener(this);
        findViewById(R.id.flower_gift).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();

        switch (view.getId()) {
            // Dismisses before opening the account screen; the context was read above, so it stays
            // usable after dismissal.
            case R.id.entry: {
                dismiss();
                context.startActivity(new Intent(context, FlowerAccountActivity.class));

                ReportInfo info = ReportInfo.create(13, 11);
                info.setRefer("2");
                DataReporter.getInstance().submit(info);

                break;
            }
            case R.id.flower_gift_1:
                selectedCount = 1;
                gift1Image.setImageResource(R.drawable.flower_gift_selected);
                gift3Image.setImageResource(R.drawable.flower_gift_unselected);
                gift9Image.setImageResource(R.drawable.flower_gift_unselected);
                break;
            case R.id.flower_gift_3:
                selectedCount = 3;
                gift1Image.setImageResource(R.drawable.flower_gift_unselected);
                gift3Image.setImageResource(R.drawable.flower_gift_selected);
                gift9Image.setImageResource(R.drawable.flower_gift_unselected);
                break;
            case R.id.flower_gift_9:
                selectedCount = 9;
                gift1Image.setImageResource(R.drawable.flower_gift_unselected);
                gift3Image.setImageResource(R.drawable.flower_gift_unselected);
                gift9Image.setImageResource(R.drawable.flower_gift_selected);
                break;
            // Resets the preset highlight to the single flower and then opens the custom dialog,
            // which posts its own count and never writes selectedCount.
            case R.id.flower_gift_input:
                selectedCount = 1;
                gift1Image.setImageResource(R.drawable.flower_gift_selected);
                gift3Image.setImageResource(R.drawable.flower_gift_unselected);
                gift9Image.setImageResource(R.drawable.flower_gift_unselected);
                new FlowerInputDialog(this, context);
                break;
            case R.id.flower_gift:
                // Sends only when the snapshot balance covers the preset. For example, a balance
                // of 5 allows 1 or 3, but choosing 9 shows the not-enough toast and leaves the
                // dialog open.
                if (flowerNum >= selectedCount) {
                    dismiss();
                    new PostGiftRequest(anchorView, feed, selectedCount);
                } else {
                    new FlowerGiftToast(false, context.getString(R.string.flower_gift_not_enough));
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
