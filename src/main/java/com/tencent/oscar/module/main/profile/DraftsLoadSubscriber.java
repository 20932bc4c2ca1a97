/*
 * Collects loaded drafts into the activity's list; on completion it shows either the empty tip or
 * the grid, then redraws the adapter.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.Draft;

class DraftsLoadSubscriber extends rx.Subscriber<Draft> {

    final DraftsActivity activity;

    DraftsLoadSubscriber(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        if (ListUtils.isEmpty(this.activity.drafts)) {
            this.activity.emptyTipView.setVisibility(View.VISIBLE);
            this.activity.recyclerView.setVisibility(View.GONE);
        } else {
            this.activity.emptyTipView.setVisibility(View.GONE);
            this.activity.recyclerView.setVisibility(View.VISIBLE);
        }
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors take the completion path, so the screen still switches to the empty tip or to the
        // drafts received so far.
        onCompleted();
    }

    @Override
    public void onNext(Draft draft) {
        this.activity.drafts.add(draft);
    }
}
