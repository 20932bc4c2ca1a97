package com.tencent.oscar.module.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.module.splash.SplashActivity;

/**
 * Each test button opens the app through one scheme URI, the way another app would, so the
 * splash screen and the main screen handle it: 1 discovery, 2 messages, 3 own profile, 4 a feed,
 * 5 a topic.
 */
class SchemeTestClickListener implements View.OnClickListener {
    final SchemeTestActivity activity;

    SchemeTestClickListener(SchemeTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String uri;
        switch (v.getId()) {
            case R.id.test_1:
                uri = "toscar://discover?refer=2";
                break;
            case R.id.test_2:
                uri = "toscar://message?refer=2";
                break;
            case R.id.test_3:
                uri = "toscar://profile?refer=2";
                break;
            case R.id.test_4:
                uri = "toscar://feed?refer=2&feed_id=1";
                break;
            default:
                uri = "toscar://topic?refer=2&topic_id=1";
                break;
        }
        Logger.d(SchemeTestActivity.TAG, "open " + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClass(activity, SplashActivity.class);
        activity.startActivity(intent);
    }
}
