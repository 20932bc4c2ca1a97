/*
 * Builds a radio list of server environments in code, one entry for each config from
 * NetworkManager2 that has an environment. Every entry shares one ServerEntryClickListener and is
 * paired with its config in radioPreferences. The entry whose environment id equals the stored
 * value under KEY_TIN_NEW_SERVICE is shown as checked.
 */
package com.tencent.oscar.module.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tencent.component.utils.Logger;
import com.tencent.component.utils.Pair2;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.widgets.RadioPreference;
import com.tencent.oscar.utils.network.NetworkManager2;
import com.tencent.oscar.utils.network.wns.WnsEnvironment;
import com.tencent.oscar.utils.network.wns.EnvConfig;

import java.util.ArrayList;

public class ServerSettingActivity extends PreferenceActivity{

    public static final String KEY_TIN_NEW_SERVICE = "TinNewService";
    /**
     * Links each radio entry to its config, for use outside onCreate.
     */
    ArrayList<Pair2<RadioPreference,EnvConfig>> radioPreferences = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i("ServerSettingFragment", "on create");
        super.onCreate(savedInstanceState);
        PreferenceManager manager = getPreferenceManager();
        final PreferenceScreen screen = manager.createPreferenceScreen(this);
        setPreferenceScreen(screen);

        ServerEntryClickListener listener = new ServerEntryClickListener(this);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(LifePlayApplication.get());
        // Holds the id of the chosen environment; -1 when nothing has been saved, so no entry
        // starts checked.
        int index = preferences.getInt(KEY_TIN_NEW_SERVICE, -1);
        ArrayList<EnvConfig> list = NetworkManager2.getInstance().getConfigs();

        if(list != null){
            for(EnvConfig config : list){
                WnsEnvironment wnsEnvironment = config.getEnvironment();
                if(wnsEnvironment != null){
                    RadioPreference preference = new RadioPreference(this, null);
                    // Each key is the prefix plus the environment id, e.g. id 1001 gives
                    // "TinNewService1001".
                    preference.setKey(KEY_TIN_NEW_SERVICE + wnsEnvironment.getId());
                    preference.setTitle(wnsEnvironment.getDescription());
                    preference.setWidgetLayoutResource(R.layout.radiopreference);
                    // WORK_ENVIROMENT is the only entry whose default value is true.
                    if(wnsEnvironment == WnsEnvironment.WORK_ENVIROMENT){
                        preference.setDefaultValue(true);
                    }else{
                        preference.setDefaultValue(false);
                    }
                    screen.addPreference(preference);
                    if(preference != null){
                        preference.setOnPreferenceClickListener(listener);
                        // Checked state comes from the stored id, not from the default value.
                        preference.setRadioChecked((index == wnsEnvironment.getId()));
                        radioPreferences.add(new Pair2<>(preference, config));
                        if(wnsEnvironment.getId() == 1001){
                        }
                    }
                }
            }
        }
    }
}
