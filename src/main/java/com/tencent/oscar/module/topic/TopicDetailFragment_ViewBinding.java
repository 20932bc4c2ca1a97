/*
 * Binds TopicDetailFragment's title view and wires its back and share buttons to the debounced
 * listeners; unbind reverses all of this and may run only once per binding.
 */
package com.tencent.oscar.module.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tencent.oscar.R;

public class TopicDetailFragment_ViewBinding<T extends TopicDetailFragment> implements Unbinder {
    protected T target;
    private View shareButton;
    private View backButton;

    protected TopicDetailFragment_ViewBinding(final T target, Finder source, Object object) {
        this.target = target;
        // Each findRequiredView call fails if the id is absent, and the quoted text names the
        // field or method in that failure message.
        target.mName = source.findRequiredView(object, R.id.topic_title, "field 'mName'");
        backButton = source.findRequiredView(object, R.id.topic_back, "method 'onBtnBackClicked'");
        backButton.setOnClickListener(new BackClickListener(this, target));
        shareButton = source.findRequiredView(object, R.id.share_btn, "method 'onShareClicked'");
        shareButton.setOnClickListener(new ShareClickListener(this, target));
    }

    @Override
    public void unbind() {
        T t = this.target;
        // target is nulled at the end of unbind, so a second call lands here and throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mName = null;
        this.backButton.setOnClickListener(null);
        this.backButton = null;
        this.shareButton.setOnClickListener(null);
        this.shareButton = null;
        this.target = null;
    }
}
