/*
 * Builds the UserApi returned by LifePlayApplication.getUserInfoBusiness. That getter passes a
 * null Void key, which the factory ignores.
 */
package com.tencent.oscar.app;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.module.chat.UserApi;

final class UserInfoBusinessProvider extends LazyInstance<UserApi, Void> {
    @Override
    protected UserApi create(Void key) {
        return createUserInfo(key);
    }

    protected UserApi createUserInfo(Void void1) {
        return new UserApi();
    }
}
