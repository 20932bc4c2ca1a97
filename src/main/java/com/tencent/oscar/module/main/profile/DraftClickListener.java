/*
 * Routes a tap on a draft grid item: in the adapter's edit mode it toggles that draft's selection
 * and redraws only that cell, otherwise it opens the draft's preview.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

import com.tencent.oscar.model.Draft;

class DraftClickListener implements View.OnClickListener {
    final DraftsAdapter adapter;
    final Draft draft;
    final int position;

    DraftClickListener(DraftsAdapter adapter, Draft draft, int position) {
        this.adapter = adapter;
        this.draft = draft;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.editMode) {
            draft.selected = !draft.selected;
            adapter.notifyItemChanged(position);
        } else {
            adapter.openPreview(draft);
        }
    }
}
