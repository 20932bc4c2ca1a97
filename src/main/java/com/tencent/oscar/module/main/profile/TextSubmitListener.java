package com.tencent.oscar.module.main.profile;

/**
 * Callback on submit triggered through dialog.
 *
 */
public interface TextSubmitListener {
    /**
     * text is never null but may be empty. This is called from the post button and from the
     * Send/Done keys, and the dialog stays open.
     */
    void onTextSubmitted(String text);
}
