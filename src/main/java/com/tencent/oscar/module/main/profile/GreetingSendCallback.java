/*
 * Sends a greeting message to the profile's user through the message business. The request id
 * returned by postMsg is appended to fragment.greetingRequestIds.
 */
package com.tencent.oscar.module.main.profile;

import android.text.TextUtils;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;

class GreetingSendCallback implements TextSubmitListener {

    final ProfileFragment fragment;

    GreetingSendCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextSubmitted(String s) {
        // s must be non-null, since trim is called on it. Input of only whitespace, such as "  ",
        // trims to empty and falls through to the default text.
        String contentText = s.trim();
        if (TextUtils.isEmpty(contentText)) {
            // The fallback text is the user's nick followed by the greeting_hint string, so
            // fragment.user must be set here.
            contentText = this.fragment.user.nick + this.fragment.getContext().getString(R.string.greeting_hint);
        }
        this.fragment.greetingRequestIds.add(LifePlayApplication.getMessageBusiness().postMsg(this.fragment.user.id, 0, contentText));
    }
}
