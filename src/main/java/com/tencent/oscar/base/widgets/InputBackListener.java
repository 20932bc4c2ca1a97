/*
 * Called by CommentEditText's delayed back-key handling with the edit text.
 */
package com.tencent.oscar.base.widgets;

import android.view.View;

public abstract interface InputBackListener
{
    public abstract void onInputBack(View view);
}
