package com.tencent.oscar.base.easyrecyclerview.adapter;

import android.content.Context;

/**
 * An EasyRecyclerAdapter for list screens.
 */
public abstract class BaseEasyAdapter<T> extends EasyRecyclerAdapter<T> {

    public BaseEasyAdapter(Context context) {
        super(context);
    }
}
