/*
 * Lazy holder whose create builds a new ReportRegistry and ignores its Void key; DeviceUtils takes
 * its reporter from it.
 */
package com.tencent.oscar.utils;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.report.ReportRegistry;

final class ReporterHolder extends LazyInstance<ReportRegistry, Void> {
    @Override
    protected ReportRegistry create(Void key) {
        return new ReportRegistry();
    }
}
