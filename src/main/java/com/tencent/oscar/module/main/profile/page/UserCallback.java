/*
 * Callback that receives a loaded User; ProfilePage.setUserCallback accepts it.
 */
package com.tencent.oscar.module.main.profile.page;

import com.tencent.oscar.model.User;

public interface UserCallback {

    void onUserLoaded(User user);
}
