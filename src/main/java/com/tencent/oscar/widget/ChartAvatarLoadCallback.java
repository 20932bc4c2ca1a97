/*
 * Notified when an avatar image load fails or succeeds.
 */
package com.tencent.oscar.widget;

public interface ChartAvatarLoadCallback
{
    void onLoadFailure();
    
    void onLoadSuccess();
}
