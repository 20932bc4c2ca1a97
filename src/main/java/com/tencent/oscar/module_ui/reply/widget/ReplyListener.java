package com.tencent.oscar.module_ui.reply.widget;

/**
 * Told the text of a reply when its post button is tapped.
 */
public interface ReplyListener {
    void onPostClick(String replyString);
}
