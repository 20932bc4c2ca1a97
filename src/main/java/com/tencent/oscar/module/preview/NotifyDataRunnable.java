/*
 * Wraps PartnerListAdapter.refresh in a Runnable so onLoaded can post the data-changed
 * notification through runOnUiThread.
 */
package com.tencent.oscar.module.preview;

final class NotifyDataRunnable implements Runnable {
    private final PartnerListAdapter adapter;

    private NotifyDataRunnable(PartnerListAdapter adapter) {
        this.adapter = adapter;
    }

    public static Runnable create(PartnerListAdapter adapter) {
        return new NotifyDataRunnable(adapter);
    }

    @Override
    public void run() {
        adapter.refresh();
    }
}
