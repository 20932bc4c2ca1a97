/*
 * Butter Knife style binding for the video compression settings screen. The constructor looks up
 * the three input views and the reset button in the source and routes reset taps to clickReset.
 * unbind clears the fields and the listener again. Each binding serves one target, and unbind may
 * be called only once.
 */
package com.tencent.oscar.module.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tencent.oscar.R;

public class SetVideoCompressParamActivity_ViewBinding<T extends SetVideoCompressParamActivity> implements Unbinder {
    protected T target;

    private View resetButton;

    protected SetVideoCompressParamActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup fails with an error naming the given description if the id is absent from
        // the layout.
        target.mResolution = finder.findRequiredView(source, R.id.resolution, "field 'mResolution'");
        target.mBitrate = finder.findRequiredView(source, R.id.set_video_bitrate, "field 'mBitrate'");
        target.mFramerate = finder.findRequiredView(source, R.id.set_video_framerate, "field 'mFramerate'");

        resetButton = finder.findRequiredView(source, R.id.reset_video_compress_param, "method 'clickReset'");
        resetButton.setOnClickListener(new ResetClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mResolution = null;
        target.mBitrate = null;
        target.mFramerate = null;

        // Removing the listener drops its references to this binding and to the target.
        resetButton.setOnClickListener(null);
        resetButton = null;

        this.target = null;
    }
}
