package com.tencent.component.app.task;

/**
 * An activity that runs as a task for its caller: started for a result and ended through
 * TaskHelper.complete or TaskHelper.cancel.
 */
public interface TaskActivity {
}
