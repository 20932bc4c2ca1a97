/*
 * Events the chat input box reports to its host: a send, a keyboard toggle and a hidden panel.
 */
package com.tencent.oscar.module.message.chat;

public interface ChatBoxCallback {
    void onSend(String content);
    void onKeyboardToggled(boolean visible);
    void onPanelHidden();
}
