package com.tencent.base.dalvik;

import android.text.TextUtils;

import java.io.File;

/**
 * Deletes the flag file that marks a patch in progress, once the patch returned.
 */
public class DvmFlagRemover {

    public boolean removeFlag(String flagPath) {
        if (TextUtils.isEmpty(flagPath)) {
            return false;
        }
        File flag = new File(flagPath);
        return !flag.exists() || flag.delete();
    }
}
