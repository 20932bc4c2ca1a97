package com.tencent.component.app;

/**
 * The app's foreground state as AppState counts it.
 */
public final class AppStateManager {

    private static final AppStateManager sInstance = new AppStateManager();

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return sInstance;
    }

    public boolean isForeground() {
        return AppState.getInstance().isForeground();
    }
}
