package com.tencent.component.widget;

import android.view.ContextMenu;
import android.view.View;

/**
 * Extra menu information provided to the
 * {@link android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, View, ContextMenuInfo)}
 * callback when a context menu is brought up for this AdapterView.
 */
public class AdapterContextMenuInfo implements ContextMenu.ContextMenuInfo {

    /**
     * Arguments are stored as given. The fields stay public and mutable afterwards.
     */
    public AdapterContextMenuInfo(View targetView, int position, long id) {
        this.view = targetView;
        this.position = position;
        this.id = id;
    }

    /**
     * The child view for which the context menu is being displayed. This will
     * be one of the children of this AdapterView.
     */
    public View view;

    /**
     * The position in the adapter for which the context menu is being
     * displayed.
     */
    public int position;

    /**
     * The row id of the item for which the context menu is being displayed.
     */
    public long id;
}
