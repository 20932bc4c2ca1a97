/*
 * Maps each draft in the stream to itself after appending it to the list given at construction and
 * asking DraftsActivity to remove its files.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.model.Draft;

import java.util.List;

class DraftFileCollector implements rx.functions.Func1<Draft, Draft> {
    final DraftsActivity activity;
    final List list;

    DraftFileCollector(DraftsActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Draft call(Draft draft) {
        list.add(draft);
        DraftsActivity.tryRemoveDraftFiles(draft);
        return draft;
    }
}
