package com.tencent.component.widget;

/**
 * Interface definition for a callback to be invoked when a view has been
 * pulled.
 */
public interface OnRefreshListener {

    /**
     * Takes no arguments, so the listener must already know its view.
     */
    public void onRefresh();
}
