package com.tencent.oscar.module.library.callback;

import com.tencent.oscar.utils.executor.response.BaseResponse;

import java.util.List;

public class SearchWordsEvent extends BaseResponse<List<String>> {

    /**
     * Leaves errorMessage null. The success path uses this constructor.
     */
    public SearchWordsEvent(long uin, boolean isSuccess, List<String> response) {
        this(uin, isSuccess, response, null);
    }

    /**
     * Failure events from MaterialSearchManager pass a null word list together with the message.
     */
    public SearchWordsEvent(long uin, boolean isSuccess, List<String> response, String errorMessage) {

        super(uin);
        this.isSuccess = isSuccess;
        this.response = response;
        this.errorMessage = errorMessage;
    }
}
