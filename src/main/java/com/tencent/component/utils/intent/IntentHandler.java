package com.tencent.component.utils.intent;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
    /**
     * @return whether the intent was handled
     */
    boolean handle(Context context, Intent intent);
}
