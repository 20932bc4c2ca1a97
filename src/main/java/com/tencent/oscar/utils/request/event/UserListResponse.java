/*
 * Result event carrying a list of users, an attachInfo string and an optional share-info object,
 * along with the sequence number and success flag.
 */
package com.tencent.oscar.utils.request.event;

import CALNEBEX.stShareInfo;

import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.executor.response.BaseResponse;

import java.util.List;

public class UserListResponse extends BaseResponse<List<User>> {

    public String attachInfo;
    public stShareInfo shareInfo;

    public UserListResponse(long seq, boolean success, String attachInfo, List<User> response) {
        super(seq);
        this.isSuccess = success;
        this.attachInfo = attachInfo;
        this.response = response;
        // This form sets shareInfo to null explicitly. The five-argument constructor stores the
        // value it is given instead.
        this.shareInfo = null;
    }

    public UserListResponse(long seq, boolean success, String attachInfo, List<User> response, stShareInfo shareInfo) {
        super(seq);
        this.isSuccess = success;
        this.attachInfo = attachInfo;
        this.response = response;
        this.shareInfo = shareInfo;
    }
}
