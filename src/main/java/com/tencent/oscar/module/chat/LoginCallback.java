/*
 * Handles the login reply. It posts a DeblockingTimestampEvent for the current login, records the
 * chain auth status, and publishes that status as a sticky ChainAuthStatusResponse with requester
 * id -1.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stLoginRsp;

import com.qq.taf.jce.JceStruct;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.ChainAuthStatusResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class LoginCallback implements RequestCallback {
    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        // Only the reply whose uin matches UserApi.loginSeq may post the deblocking event, and a
        // zero timestamp is skipped.
        if (request.uin == UserApi.loginSeq && response != null) {
            stLoginRsp rsp = (stLoginRsp) response.getBody();
            if (!(rsp == null ||
                    rsp.deblocking_timestamp == 0)) {
                ThreadPoolManager.getDefaultEventBus().post(new DeblockingTimestampEvent(rsp.deblocking_timestamp));
            }
        }

        // Falls back to -2 when there is no response or the body is not an stLoginRsp. Unlike the
        // deblocking step, this part runs whatever the request uin is.
        int code = -2;
        if (response != null) {
            JceStruct struct = response.getBody();
            if (struct instanceof stLoginRsp) {
                code = ((stLoginRsp) struct).chain_auth_status;
            }
        }

        PreferenceHelper.setWechatAuthStatus(code);
        // Posted as sticky, so subscribers that register later still receive the latest status.
        ThreadPoolManager.getDefaultEventBus().postSticky(new ChainAuthStatusResponse(-1L, true, code));

        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        ThreadPoolManager.getDefaultEventBus().postSticky(new ChainAuthStatusResponse(-1L, false, 0));

        return true;
    }
}
