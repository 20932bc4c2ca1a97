/*
 * Makes the tapped server-environment entry the only checked one and saves its id to the default
 * shared preferences. For ids other than 1001, it also applies the entry's config to the network
 * layer and reloads the category trees. Entries are matched by key, where each key is
 * TinNewService followed by the environment id.
 */
package com.tencent.oscar.module.settings;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.tencent.component.utils.Pair2;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.widgets.RadioPreference;
import com.tencent.oscar.utils.network.NetworkManager2;
import com.tencent.oscar.utils.network.wns.EnvConfig;
import com.tencent.oscar.utils.network.wns.WnsEnvironment;

class ServerEntryClickListener implements Preference.OnPreferenceClickListener {
    final ServerSettingActivity activity;

    ServerEntryClickListener(ServerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The clicked preference must be a RadioPreference, or this cast throws
        // ClassCastException.
        String key = ((RadioPreference) preference).getKey();

        // A single pass both checks the matching entry and unchecks every other one. For example,
        // the key TinNewService3 checks only the pair whose environment id is 3.
        for (Pair2<RadioPreference, EnvConfig> pair : activity.radioPreferences) {
            WnsEnvironment environment = pair.second.getEnvironment();

            if (key.equals("TinNewService" + environment.getId())) {
                pair.first.setChecked(true);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LifePlayApplication.get());
                SharedPreferences.Editor editor = preferences.edit();
                // commit writes synchronously, so the saved id is stored before the network config
                // is switched.
                editor.putInt("TinNewService", environment.getId()).commit();

                // 1001 is the custom server entry, which is not switched to here
                if (environment.getId() != 1001) {
                    NetworkManager2.getInstance().addConfig(pair.second);
                    LifePlayApplication.getMaterialBusiness().refreshCategoryTrees();
                }
            } else {
                pair.first.setChecked(false);
            }
        }

        ((RadioPreference) preference).setChecked(true);

        // Returning false reports the click as unhandled, so the preference's own click handling
        // still runs.
        return false;
    }
}
