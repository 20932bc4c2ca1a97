/*
 * Delayed step of CommentEditText's back-key handling; it reads the listener when it runs, so a
 * listener changed or cleared meanwhile is respected.
 */
package com.tencent.oscar.base.widgets;

class InputBackRunnable
        implements Runnable
{
    final CommentEditText editText;

    InputBackRunnable(CommentEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public void run()
    {
        if (this.editText.inputBackListener != null)
            this.editText.inputBackListener.onInputBack(this.editText);
    }
}
