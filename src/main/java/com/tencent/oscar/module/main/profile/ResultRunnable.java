/*
 * Applies a PersonalPageResponse on the main thread. The work is skipped once the fragment's
 * isActivityAlive check fails.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.utils.request.event.PersonalPageResponse;

class ResultRunnable implements Runnable {

    final FragmentResultCallback callback;
    final PersonalPageResponse result;

    ResultRunnable(FragmentResultCallback callback, PersonalPageResponse request) {
        this.callback = callback;
        this.result = request;
    }

    @Override
    public void run() {
        if (this.callback.parent.fragment.isActivityAlive()) {
            // Any of the three listed source codes sets fragment.blacklisted to true; other codes
            // leave it as it was. The flag is never cleared here.
            switch (result.source) {
                case -2001001:
                case -2001002:
                case -2001003:
                    callback.parent.fragment.blacklisted = true;
            }
            // The refresh indicator is stopped for every response, blacklisting or not.
            this.callback.parent.fragment.presenter.setRefreshing(false);
        }
    }
}
