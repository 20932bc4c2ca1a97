/*
 * Click listener whose only job is to call the activity's openLibrary with the clicked view;
 * create wraps the given activity in a new instance.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

final class OpenLibraryClickListener implements View.OnClickListener {
    private final ActorShowActivity activity;

    private OpenLibraryClickListener(ActorShowActivity activity) {this.activity = activity;}

    public static View.OnClickListener create(ActorShowActivity activity) {
        return new OpenLibraryClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openLibrary(v);
    }
}
