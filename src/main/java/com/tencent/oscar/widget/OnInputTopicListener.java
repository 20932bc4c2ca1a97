package com.tencent.oscar.widget;

/**
 * Told when '#' is typed into a RichEditText, so a topic can be picked.
 */
public interface OnInputTopicListener {
    void onInputTopic();
}
