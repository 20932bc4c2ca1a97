/*
 * Test screen that opens a reply input popup from a single full-screen button. The activity
 * listens for the post action, shows the reply text in a toast, and closes the popup.
 */
package com.tencent.oscar.module_ui.test.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.tencent.component.utils.Toaster;
import com.tencent.oscar.module_ui.reply.widget.ReplyListener;
import com.tencent.oscar.module_ui.reply.widget.popup.ReplyPopup;
import com.tencent.oscar.module_ui.test.BaseUIActivity;

public class TestReplyActivity extends BaseUIActivity implements ReplyListener {

    private ReplyPopup replyPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button button = new Button(this);
        button.setText("弹出回复输入框");
        setContentView(button);

        button.setOnClickListener(view -> showReplyPopup(button, view));
    }

    final void showReplyPopup(Button button, View view) {
        // The popup is built on the first click and reused afterwards, so its listener is set only
        // once.
        if (replyPopup == null) {
            replyPopup = new ReplyPopup(this);
            replyPopup.setReplyListener(this);
        }
        replyPopup.showAtLocation(button, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPostClick(String replyString) {
        Toaster.show(this, replyString);
        // replyPopup is set here, because this activity is registered only as that popup's
        // listener.
        replyPopup.dismiss();
    }
}
