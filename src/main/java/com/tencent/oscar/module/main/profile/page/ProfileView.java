/*
 * Profile header contract built on the tab pager. showProfile fills the header for a user and
 * chooses between the own-profile and other-user layouts and the embedded mode. The other methods
 * update the draft badge, the refresh spinner and the settings dot, trigger a reload of the
 * current page, and install click listeners on header elements.
 */
package com.tencent.oscar.module.main.profile.page;

import android.view.View;

import com.tencent.oscar.model.User;

public interface ProfileView extends ProfileTabView {

    void showProfile(User user, boolean isSelfProfile, boolean isEmbedded);

    void setDraftCount(Integer count);

    void setRefreshing(boolean isRefreshing);

    void hideSettingsDot();

    void setBackgroundClickListener(View.OnClickListener listener);

    void refresh();

    void setAvatarClickListener(View.OnClickListener listener);

    void setLevelTipClickListener(View.OnClickListener listener);

    void setFollowingClickListener(View.OnClickListener listener);

    void setFriendClickListener(View.OnClickListener listener);

    void setFollowerClickListener(View.OnClickListener listener);

    void setDraftClickListener(View.OnClickListener listener);

    void setSettingsClickListener(View.OnClickListener listener);

    void setMoreClickListener(View.OnClickListener listener);

    void setBackClickListener(View.OnClickListener onClickListener);
}
