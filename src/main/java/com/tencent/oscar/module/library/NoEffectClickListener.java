package com.tencent.oscar.module.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.oscar.R;

/**
 * For the effects library: returns without a material, meaning the effect is removed.
 */
class NoEffectClickListener implements View.OnClickListener {
    private final MaterialLibraryTabActivity activity;

    NoEffectClickListener(MaterialLibraryTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
        activity.overridePendingTransition(R.anim.keep_still, R.anim.bottom_out);
    }
}
