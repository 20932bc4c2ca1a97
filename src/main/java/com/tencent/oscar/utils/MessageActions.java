/*
 * Defines the message-push broadcast action and its unread-count key, both prefixed with the
 * class's simple name.
 */
package com.tencent.oscar.utils;

public final class MessageActions {

    private static final String TAG = MessageActions.class.getSimpleName();

    public static final String actionMessagePush = TAG + "_" + "action_message_push";
    public static final String messageUnreadNum = TAG + "_" + "message_unread_num";
}
