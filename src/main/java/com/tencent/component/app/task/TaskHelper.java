package com.tencent.component.app.task;

import android.app.Activity;
import android.content.Intent;

public final class TaskHelper {

    private TaskHelper() {
    }

    /**
     * Ends the task with RESULT_OK and the data.
     */
    public static void complete(Activity activity, Intent data) {
        finish(activity, Activity.RESULT_OK, data);
    }

    /**
     * Ends the task with RESULT_CANCELED; data may be null.
     */
    public static void cancel(Activity activity, Intent data) {
        finish(activity, Activity.RESULT_CANCELED, data);
    }

    private static void finish(Activity activity, int resultCode, Intent data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setResult(resultCode, data);
        activity.finish();
    }
}
