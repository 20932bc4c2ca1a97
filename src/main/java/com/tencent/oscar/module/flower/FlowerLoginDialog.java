/*
 * Shows a small centered prompt whose HTML-formatted text links to the flower account screen. It
 * closes itself after three seconds, on a touch outside, or when the text is tapped.
 */
package com.tencent.oscar.module.flower;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.widgets.SafeDialog;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

public class FlowerLoginDialog extends SafeDialog implements View.OnClickListener, Runnable {
    public FlowerLoginDialog(Context context) {
        super(context, R.style.TransparentNoTitle);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_flower_login);
        setCanceledOnTouchOutside(true);

        TextView textView = (TextView) findViewById(R.id.entry);
        textView.setText(Html.fromHtml(context.getString(R.string.flower_login)));
        textView.setOnClickListener(this);
        // The dialog is its own Runnable, so this delayed post calls run() and dismisses it after
        // 3000 ms even if the user never interacts.
        textView.postDelayed(this, 3000);

        show();
    }

    @Override
    public void run() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();

        Context context = getContext();
        context.startActivity(new Intent(context, FlowerAccountActivity.class));

        ReportInfo info = ReportInfo.create(13, 11);
        // Same report as the account entry in the gift dialogs, differing only in the refer value.
        info.setRefer("3");
        DataReporter.getInstance().submit(info);
    }
}
