package com.tencent.oscar.module.library.event;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.utils.executor.response.BaseResponse;

import java.util.List;

/**
 * Event that carries a material list along with the uin, a success flag and an optional error
 * message, all stored in BaseResponse fields; the three-argument constructor passes a null
 * message.
 */
public class MaterialListEvent extends BaseResponse<List<MaterialMetaData>> {

    public MaterialListEvent(long uin, boolean isSuccess, List<MaterialMetaData> response) {
        this(uin, isSuccess, response, null);
    }

    public MaterialListEvent(long uin, boolean isSuccess, List<MaterialMetaData> response, String errorMessage) {

        super(uin);
        this.isSuccess = isSuccess;
        this.response = response;
        this.errorMessage = errorMessage;
    }
}
