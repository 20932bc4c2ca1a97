/*
 * Shows the page from ApiUrls.agreementUrl in the shared WebviewBaseActivity, opened from the
 * about screen through the static browse helper.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import com.tencent.oscar.config.ApiUrls;
import com.tencent.oscar.module.webview.WebviewBaseActivity;

class LicenseClickListener implements View.OnClickListener {

    final AboutActivity activity;

    LicenseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebviewBaseActivity.browse(activity, ApiUrls.agreementUrl(), WebviewBaseActivity.class);
    }

}
