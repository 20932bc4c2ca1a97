/*
 * Butter Knife entry point for TopicDetailFragment. bind passes target, finder and source to a new
 * TopicDetailFragment_ViewBinding and returns it as the Unbinder.
 */
package com.tencent.oscar.module.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class TopicDetailFragment$$ViewBinder<T extends TopicDetailFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new TopicDetailFragment_ViewBinding<>(target, finder, source);
    }
}
