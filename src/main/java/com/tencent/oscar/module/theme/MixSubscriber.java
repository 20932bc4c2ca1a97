package com.tencent.oscar.module.theme;

import com.tencent.component.utils.Toaster;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.Logger;

import rx.Subscriber;

/**
 * The end of rebuilding the audio tracks: the loading bar goes; a failure is reported.
 */
class MixSubscriber extends Subscriber<Integer> {
    private static final String TAG = "MixSubscriber";
    private final OriginalThemeActivity activity;

    MixSubscriber(OriginalThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        activity.hideLoadingBar();
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(TAG, "mix audio failed", e);
        activity.hideLoadingBar();
        if (!activity.isFinishing()) {
            Toaster.show(activity, R.string.effects_fast_render_fail_tip);
        }
    }

    @Override
    public void onNext(Integer result) {
    }
}
