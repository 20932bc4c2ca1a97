package com.tencent.oscar.widget.comment;

/**
 * Receives keyboard and emoticon panel state changes from CommentPostBoxFragment.
 */
public interface KeyboardVisibilityListener {

    /**
     * 软键盘改变
     *
     * @param visibility 是否展开
     */
    void onKeyboardStateChanged(boolean visibility);
}
