/*
 * Builds the common stReqHeader that NetworkRequest.encode adds to each packet. It fills in
 * channel id 0, the platform name, the app version code and the current user id.
 */
package com.tencent.oscar.utils.network;

import NS_KING_PUBLIC.stReqHeader;

import android.text.TextUtils;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.login2.BaseLoginManager;

public final class RequestHeaders {

    private static final String LOG_TAG = RequestHeaders.class.getSimpleName();

    public static stReqHeader buildHeader() {
        stReqHeader header = new stReqHeader();
        // An exception while filling fields is only logged; the partly filled header is still
        // returned, so encode always gets a header object.
        try {
            header.iChid = 0;
            // Prefers the login manager's uid and falls back to the active account id when it is
            // empty.
            header.person_id = TextUtils.isEmpty(BaseLoginManager.sLoginUid)
                    ? LifePlayApplication.getAccountManager().getActiveAccountId() : BaseLoginManager.sLoginUid;
            header.platform = "Android";
            header.appversion = DeviceUtils.getVersionCode(LifePlayApplication.get());
        } catch (Exception e) {
            Logger.e(LOG_TAG, "buildHeader got error. ", e);
        }
        return header;
    }
}
