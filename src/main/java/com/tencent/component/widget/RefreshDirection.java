/*
 * The two ends a refresh can be pulled from: the start or the end.
 */
package com.tencent.component.widget;

public enum RefreshDirection {

    FROM_START(), FROM_END();

    RefreshDirection() {
    }
}
