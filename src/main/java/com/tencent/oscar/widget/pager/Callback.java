package com.tencent.oscar.widget.pager;

/**
 * 封装匿名回调函数
 */
public interface Callback<T> {

    /**
     * 回调函数
     */
    void accept(T t);
}
