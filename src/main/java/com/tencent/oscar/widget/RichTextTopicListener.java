package com.tencent.oscar.widget;

/**
 * Told when a RichTextView's new text holds topics.
 */
public interface RichTextTopicListener {
    void onTopicsShown(int topicCount);
}
