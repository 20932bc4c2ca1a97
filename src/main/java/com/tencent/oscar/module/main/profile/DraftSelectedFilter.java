/*
 * Filter predicate that passes only drafts whose selected flag is set, the flag that
 * DraftClickListener toggles in edit mode.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.model.Draft;

class DraftSelectedFilter implements rx.functions.Func1<Draft, Boolean> {
    final DraftsActivity activity;

    DraftSelectedFilter(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call(Draft draft) {
        return draft.selected;
    }
}
