package com.tencent.oscar.utils.request.event;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 返回为int类型的请求
 */
public class BlackListResponse extends BaseResponse<Integer> {

    public String  text;
    /**
     * The default true is always overwritten by the constructor, even with null.
     */
    public Boolean flag = true;

    /**
     * The int result is boxed into the Integer response.
     */
    public BlackListResponse(long seq, boolean success, int response, String text,Boolean flag) {
        super(seq);
        this.text = text;
        this.isSuccess = success;
        this.response = response;
        this.flag = flag;
    }
}
