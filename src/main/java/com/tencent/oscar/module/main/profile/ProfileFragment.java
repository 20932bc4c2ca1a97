/*
 * Shows a user's profile, either the signed-in user's own or another user's named in the factory
 * arguments, and reacts to clicks and server responses. onCreate resolves the user and the two
 * flags, then registers on two event buses and for a local greeting broadcast; onDestroy undoes
 * all three. onViewReady then builds two feed tabs, paints the header through the presenter and
 * binds header listeners that call back into the on*Click methods. The onEvent handlers change the
 * shared user object and repaint it with presenter.showProfile. Most of them act only on responses
 * that match a stored request id, or that concern the own or the shown user. A background image
 * goes from a picker to the crop screen (request 103), then to an upload behind a blocking dialog,
 * which stays up until the matching response deletes the file.
 */
package com.tencent.oscar.module.main.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.main.profile.page.ProfileBaseFragment;
import com.tencent.oscar.module.main.profile.page.ProfilePage;
import com.tencent.oscar.module.main.profile.page.ProfileView;
import com.tencent.oscar.module.settings.AvatarCutActivity;
import com.tencent.oscar.module.settings.SetProfileActivity;
import com.tencent.oscar.module.settings.SettingsActivity;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.module_ui.pager.TabInfo;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedResponse;
import com.tencent.oscar.utils.request.rsp.PostMsgResponse;
import com.tencent.oscar.utils.request.event.BatchFollowCheckResponse;
import com.tencent.oscar.utils.request.event.ChainAuthStatusResponse;
import com.tencent.oscar.utils.request.event.SetUserInfoResponse;
import com.tencent.oscar.utils.request.event.UserInfoResponse;
import com.tencent.oscar.utils.request.event.DraftListChangedEvent;
import com.tencent.oscar.utils.request.event.BackgroundUpdateResponse;
import com.tencent.oscar.utils.request.event.FollowResponse;
import com.tencent.oscar.utils.request.event.BlackListResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.dialog.ActionSheet;
import com.tencent.oscar.widget.dialog.BaseProgressDialog;

import java.io.File;
import java.util.HashSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//切换个人中心
public class ProfileFragment extends ProfileBaseFragment<ProfileView> implements TabVisibilityListener {
    private static final String logTag = ProfileFragment.class.getSimpleName();
    /**
     * Created lazily by showUploadDialog and set back to null on dismiss, so each upload after a
     * dismissal builds a fresh dialog.
     */
    protected BaseProgressDialog uploadDialog;
    protected User user;
    /**
     * Path of the image being cropped; avatarTempFlag says whether that file is a temporary one to
     * delete once the crop result (request 103) comes back.
     */
    protected String avatarPath;
    protected boolean avatarTempFlag;
    /**
     * Id returned by UserApi.setBackgroundAsync; only a BackgroundUpdateResponse carrying the same
     * id closes the dialog and removes backgroundPath.
     */
    protected long backgroundUploadId;
    protected String backgroundPath;
    /**
     * While true, the followers and following lists, the more menu and the greeting dialog are all
     * blocked.
     */
    protected boolean blacklisted = false;
    /**
     * Matched against BlackListResponse.requestId; responses to any other request are ignored.
     */
    long blackListRequestId;
    /**
     * Ids of greeting posts still awaiting a reply. The PostMsgResponse handler ignores any other
     * id and removes each id once its reply arrives.
     */
    HashSet<Long> greetingRequestIds = new HashSet<>();
    private CommentInputDialog greetInputDialog;
    /**
     * Both flags are read from the arguments in onCreate; currentUser switches most click and
     * event handlers between own-profile and other-profile behaviour.
     */
    boolean currentUser;
    boolean fromMain;
    private float titleAlpha = 0;
    /**
     * Registered in onCreate for the local "ShowGreetingDialog" action and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver showGreetingReceiver = new ShowGreetingReceiver(this);

    /**
     * Sequence of the pending follow-status check; a BatchFollowCheckResponse with any other
     * requestId is ignored.
     */
    private long batchCheckSeq;
    /**
     * Makes onTabShown refresh the presenter only the first time the tab is shown.
     */
    private boolean firstLoad = true;

