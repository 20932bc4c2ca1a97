/*
 * Runs the given Runnables one after another on the calling thread, so CarouselAction can start
 * all three DecodeTasks with a single thread.
 */
package com.tencent.xffects.effects.action;

import java.util.List;

class RunAllTask implements Runnable {
    final CarouselAction carousel;
    final List tasks;

    RunAllTask(CarouselAction carousel, List tasks) {
        this.carousel = carousel;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        for (Object runnable : tasks) {
            ((Runnable) runnable).run();
        }
    }
}
