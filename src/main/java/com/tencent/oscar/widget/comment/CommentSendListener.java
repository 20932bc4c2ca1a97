/*
 * Callback for a request to send the comment, fired by the post button or a Send or Done keyboard
 * action.
 */
package com.tencent.oscar.widget.comment;

public interface CommentSendListener {

    void onCommentSend();
}
