package com.tencent.oscar.report.agent;

import com.tencent.component.utils.SynchronizedObjectPool;

final class ReportEventPool extends SynchronizedObjectPool {
    ReportEventPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    protected ReportEvent newEvent() {
        return new ReportEvent();
    }

    @Override
    protected Object createFallback() {
        // Every fallback is a new, empty ReportEvent from newEvent().
        return newEvent();
    }
}
