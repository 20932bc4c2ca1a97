/*
 * Single no-argument callback that a ProfilePage accepts through setActionCallback.
 */
package com.tencent.oscar.module.main.profile.page;

public interface ActionCallback {

    void onAction();
}
