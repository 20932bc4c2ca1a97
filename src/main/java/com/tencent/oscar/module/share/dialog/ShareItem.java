/*
 * Data for one share button: a drawable resource id, a label, and a ShareDestination.
 * ShareButtonAdapter reads the first two to draw the button, and ShareDialog reads the destination
 * to pick the share target. No setters exist.
 */
package com.tencent.oscar.module.share.dialog;

import com.tencent.oscar.module.share.ShareDestination;

public class ShareItem {
    protected ShareDestination destination;
    protected String label;
    protected int iconRes;

    public ShareItem(int iconRes, String label, ShareDestination destination) {
        this.destination = destination;
        this.label = label;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public ShareDestination getDestination() {
        return destination;
    }
}