    /**
     * The arguments carry only the two flags and no user; onCreate then takes the user from
     * LifePlayApplication.getCurrUser().
     */
    public static ProfileFragment newCurrentUserInstance(boolean fromMain) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_current_user", true);
        arguments.putBoolean("is_from_main", fromMain);
        fragment.setArguments(arguments);

        return fragment;
    }

    public static ProfileFragment newInstanceForUser(String userId) {
        // If userId names the signed-in user, the own-profile variant is returned so currentUser
        // behaviour applies. Otherwise the argument user is a bare User with only its id set:
        // newInstanceForUser("42") for someone else gives currentUser false and user.id "42".
        boolean isCurrentUser = false;
        User me = LifePlayApplication.getCurrUser();
        if(me != null && me.sameUser(userId)) {
            isCurrentUser = true;
        }

        ProfileFragment fragment;
        if (isCurrentUser) {
            fragment = newCurrentUserInstance(false);
        } else {
            fragment = new ProfileFragment();

            Bundle arguments = new Bundle();
            User user = new User();
            user.id = userId;
            arguments.putBoolean("is_current_user", false);
            arguments.putBoolean("is_from_main", false);
            arguments.putParcelable("user", user);
            fragment.setArguments(arguments);
        }

        return fragment;
    }

    @Override
    protected Class<? extends ProfileView> getViewClass() {
        // Returns the view class from the page package that has the same simple name as this
        // fragment.
        return com.tencent.oscar.module.main.profile.page.ProfileFragment.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both flags stay false and user stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentUser = bundle.getBoolean("is_current_user");
            fromMain = bundle.getBoolean("is_from_main");
            user = bundle.getParcelable("user");
        }

        // For the own profile the argument user is replaced. If the app has no cached current user
        // yet, a User holding only the active account id is used until a UserInfoResponse or
        // SetUserInfoResponse reloads it.
        if (currentUser) {
            user = LifePlayApplication.getCurrUser();
            if (user == null) {
                user = new User();
                user.id = LifePlayApplication.getAccountManager().getActiveAccountId();
            }
        }

        // Each registration must be paired with the unregistering in onDestroy, otherwise the
        // buses keep delivering events to a destroyed fragment.
        ThreadPoolManager.getTertiaryEventBus().register(this);
        ThreadPoolManager.getDefaultEventBus().register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ShowGreetingDialog");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(showGreetingReceiver, filter);

        this.setHasOptionsMenu(true);
    }

    @Override
    protected void onViewReady() {
        // Tabs are set up before the header is shown and its listeners are bound, all through the
        // presenter, which must already exist at this point.
        super.onViewReady();
        setupTabs();
        refreshProfileHeader();
        bindHeaderActions();
    }

    private void refreshProfileHeader() {
        presenter.showProfile(user, currentUser, fromMain);
    }

    private void bindHeaderActions() {
        // BackClickListener holds this fragment and forwards its click to onBackClick.
        presenter.setBackClickListener(BackClickListener.create(this));
        presenter.setAvatarClickListener(ProfileAvatarClickListener.create(this));
        presenter.setBackgroundClickListener(ProfileBackgroundClickListener.create(this));
        presenter.setDraftClickListener(ProfileDraftsClickListener.create(this));
        presenter.setFollowerClickListener(ProfileFollowersClickListener.create(this));
        presenter.setFollowingClickListener(ProfileFollowingClickListener.create(this));
        presenter.setFriendClickListener(ProfileFriendsClickListener.create(this));
        presenter.setLevelTipClickListener(ProfileLevelClickListener.create(this));
        presenter.setMoreClickListener(ProfileMoreClickListener.create(this));
        presenter.setSettingsClickListener(ProfileSettingsClickListener.create(this));
    }

    final void onBackClick(View v) {
        // getActivity is null once the fragment is detached, so the click is then ignored.
        FragmentActivity act = getActivity();
        if (act != null) {
            act.onBackPressed();
        }
    }

    final void onProfileClick(View v) {
        // Own profile opens the profile editor; another user's profile opens the detail screen
        // with the User parcelled under the "USER" extra.
        if (currentUser) {
            Intent intent = new Intent(getContext(), SetProfileActivity.class);
            this.startActivity(intent);
        } else {
            this.startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("USER", user));
        }
    }

    final void onBackgroundClick(View v) {
        // Only the owner can change the background, so clicks on another user's profile do
        // nothing.
        if (currentUser) {
            showAvatarPicker();
        }
    }

    final void onDraftsClick(View v) {
        //数据统计
        startActivity(new Intent(getContext(), DraftsActivity.class));
        DataReporter.getInstance().submit(ReportInfo.create(13,14));
    }

    /**
     * A blacklisted profile does not open its list; 300 selects the followers list. The report is
     * only sent for your own profile.
     */
    final void onFollowersClick(View v) {
        if (!blacklisted) {
            Intent intent = new Intent(getActivity(), UserListActivity.class)
                    .putExtra("person_id", getPersonId())
                    .putExtra("user_list_type", UserListActivity.TYPE_FOLLOWER);
            startActivity(intent);
            if (currentUser){
                //数据统计
                DataReporter.getInstance().submit(ReportInfo.create(13,6));
            }
        }
    }

    /**
     * Same rules as onFollowersClick, with 200 selecting the following list.
     */
    final void onFollowingClick(View v) {
        if (!blacklisted) {
            Intent following = new Intent(getActivity(), UserListActivity.class)
                    .putExtra("person_id", getPersonId())
                    .putExtra("user_list_type", UserListActivity.TYPE_FOLLOWING);
            startActivity(following);
            if (currentUser){
                //数据统计
                DataReporter.getInstance().submit(ReportInfo.create(13,3));
            }
        }
    }

    final void onFriendsClick(View v) {
        // Unlike the follower and following lists, the friends list opens even when blacklisted is
        // true.
        Intent intent = new Intent(getActivity(), UserListActivity.class)
                .putExtra("person_id", getPersonId())
                .putExtra("user_list_type", UserListActivity.TYPE_FRIEND);
        startActivity(intent);
        if (currentUser){
            //数据统计
            DataReporter.getInstance().submit(ReportInfo.create(13,4));
        }
    }

    final void onLevelClick(View v) {
        // Level details exist only for the own profile; clicks elsewhere do nothing and send no
        // report.
        if (currentUser) {
            Intent intent = new Intent(getContext(), UserLevelActivity.class);
            startActivity(intent);
            //数据统计
            DataReporter.getInstance().submit(ReportInfo.create(13,13));
        }
    }

    final void onMoreClick(View v) {
        showUserActionMenu();
    }

    final void onSettingsClick(View v) {
        // The settings dot is hidden before the settings screen opens, so it is already gone when
        // the user comes back.
        presenter.hideSettingsDot();
        Intent intent = new Intent(getContext(), SettingsActivity.class);
        startActivity(intent);
        DataReporter.getInstance().submit(ReportInfo.create(13,2));
    }

    private void setupTabs() {
        // Both tabs use the same grid fragment class and differ only in their arguments. Each
        // copies this fragment's arguments (flags and user) and adds a POSITION byte and a
        // feed_type: 1 for tab 0 and 2 for tab 1.
        String[] tabClasses = new String[]{ProfileFeedGridFragment.class.getName(), ProfileFeedGridFragment.class.getName()};
        TabInfo[] mTabsInfo = new TabInfo[2];
        for(int i = 0; i < mTabsInfo.length; i++) {
            TabInfo info = new TabInfo();
            info.className = tabClasses[i];

            Bundle bundle = new Bundle();
            if (getArguments() != null) {
                bundle.putAll(getArguments());
            }
            bundle.putByte("POSITION", (byte) i);
            bundle.putInt("feed_type", i == 0 ? 1 : 2);

            info.arguments = bundle;
            mTabsInfo[i] = info;
        }

        presenter.setTabs(mTabsInfo);
        presenter.setTabItemListener(new FragmentAttachListener(this));
        // With two tabs, an offscreen limit of 1 keeps both pages alive once they have been
        // created.
        presenter.setOffscreenPageLimit(1);
    }

    final void refreshOtherTabs(int index, User user) {
        // Pushes user to every page except index, so index 0 updates only page 1. Missing pages
        // and pages that are not a ProfilePage are skipped. The bound 2 matches the two tabs built
        // in setupTabs.
        for (int i = 0; i < 2; i++) {
            TabVisibilityListener page = presenter.getPage(i);
            if (page != null && page instanceof ProfilePage) {
                if (index != i) {
                    ((ProfilePage) page).showUser(user);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes all three registrations from onCreate before the base class tears down.
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(showGreetingReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Does not call super; it only starts the draft-count load, which runs for the own profile
        // alone.
        loadPersonData();
    }

    private void showUserActionMenu() {
        // Nothing opens for a blacklisted profile.
        if (!blacklisted) {
            final ActionSheet actionSheet = new ActionSheet(getActivity(), true);
            actionSheet.addButton(getResources().getString(R.string.greet), 0, new GreetOptionClickListener(this, actionSheet));
            // Bit 0x1 of relationship marks the user as blacklisted. The BlackListResponse handler
            // sets and clears this same bit.
            if (user != null && (user.relationship & 0x1) == 1) {
                actionSheet.addButton(getResources().getString(R.string.remove_from_black_list), 0, new RemoveBlackListClickListener(this, actionSheet));
            } else {
                actionSheet.addButton(getResources().getString(R.string.add_to_black_list), 0, new AddBlackListClickListener(this, actionSheet));
            }
            actionSheet.addButton(getResources().getString(R.string.title_complain), 0, new ReportUserClickListener(this, actionSheet));
            actionSheet.setCancelText(getResources().getString(R.string.cancel));
            actionSheet.show();
        }
    }

    private void initGreetDialog() {
        // The dialog is built once, on first use. It caps a greeting at 140 characters and hands
        // sends to a callback that holds this fragment.
        greetInputDialog = new CommentInputDialog(getContext());
        greetInputDialog.setPostListener(new GreetingSendCallback(this));
        greetInputDialog.setMaxLength(140);
    }

    protected void showGreeting(boolean keyboard) {
        // The dialog is built even when blacklisted, but then only a toast shows. Otherwise the
        // hint starts with the user's nick, and keyboard is passed on to showDialog.
        if (greetInputDialog == null) {
            initGreetDialog();
        }

        if (blacklisted) {
            ToastUtils.show(getContext(), R.string.greeting_not_allowed_because_of_blacklist);
        } else {
            greetInputDialog.setHint(user.nick + getContext().getString(R.string.greeting_hint));
            greetInputDialog.showDialog(keyboard);
        }
    }

    private void showAvatarPicker() {
        // 1.检测是否sd卡是否ok
        // 2. 打开相册, 3. 打开拍照 ，4. 取消
        final FragmentActivity activity = getActivity();
        // A detached fragment, or external storage that is not mounted, stops the picker before
        // any sheet is built.
        if (activity == null) {
            return;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.show(activity, R.string.set_profile_no_sd_card_tip);
            return;
        }
        final ActionSheet actionSheet = new ActionSheet(activity, true);
        // The sheet offers gallery and camera, plus its own cancel button.
        actionSheet.addButton(getResources().getString(R.string.photo), 0, new PickImageClickListener(this, activity, actionSheet));
        actionSheet.addButton(getResources().getString(R.string.take_photo), 0, new AvatarCameraClickListener(this, activity, actionSheet));
        actionSheet.setCancelText(getResources().getString(R.string.cancel));
        actionSheet.show();
    }

    private void startAvatarCrop(String path, boolean tempFlag) {
        // An empty path or a detached fragment leaves the stored path and flag untouched.
        // Otherwise both are saved, so the 103 result can delete a temporary source file, and the
        // crop screen gets the path as extra_image.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        this.avatarPath = path;
        this.avatarTempFlag = tempFlag;
        Intent intent = new Intent(activity, AvatarCutActivity.class);
        intent.putExtra("extra_image", path);
        startActivityForResult(intent, 103);
    }

    private void handleBackgroundPath(String path) {
        // An id of 0 or less means no upload started: the file is deleted at once and no dialog
        // shows. Otherwise the BackgroundUpdateResponse with this id closes the dialog and deletes the
        // file.
        backgroundUploadId = UserApi.setBackgroundAsync(path);
        // The path is stored even when the upload did not start, so that deleteBackgroundFile can
        // remove it.
        backgroundPath = path;
        if (backgroundUploadId <= 0) {
            deleteBackgroundFile();
        } else {
            showUploadDialog();
        }
    }

    private void deleteBackgroundFile() {
        // A null path means nothing is left to delete, so a second call does nothing. The result
        // of delete is ignored.
        if (null != backgroundPath) {
            new File(backgroundPath).delete();
            backgroundPath = null;
        }
    }

    private void showUploadDialog() {
        // The dialog cannot be cancelled, so only the matching BackgroundUpdateResponse closes it.
        if (uploadDialog == null) {
            uploadDialog = new BaseProgressDialog(getActivity());
            uploadDialog.setMessageVisible(false);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
        }
        uploadDialog.show();
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        FragmentActivity activity = getActivity();
        // Results that arrive after detach are dropped without touching any temporary files.
        if (activity == null) {
            return;
        }
        // 101 returns a gallery image URI. It is resolved to a file path and cropped with tempFlag
        // false, so the user's own picture is not deleted afterwards.
        if (requestCode == 101) {
            //相册选择图片
            if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
                String path = FileUtils2.getPathFromUri(activity, intent.getData());
                startAvatarCrop(path, false);
            }
        } else if (requestCode == 102) {
            //相机拍照取得原始图片
            if (resultCode == Activity.RESULT_OK) {//返回结果Act.RESULT_OK
                // For 102 the photo's path must already be in avatarPath. On success it is cropped
                // as a temporary file; on cancel or failure it is deleted right here.
                String fPath = avatarPath;
                startAvatarCrop(fPath, true);
            } else {
                //取消拍照之后，也需要删除原始图片
                if (avatarPath != null) {
                    new File(avatarPath).delete();
                    avatarPath = null;
                }
            }
        } else if (requestCode == 103) {
            // 103 is the crop result, and its URI path is uploaded as the new background. Whatever
            // the result, a temporary source file is deleted and the crop state is reset, so the
            // next crop starts clean.
            if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
                String path = intent.getData().getPath();
                handleBackgroundPath(path);
            }

            if (avatarTempFlag && avatarPath != null) {
                //删除临时产生的原始图片
                new File(avatarPath).delete();
            }
            avatarTempFlag = false;
            avatarPath = null;
        }
    }

    public void loadPersonData() {
        if (currentUser) {
            // Draft counting starts from a dummy value 0, runs DraftCountFunc on an io thread and
            // delivers to DraftCountAction on the main thread. Other users' profiles skip it.
            Observable.just(0).subscribeOn(Schedulers.io()).map(new DraftCountFunc(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DraftCountAction(this));
        }
    }

    final String getPersonId() {
        // For the own profile this falls back to the active account id when user is null; for
        // other profiles user must be set.
        return currentUser ? (user != null ? user.id : LifePlayApplication.getAccountManager().getActiveAccountId()) : user.id;
    }

    public void onEventMainThread(final UserInfoResponse event) {
        if (event != null) {
            if (currentUser
                    && event.response != null) {
                // Only a response for the active account triggers a repaint, and the repaint uses
                // the app's cached current user rather than the response object.
                if (ListUtils.isEqual(event.response.id, LifePlayApplication.getAccountManager().getActiveAccountId())) {
                    user = LifePlayApplication.getCurrUser();
                    presenter.showProfile(user, currentUser, fromMain);
                }
            }
        }
    }

    public void onEventMainThread(final ChainAuthStatusResponse event) {
        if (event != null) {
            if (currentUser) {
                // Mode 1 refreshes only when friend_num is 0 or less, so counts already shown are
                // kept. Mode 0 sets friend_num to 0 and repaints locally. Any other mode does
                // nothing.
                int mode = PreferenceHelper.getWechatAuthStatus();
                if (mode == 1) {
                    if (user != null
                            && user.friend_num <= 0) {
                        presenter.refresh();
                    }
                } else if (mode == 0) {
                    if (user != null) {
                        user.friend_num = 0;
                        presenter.showProfile(user, currentUser, fromMain);
                    }
                }
            }
        }
    }

    public void onEventMainThread(final BatchFollowCheckResponse event) {
        if (batchCheckSeq == event.requestId) {
            // A failed check, a missing result map or a missing entry all count as not followed,
            // which sets followed to 2. Only a result of 1 sets followed to 1; for example,
            // results {user.id: 1} gives followed 1.
            boolean followed = false;
            if (event.isSuccess) {
                if (event.response != null
                        && event.response.results != null) {
                    Integer followed_int = event.response.results.get(user.id);
                    followed = followed_int != null && followed_int == 1;
                }
            }
            user.followed = followed ? 1 : 2;
            presenter.showProfile(user, currentUser, fromMain);
        }
    }

    public void onEventMainThread(final SetUserInfoResponse event) {
        if (currentUser
                && event.isSuccess) {
            // After the own profile is saved, the user is reloaded from the app cache and
            // repainted.
            user = LifePlayApplication.getCurrUser();
            presenter.showProfile(user, currentUser, fromMain);
        }
    }

    public void onEventMainThread(final DeleteFeedResponse event) {
        if (currentUser
                && event != null
                && event.isSuccess) {
            if (TextUtils.isEmpty(event.feedId)) {
            }
        }
    }

    public void onEventMainThread(final FollowResponse event) {
        // Failed follow requests change nothing. On the own profile, each successful response
        // moves interester_num by one: +1 for response 1 and -1 otherwise. On another profile,
        // only a response whose tag names this user updates followed (1 or 2) and moves
        // follower_num the same way.
        if (!event.isSuccess) {
            return;
        }
        if (currentUser) {
            boolean followed = event.response != null && event.response == 1;
            user.interester_num += followed ? 1 : -1;
            presenter.showProfile(user, currentUser, fromMain);
        } else {
            if (user != null && user.sameUser(event.tag)) {
                boolean followed = event.response != null && event.response == 1;
                user.followed = followed ? 1 : 2;
                user.follower_num += followed ? 1 : -1;
                presenter.showProfile(user, currentUser, fromMain);
            }
        }
    }

    public void onEventMainThread(final BlackListResponse event) {
        // Adding sets bit 0x1 and leaves the profile through onBackPressed; removing clears the
        // bit and shows a toast. A failure shows a toast only when the network is down.
        if (event.requestId == this.blackListRequestId) {
            if (event.isSuccess) {
                if (!event.added) {
                    user.relationship = user.relationship & ~0x1;
                    ToastUtils.show(getContext(), R.string.remove_black_list_success);
                } else {
                    user.relationship = user.relationship | 0x1;
                    getActivity().onBackPressed();
                }
            } else {
                if (!DeviceUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.show(getContext(), R.string.network_error);
                }
            }
        }
    }

    @NonNull
    public void onEventMainThread(final BackgroundUpdateResponse event) {
        // Success and failure both close the dialog and delete the uploaded file; only the toast
        // differs.
        if (backgroundUploadId == event.requestId) {
            dismissUploadDialog();
            deleteBackgroundFile();
            int strId = event.isSuccess ?
                    R.string.set_profile_background_upload_succeed :
                    R.string.set_profile_avatar_upload_fail;
            ToastUtils.show(getActivity(), strId);
        }
    }

    @NonNull
    public void onEventMainThread(final PostMsgResponse event) {
        // On success the greeting dialog closes; on failure it stays open so the user can send
        // again.
        if (greetingRequestIds.contains(event.requestId)) {
            if (event.isSuccess) {
                ToastUtils.show(getContext(), R.string.greeting_sent_successfully);
                greetInputDialog.dismiss();
            } else {
                ToastUtils.show(getContext(), R.string.greeting_sent_unsuccessfully);
            }
            greetingRequestIds.remove(event.requestId);
        }
    }

    @NonNull
    public void onEventBackgroundThread(final DraftListChangedEvent event) {
        // Runs on a background thread, but loadPersonData only schedules the Rx chain, which still
        // delivers its result on the main thread.
        loadPersonData();
    }

    @Override
    public void onTabShown() {
        // The report below is sent every time the tab is shown, not only the first time.
        if(firstLoad) {
            presenter.refresh();
            firstLoad = false;
        }
        //数据统计
        DataReporter.getInstance().submit(ReportInfo.create(13,1));
    }

    @Override public void onTabHidden() {
    }

    @Override public void onTabDestroyed() {
    }

    public void refreshView(){
        // The refresh is skipped while presenter is null.
        if (presenter != null){
            presenter.refresh();
        }
    }
}
