/*
 * Contract for a tab page in the profile pager: it receives the user and callbacks, reloads on
 * request, and reports whether it can scroll up, which controls pull-to-refresh.
 */
package com.tencent.oscar.module.main.profile.page;

import com.tencent.oscar.model.User;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;

public interface ProfilePage extends TabVisibilityListener {

    void showUser(User user);

    void setResultCallback(ResultCallback resultCallback);

    void setActionCallback(ActionCallback actionCallback);

    void setUserCallback(UserCallback userCallback);

    void reload();

    boolean canScrollUp();
}
