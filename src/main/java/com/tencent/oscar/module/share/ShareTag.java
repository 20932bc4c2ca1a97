/*
 * Holds one log tag string: this class's simple name.
 */
package com.tencent.oscar.module.share;

public class ShareTag {

    public static final String TAG = ShareTag.class.getSimpleName();

}
