/*
 * Delivers one material response to the fragment's result callback when the runnable runs.
 * MaterialDetailFragment posts it to the main thread when a response arrives while the fragment is
 * not refreshing.
 */
package com.tencent.oscar.module.material;

import com.tencent.oscar.utils.executor.response.MaterialResponse;

class DispatchEventRunnable implements Runnable {

    final MaterialDetailFragment fragment;
    final MaterialResponse event;

    DispatchEventRunnable(MaterialDetailFragment fragment, MaterialResponse event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // Reads resultCallback when the runnable runs, not when it was posted, so a callback
        // replaced by a later loadData call gets the event.
        fragment.resultCallback.accept(event);
    }
}
