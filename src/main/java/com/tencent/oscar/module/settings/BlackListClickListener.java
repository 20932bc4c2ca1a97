/*
 * Opens BlackListActivity and carries the id of the user passed in by SettingsActivity in the
 * person_id extra.
 */
package com.tencent.oscar.module.settings;

import android.content.Intent;
import android.view.View;

import com.tencent.oscar.model.User;

class BlackListClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;
    final User user;

    BlackListClickListener(SettingsActivity settingsActivity, User user) {
        this.settingsActivity = settingsActivity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // When SettingsActivity got null from getCurrUser, the screen still opens, with an empty
        // person_id.
        settingsActivity.startActivity(new Intent(settingsActivity, BlackListActivity.class).putExtra("person_id", user == null ? "" : user.id));
    }
}
