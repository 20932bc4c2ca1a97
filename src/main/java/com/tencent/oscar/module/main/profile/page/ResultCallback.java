package com.tencent.oscar.module.main.profile.page;

import com.tencent.oscar.utils.request.event.PersonalPageRequest;

public interface ResultCallback {
    /**
     * Receives a PersonalPageRequest passed back from a profile page.
     */
    void onResult(PersonalPageRequest request);
}
