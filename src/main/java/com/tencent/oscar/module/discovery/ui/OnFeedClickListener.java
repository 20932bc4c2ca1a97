package com.tencent.oscar.module.discovery.ui;

/**
 * 点击事件处理接口
 */
public interface OnFeedClickListener {
    
    /**
     * 作品被点击
     *
     * @param position 点击位置
     */
    void onFeedClick(int position);

}
