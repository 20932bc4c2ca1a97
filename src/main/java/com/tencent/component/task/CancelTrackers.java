package com.tencent.component.task;

/**
 * Ready-made trackers.
 */
public final class CancelTrackers {

    /** For work run directly, outside any task: never cancelled, and it keeps no hook. */
    public static final CancelTracker DEFAULT = new CancelTracker() {
        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void setMode(int mode) {
        }

        @Override
        public void setCancelable(Cancelable cancelable) {
        }
    };

    private CancelTrackers() {
    }

    /**
     * A tracker that can be cancelled: cancel marks it and calls the step's hook if the mode
     * allows it.
     */
    public static class Simple implements com.tencent.component.thread.CancelTracker {
        private volatile boolean cancelled;
        private volatile int mode = MODE_CANCELABLE;
        private Cancelable cancelable;

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public synchronized void setCancelable(Cancelable cancelable) {
            this.cancelable = cancelable;
            if (cancelled && cancelable != null && mode == MODE_CANCELABLE) {
                cancelable.cancel();
            }
        }

        public void cancel() {
            Cancelable hook;
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                cancelled = true;
                hook = mode == MODE_CANCELABLE ? cancelable : null;
            }
            if (hook != null) {
                hook.cancel();
            }
        }
    }
}
