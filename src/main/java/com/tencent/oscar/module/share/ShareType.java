/*
 * Lists three share kinds; ShareDialog picks its report codes from them.
 */
package com.tencent.oscar.module.share;

public enum ShareType {
    INVITE_FRIENDS,
    SHARE_FEED,
    SHARE_TOPIC
}
