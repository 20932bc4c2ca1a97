/*
 * Keeps LifePlayApplication's activity bookkeeping in step with the activity lifecycle. Each
 * created activity is added to app.activityRefs and becomes app.currentActivityRef, and a
 * destroyed one is removed from both. getCurrentActivity and finishOtherActivity read this state.
 */
package com.tencent.oscar.app;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.oscar.base.app.ActivityCallbacks;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

class ActivityLifecycleTracker implements ActivityCallbacks {
    final LifePlayApplication app;

    ActivityLifecycleTracker(LifePlayApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A fresh WeakReference is a distinct key, so each created activity gets its own entry.
        this.app.activityRefs.put(new WeakReference<>(activity), 1);
        this.app.currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal goes through the iterator because removing from the map inside the loop would
        // throw ConcurrentModificationException. The loop stops at the first entry whose referent
        // is this activity.
        final Iterator<Map.Entry<WeakReference<Activity>, Integer>> trackers = this.app.activityRefs.entrySet().iterator();
        while (trackers.hasNext()) {
            WeakReference<Activity> ref = trackers.next().getKey();
            Activity it = ref.get();
            if (it == activity) {
                trackers.remove();
                break;
            }
        }
        // currentActivityRef is cleared only while it still points at this activity, so destroying
        // an older activity leaves a newer current one in place.
        if (this.app.currentActivityRef != null) {
            Activity it = this.app.currentActivityRef.get();
            if (it == activity) {
                this.app.currentActivityRef = null;
            }
        }
    }
}
