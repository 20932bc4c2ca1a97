package com.tencent.component.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;

/**
 * Keeps the adapter view's counts and selection in step with adapter notifications. It saves state
 * on invalidation for a later restore.
 */
class AdapterDataObserver extends DataSetObserver {

    final CustomAdapterView adapterView;

    AdapterDataObserver(CustomAdapterView adapterView) {
        this.adapterView = adapterView;
    }

    private Parcelable savedState = null;

    @Override
    public void onChanged() {
        adapterView.dataChanged = true;
        // The old count is taken before refreshing itemCount, so the restore test below compares
        // before and after.
        adapterView.oldItemCount = adapterView.itemCount;
        adapterView.itemCount = adapterView.getAdapter().getCount();

        // The saved state is restored only with stable IDs and only when the count went from 0 to
        // more than 0. Otherwise the current position is remembered for sync.
        if (adapterView.getAdapter().hasStableIds() && savedState != null
                && adapterView.oldItemCount == 0 && adapterView.itemCount > 0) {
            adapterView.onRestoreInstanceState(savedState);
            // Cleared so a saved state is applied at most once.
            savedState = null;
        } else {
            adapterView.rememberSyncState();
        }

        adapterView.checkFocus();
        adapterView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        adapterView.dataChanged = true;

        // Without stable IDs, nothing is saved and the next change cannot restore the selection.
        if (adapterView.getAdapter().hasStableIds()) {
            // Remember the current state so it can be restored on the next change
            savedState = adapterView.onSaveInstanceState();
        }

        // Data is invalid so we should reset our state
        adapterView.oldItemCount = adapterView.itemCount;
        adapterView.itemCount = 0;
        // -1 and INVALID_ROW_ID mark "no selection" for both the current and next positions.
        adapterView.selectedPosition = -1;
        adapterView.selectedRowId = CustomAdapterView.INVALID_ROW_ID;
        adapterView.nextSelectedPosition = -1;
        adapterView.nextSelectedRowId = CustomAdapterView.INVALID_ROW_ID;
        adapterView.needSync = false;

        adapterView.checkFocus();
        adapterView.requestLayout();
    }
}
