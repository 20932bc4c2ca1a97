package com.tencent.component.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Base of the component's adapter-backed views: it keeps the item count and the selection in step
 * with the adapter (through AdapterDataObserver), and reports item clicks with itself as the
 * parent. Subclasses lay out the children and own the adapter.
 *
 * @param <T> the adapter type
 */
public abstract class CustomAdapterView<T extends Adapter> extends ViewGroup {

    /** Marks no selected row. */
    public static final long INVALID_ROW_ID = Long.MIN_VALUE;

    boolean dataChanged;

    int oldItemCount;

    int itemCount;

    int selectedPosition = -1;

    long selectedRowId = INVALID_ROW_ID;

    int nextSelectedPosition = -1;

    long nextSelectedRowId = INVALID_ROW_ID;

    boolean needSync;

    int syncPosition;

    long syncRowId = INVALID_ROW_ID;

    /** Position of the first child shown. */
    protected int firstPosition;

    private OnCustomItemClickListener onItemClickListener;

    public CustomAdapterView(Context context) {
        super(context);
    }

    public CustomAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    /**
     * An observer a subclass registers on its adapter so counts and selection follow changes.
     */
    protected DataSetObserver createDataSetObserver() {
        return new AdapterDataObserver(this);
    }

    /**
     * For a subclass that shows items in a platform AdapterView: clicks there reach this view's
     * listener with this view as the parent.
     */
    protected AdapterView.OnItemClickListener createItemClickForwarder() {
        OnCustomItemClickListener listener = onItemClickListener;
        return listener == null ? null : new ItemClickForwarder(this, listener);
    }

    public void setOnItemClickListener(OnCustomItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnCustomItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Tells the click listener about a click on an item.
     *
     * @return whether a listener was told
     */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        if (view != null) {
            view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public int getCount() {
        return itemCount;
    }

    public int getSelectedItemPosition() {
        return nextSelectedPosition;
    }

    public long getSelectedItemId() {
        return nextSelectedRowId;
    }

    /**
     * Selects the item (or nothing, for -1) at the next layout.
     */
    public void setSelection(int position) {
        T adapter = getAdapter();
        nextSelectedPosition = position;
        nextSelectedRowId = adapter != null && position >= 0 && position < adapter.getCount() ? adapter.getItemId(position)
                : INVALID_ROW_ID;
        requestLayout();
    }

    /**
     * Remembers which item to keep in place when the data changes: the selected one, or else the
     * first one shown.
     */
    void rememberSyncState() {
        if (getChildCount() == 0) {
            return;
        }
        T adapter = getAdapter();
        needSync = true;
        if (selectedPosition >= 0) {
            syncPosition = selectedPosition;
            syncRowId = selectedRowId;
        } else {
            syncPosition = firstPosition;
            syncRowId = adapter != null && firstPosition >= 0 && firstPosition < adapter.getCount()
                    ? adapter.getItemId(firstPosition) : View.NO_ID;
        }
    }

    /**
     * An empty view takes no focus.
     */
    void checkFocus() {
        T adapter = getAdapter();
        boolean empty = adapter == null || adapter.getCount() == 0;
        setFocusableInTouchMode(!empty);
        setFocusable(!empty);
    }

    /**
     * Declared here so AdapterDataObserver can save and restore the state across an invalidation.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}
