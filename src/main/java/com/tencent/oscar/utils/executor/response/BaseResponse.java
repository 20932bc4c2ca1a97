/*
 * Provides the common result envelope, in which requestId is fixed at construction so that a
 * receiver can match the result to its request.
 */
package com.tencent.oscar.utils.executor.response;

@SuppressWarnings("ALL")
public abstract class BaseResponse<T> {

    public boolean isSuccess;

    public T response;

    public String errorMessage;

    public final long requestId;

    public BaseResponse(long requestId) {
        this.requestId = requestId;
    }
}
