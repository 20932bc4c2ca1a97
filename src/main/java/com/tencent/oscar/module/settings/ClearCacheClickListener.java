/*
 * Clears the disk cache from the settings screen and confirms it with a toast.
 */
package com.tencent.oscar.module.settings;

import android.view.View;
import android.widget.TextView;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.utils.cache.DiskCache;

class ClearCacheClickListener implements View.OnClickListener {

    final SettingsActivity settingsActivity;
    final TextView clearCacheTextView;

    ClearCacheClickListener(SettingsActivity settingsActivity, TextView clearCacheTextView) {
        this.settingsActivity = settingsActivity;
        this.clearCacheTextView = clearCacheTextView;
    }

    @Override
    public void onClick(View v) {
        // The size label is reset to the same 0.00 plus M form that SettingsActivity builds with
        // DecimalFormat, and this happens before DiskCache.clearAll is called.
        clearCacheTextView.setText("0.00M");
        DiskCache.clearAll();
        ToastUtils.show(settingsActivity, settingsActivity.getString(R.string.setting_clear_cache_tip));
    }
}
