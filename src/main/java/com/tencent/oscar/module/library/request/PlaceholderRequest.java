/*
 * A request with id 0, a null command name and no body; only subclasses can construct it.
 */
package com.tencent.oscar.module.library.request;

import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 占位用的空请求包
 */
public class PlaceholderRequest extends NetworkRequest {

    public int type2;

    protected PlaceholderRequest() {
        super(0, null);
    }
}
