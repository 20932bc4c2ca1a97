/*
 * Reports only success or failure for a request. Its Void response always stays null.
 */
package com.tencent.oscar.utils.executor.response;

@SuppressWarnings("ALL")
public class EmptyResponse extends BaseResponse<Void> {

    public EmptyResponse(long requestId, boolean isSuccess) {
        super(requestId);
        this.isSuccess = isSuccess;
    }
}
