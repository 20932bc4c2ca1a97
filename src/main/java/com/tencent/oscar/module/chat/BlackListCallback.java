/*
 * Turns the server reply to a user blacklist operation into a BlackListResponse event on the
 * default event bus. Each callback posts exactly one event carrying the requesting user id, the
 * target id and whether operation equals 1. Only a non-null reply body marks success and supplies
 * its ret code.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stUserBlackListOperationRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.BlackListResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

/**
 * Reports a blacklist operation result as a BlackListResponse; operation 1 is passed on as true, any
 * other value as false.
 */
final class BlackListCallback implements RequestCallback {
    /**
     * Only compared against 1: op 1 posts true, and op 0 or 2 posts false.
     */
    final int operation;
    final String targetId;
    final long userId;

    BlackListCallback(long uid, String target, int op) {
        userId = uid;
        targetId = target;
        operation = op;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        // The cast assumes an stUserBlackListOperationRsp body; a body of another type throws
        // ClassCastException.
        stUserBlackListOperationRsp rsp = (stUserBlackListOperationRsp) response.getBody();
        // A successful transport with no body is reported the same way as onError, with success
        // false and ret 0.
        if (rsp == null) {
            ThreadPoolManager.getDefaultEventBus().post(new BlackListResponse(userId, false, 0, targetId, operation == 1));
        } else {
            ThreadPoolManager.getDefaultEventBus().post(new BlackListResponse(userId, true, rsp.ret, targetId, operation == 1));
        }
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int code, String msg) {
        ThreadPoolManager.getDefaultEventBus().post(new BlackListResponse(userId, false, 0, targetId, operation == 1));

        return true;
    }
}
