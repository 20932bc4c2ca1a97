/*
 * Opens the report screen in user-report mode from the chat's action sheet, then dismisses the
 * sheet.
 */
package com.tencent.oscar.module.message.chat;

import android.content.Intent;
import android.view.View;

import com.tencent.oscar.module.settings.ReportIllegalActivity;
import com.tencent.oscar.widget.dialog.ActionSheet;

class ComplainClickListener implements View.OnClickListener {
    final ChatDetailActivity owner;
    final ActionSheet dialog;

    ComplainClickListener(ChatDetailActivity owner,
            ActionSheet dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Started from the chat activity held as owner, so the report screen opens above the chat.
        Intent intent = new Intent(owner, ReportIllegalActivity.class);
        intent.putExtra("report_type", ReportIllegalActivity.TYPE_USER);
        owner.startActivity(intent);
        dialog.dismiss();
    }
}
