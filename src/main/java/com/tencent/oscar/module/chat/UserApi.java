/*
 * Client entry points for user-related server calls. Most calls create an id with ListUtils.newId,
 * build a request, send it through the sender manager with a callback and return the id at once;
 * results arrive later as event bus posts. The two instance calls, getUserInfo and
 * getPersonalPage, use this object as their callback and are told apart by the request type set
 * before sending. Each static call passes its own callback object. The nick, address, status and
 * sex setters all end in setUserInfo, while avatar and background changes start a task on the
 * thread pool.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stBatchCheckFollowReq;
import DALNELOR.stFollowReq;
import DALNELOR.stGetChainAuthStatusReq;
import DALNELOR.stGetFeedDingUsersReq;
import DALNELOR.stGetFriendRankListReq;
import DALNELOR.stGetPersonalPageRsp;
import DALNELOR.stGetUserInfoRsp;
import DALNELOR.stGetUsersReq;
import DALNELOR.stLoginReq;
import DALNELOR.stSearchUsersReq;
import DALNELOR.stSetChainAuthStatusReq;
import DALNELOR.stSetUserInfoReq;
import DALNELOR.stUserBlackListOperationReq;

import CALNEBEX.stMetaPerson;

import android.text.TextUtils;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.person.request.PersonalPageRequest;
import com.tencent.oscar.module.person.request.UserInfoRequest;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.UserInfoResponse;
import com.tencent.oscar.utils.event.message.user.PersonalPageEvent;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

import java.util.ArrayList;

public class UserApi implements RequestCallback {
    /**
     * Used instead of ListUtils.newId for login requests. It is pre-incremented, so the first
     * login is sent with sequence 1.
     */
    static int loginSeq;
    private static final String TAG = UserApi.class.getSimpleName();

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        // The type set in getUserInfo (1) or getPersonalPage (2) picks the branch, and any other
        // type returns false.
        switch (request.getRequestType()) {
            case 1: {
                stGetUserInfoRsp rsp = (stGetUserInfoRsp) response.getBody();
                // A null body leaves user null, and the event is still posted with success true
                // and a null person.
                stMetaPerson user = rsp != null ? rsp.person : null;
                // The cached current user is updated only for a reply about the active account.
                // When nothing is cached, a fresh User is filled from the reply instead.
                if (user != null && ListUtils.isEqual(user.id, LifePlayApplication.getAccountManager().getActiveAccountId())) {
                    User my = LifePlayApplication.getCurrUser();
                    if (my == null) {
                        my = new User();
                    }

                    my.setValues(user);
                    LifePlayApplication.updateCurrUser(my);
                }

                UserInfoResponse msg = new UserInfoResponse(request.uin, true, user);
                ThreadPoolManager.getDefaultEventBus().post(msg);
                return true;
            }
            case 2: {
                // Unlike case 1, a null response object is tolerated here.
                stGetPersonalPageRsp rsp = response != null ? (stGetPersonalPageRsp) response.getBody() : null;
                // The current user is replaced only when the page has a person with a non-empty id
                // matching the active account, but the event is posted either way.
                if (rsp != null && rsp.person != null && !TextUtils.isEmpty(rsp.person.id)) {
                    User user = new User();
                    user.setValues(rsp);
                    if (user.sameUser(LifePlayApplication.getAccountManager().getActiveAccountId())) {
                        LifePlayApplication.updateCurrUser(user);
                    }
                }

                PersonalPageEvent msg = new PersonalPageEvent(request.uin, true, rsp);
                ThreadPoolManager.getDefaultEventBus().post(msg);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMsg) {
        Logger.e(TAG, "request error, the error code is:" + errorCode + "and error message is:" + errorMsg);
        // Both known types post a failure event, and every path returns false.
        switch (request.getRequestType()) {
            case 1: {
                UserInfoResponse msg = new UserInfoResponse(request.uin, false, null, errorMsg);
                ThreadPoolManager.getDefaultEventBus().post(msg);
                return false;
            }
            case 2:
                ThreadPoolManager.getDefaultEventBus().post(new PersonalPageEvent(request.uin, false, null, errorCode));
                return false;
        }
        return false;
    }

    /**
     * The result is posted as a UserInfoResponse event; the returned id identifies this call.
     */
    public long getUserInfo(String userId) {
        long id = ListUtils.newId();
        UserInfoRequest request = new UserInfoRequest(id, userId);
        // Type 1 routes the reply to the user-info branch of onSuccess and onError.
        request.setRequestType(1);
        LifePlayApplication.getSenderManager().send(request, this);
        return id;
    }

    public long getPersonalPage(String userId, int type, String attachInfo) {
        long id = ListUtils.newId();
        PersonalPageRequest request = new PersonalPageRequest(id, userId == null ? "" : userId, type, attachInfo);
        // Type 2 selects the personal page branch, and a null userId is sent as an empty string.
        request.setRequestType(2);
        LifePlayApplication.getSenderManager().send(request, this);
        return id;
    }

    public static long setNick(String nick) {
        // An id of -1 makes setUserInfo generate one. Sex -1 and the null fields keep the cached
        // user's values.
        return updateUserInfo(-1, nick, null, -1, null);
    }

    public static long setAvatarAsync(String local) {
        // Returns -1 without starting a task when no local path is given, so -1 marks that nothing
        // was started.
        if (TextUtils.isEmpty(local)) {
            return -1;
        }

        long id = ListUtils.newId();
        // The upload runs on the thread pool; the outcome arrives later as an
        // AvatarUpdateResponse with this id.
        ThreadPoolManager.getThreadPool().execute(new AvatarUpdateTask(local, id));
        return id;
    }

    public static long setBackgroundAsync(String local) {
        if (TextUtils.isEmpty(local)) {
            return -1;
        }

        long id = ListUtils.newId();
        // Follows the same pattern as setAvatarAsync, with the work done by ResolveUploadTask.
        ThreadPoolManager.getThreadPool().execute(new ResolveUploadTask(local, id));
        return id;
    }

    public static long setAddress(String address) {
        return updateUserInfo(-1, null, null, -1, address);
    }

    public static long setStatus(String status) {
        // Goes through setUserInfo directly because updateUserInfo has no status parameter.
        return setUserInfo(-1, null, null, -1, null, status, null);
    }

    public static long setSex(int sex) {
        // setUserInfo applies only 0 and 1, and any other value keeps the cached sex.
        return updateUserInfo(-1, null, null, sex, null);
    }

    /**
     * @param id <=0 时，自动生成
     * @return 生成的id
     */
    public static long setUserInfo(long id, String nick, String avatar, int sex, String address,
                                   String status, String background) {
        if (id <= 0) {
            id = ListUtils.newId();
        }

        SetUserInfoRequest request = new SetUserInfoRequest(id, "SetUserInfo");
        User my = LifePlayApplication.getCurrUser();

        stSetUserInfoReq setter = new stSetUserInfoReq();
        // Each field falls back from the argument, to the cached current user, to a default. Sex
        // takes the argument only when it is 0 or 1, otherwise the cached sex, otherwise the
        // request's own default. For example, setSex(1) with a cached nick "a" sends sex 1 and
        // nick "a".
        setter.sex = (sex == 0 || sex == 1) ? sex : my != null ? my.sex : setter.sex;
        setter.nick = nick != null ? nick : my != null ? my.nick : "";
        setter.avatar = avatar != null ? avatar : my != null ? my.avatar : "";
        setter.addr = address != null ? address : my != null ? my.address : "";
        setter.status = status != null ? status : my != null ? my.status : "";
        setter.background = background != null ? background : my != null ? my.background : "";
        // The cached user's fields may themselves be null, so each string is forced to empty here.
        // A null argument never clears a field; clearing needs an explicit empty string.
        if (setter.nick == null) {
            setter.nick = "";
        }

        if (setter.avatar == null) {
            setter.avatar = "";
        }

        if (setter.addr == null) {
            setter.addr = "";
        }

        if (setter.status == null) {
            setter.status = "";
        }

        if (setter.background == null) {
            setter.background = "";
        }

        request.request = setter;
        // The same id goes to SetUserInfoCallback and is returned, and AvatarUpdateListener
        // compares SetUserInfoResponse.requestId against it.
        LifePlayApplication.getSenderManager().send(request, new SetUserInfoCallback(id));
        return id;
    }

    /**
     * Status and background are passed as null, so they keep the cached values.
     */
    static long updateUserInfo(long id, String nick, String avatar, int sex, String address) {
        return setUserInfo(id, nick, avatar, sex, address, null, null);
    }

    public static long follow(String id) {
        // Type 1 follows and type 2 unfollows, and the target id is also handed to FollowCallback.
        return sendFollow(id, 1);
    }

    public static long unfollow(String id) {
        return sendFollow(id, 2);
    }

    private static long sendFollow(String id, int type) {
        long requestId = ListUtils.newId();
        FollowRequest request = new FollowRequest(requestId, "Follow");
        // A null id is sent as an empty string.
        request.request = new stFollowReq(id == null ? "" : id, type);
        LifePlayApplication.getSenderManager().send(request, new FollowCallback(requestId, id));
        return requestId;
    }

    public static long getFollowers(String target, String id) {
        // The name string selects the list. Follower and interester lists pass checkFollow true to
        // GetUsersCallback, while friend and blacklist lists pass false.
        return getUsers(target, id, "follower", true);
    }

    public static long getInterestedUsers(String target, String id) {
        return getUsers(target, id, "interester", true);
    }

    public static long getFriends(String target, String id) {
        return getUsers(target, id, "friend", false);
    }

    public static long getBlacklist(String target, String id) {
        return getUsers(target, id, "blacklist", false);
    }

    public static long getRecommendUsers(String target, boolean checkFollow) {
        // Recommendations use an empty id, and the caller chooses checkFollow.
        return getUsers(target, "", "recommend", checkFollow);
    }

    private static long getUsers(String target, String id, String name, boolean checkFollow) {
        long requestId = ListUtils.newId();
        GetUsersRequest request = new GetUsersRequest(requestId, "GetUsers");
        // A null id or target becomes an empty string, and the name is passed unchanged.
        request.request = new stGetUsersReq(id == null ? "" : id, target == null ? "" : target, name);
        LifePlayApplication.getSenderManager().send(request, new GetUsersCallback(requestId, checkFollow));
        return requestId;
    }

    public static long searchUsers(String keyword, String attachInfo) {
        long id = ListUtils.newId();
        SearchUsersRequest request = new SearchUsersRequest(id, "SearchUsers");
        // A null keyword or attachInfo is sent as an empty string.
        request.request = new stSearchUsersReq(keyword == null ? "" : keyword, attachInfo == null ? "" : attachInfo);
        LifePlayApplication.getSenderManager().send(request, new SearchUsersCallback(id));
        return id;
    }

    public static long getFeedDingUsers(String userIds, String feedId) {
        long id = ListUtils.newId();
        FeedDingUsersRequest request = new FeedDingUsersRequest(id, "GetFeedDingUsers");
        // The request takes feedId first even though userIds comes first in this method's
        // signature.
        request.request = new stGetFeedDingUsersReq(feedId == null ? "" : feedId, userIds == null ? "" : userIds);
        LifePlayApplication.getSenderManager().send(request, new FeedDingUsersCallback(id));
        return id;
    }

    public static long batchCheckFollow(ArrayList<String> userIds) {
        long requestId = ListUtils.newId();
        // The same id serves as request sequence and event key, so subscribers match
        // BatchFollowCheckResponse by the returned value.
        sendBatchCheckFollow(requestId, userIds, new BatchCheckFollowCallback(requestId));
        return requestId;
    }

    /**
     * Shared by the public check and by the search and feed ding callbacks, which reuse their own
     * request id and supply their own callback. A null list is sent as empty.
     */
    static void sendBatchCheckFollow(long id, ArrayList<String> list, RequestCallback callback) {
        BatchCheckFollowRequest request = new BatchCheckFollowRequest(id, "BatchCheckFollow");
        request.request = new stBatchCheckFollowReq(list == null ? new ArrayList<>() : list);
        LifePlayApplication.getSenderManager().send(request, callback);
    }

    public static long getFriendRankList(String id) {
        long requestId = ListUtils.newId();
        FriendRankListRequest request = new FriendRankListRequest(requestId, "GetFriendRankList");
        // Unlike the other calls here, a null id is passed through unchanged.
        request.request = new stGetFriendRankListReq(id);
        LifePlayApplication.getSenderManager().send(request, new FriendRankCallback(requestId));
        return requestId;
    }

    public static long addToBlacklist(String id) {
        // opType 1 adds and 2 removes, and both id and opType also go to BlackListCallback.
        return sendBlacklistOperation(id, 1);
    }

    public static long removeFromBlacklist(String id) {
        return sendBlacklistOperation(id, 2);
    }

    private static long sendBlacklistOperation(String id, int opType) {
        long requestId = ListUtils.newId();
        BlackListRequest request = new BlackListRequest(requestId, "UserBlackListOperation");
        request.request = new stUserBlackListOperationReq(id == null ? "" : id, opType);
        LifePlayApplication.getSenderManager().send(request, new BlackListCallback(requestId, id, opType));
        return requestId;
    }

    public static void login() {
        // Login gets no ListUtils id and returns nothing; its sequence comes from loginSeq.
        LoginRequest request = new LoginRequest(++loginSeq, "Login");
        request.request = new stLoginReq();
        LifePlayApplication.getSenderManager().send(request, new LoginCallback());
    }

    public static long getChainAuthStatus() {
        long requestId = ListUtils.newId();
        GetChainAuthStatusRequest request = new GetChainAuthStatusRequest(requestId, "GetChainAuthStatus");
        // The query is sent with an empty string argument.
        request.request = new stGetChainAuthStatusReq("");
        LifePlayApplication.getSenderManager().send(request, new GetChainAuthStatusCallback(requestId));
        return requestId;
    }

    public static long setChainAuthStatus(boolean enabled) {
        long requestId = ListUtils.newId();
        SetChainAuthStatusRequest request = new SetChainAuthStatusRequest(requestId, "SetChainAuthStatus");
        // The flag is encoded as 1 for enabled and 0 for disabled.
        request.request = new stSetChainAuthStatusReq(enabled ? 1 : 0);
        LifePlayApplication.getSenderManager().send(request, new SetChainAuthStatusCallback(requestId));
        return requestId;
    }
}
