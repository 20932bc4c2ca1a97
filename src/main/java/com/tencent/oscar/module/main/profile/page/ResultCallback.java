package com.tencent.oscar.module.main.profile.page;

import com.tencent.oscar.utils.request.event.PersonalPageResponse;

public interface ResultCallback {
    /**
     * Receives a PersonalPageResponse passed back from a profile page.
     */
    void onResult(PersonalPageResponse request);
}
