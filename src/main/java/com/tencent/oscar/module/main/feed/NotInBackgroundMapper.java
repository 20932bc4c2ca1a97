package com.tencent.oscar.module.main.feed;

/**
 * The input must be a Long; it goes to isNotInBackground and that result is returned.
 */
final class NotInBackgroundMapper implements rx.functions.Func1 {
    private final NewFeedListActivity activity;

    private NotInBackgroundMapper(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Func1 create(final NewFeedListActivity activity) {
        return new NotInBackgroundMapper(activity);
    }

    @Override
    public Object call(final Object obj) {
        return this.activity.isNotInBackground((Long) obj);
    }
}
