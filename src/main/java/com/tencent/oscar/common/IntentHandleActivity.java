/*
 * Headless activity that passes its launching intent, and any later intent delivered to it, to the
 * application-wide dispatcher, then closes itself once resumed. A handled launch intent has its
 * data URI cleared.
 */
package com.tencent.oscar.common;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;

public class IntentHandleActivity extends BaseActivity {
    private static final String logTag = IntentHandleActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure while reading the extras is caught and logged, so it cannot abort creation
        // before super.onCreate runs.
        try {
            getIntent().getBundleExtra(BaseActivity.class.getName() + ":recreate_state");
        } catch (Exception e) {
            Logger.warn(logTag, "getExtras error:", e);
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && dispatchIntent(intent)) {
            intent.setData(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closing on resume means the activity never stays on screen after dispatching.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchIntent(intent);
    }

    private boolean dispatchIntent(Intent intent) {
        Logger.info(logTag, "dispatch intent" + intent);
        return LifePlayApplication.getIntentDispatcher().dispatch(this, intent);
    }
}
