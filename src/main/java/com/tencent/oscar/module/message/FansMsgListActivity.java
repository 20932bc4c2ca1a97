package com.tencent.oscar.module.message;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.oscar.R;

/**
 * 粉丝消息: the same paged list as the system messages, for the fans chat ("&lt;uid&gt;_fan") that
 * the message tab passes as "chater_id".
 */
public class FansMsgListActivity extends SystemMsgListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.user_list_title_follower);
        ((TextView) findViewById(R.id.user_list_no_content_tip_text)).setText(R.string.no_fans);
    }
}
