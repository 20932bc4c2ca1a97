/*
 * Runnable wrapper whose run calls showSelectedPartner on the held PreviewActivity; create is the
 * only way to build one, as the constructor is private.
 */
package com.tencent.oscar.module.preview;

final class ShowSelectedPartnerTask implements Runnable {
    private final PreviewActivity activity;

    private ShowSelectedPartnerTask(PreviewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PreviewActivity activity) {
        return new ShowSelectedPartnerTask(activity);
    }

    public void run() {
        this.activity.showSelectedPartner();
    }
}
