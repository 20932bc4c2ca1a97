/*
 * Keeps, for each network key from NetworkManager, a short list of recorded quality reports and a
 * current status derived from them by majority vote. record inserts a report while holding the
 * history lock, then updateState recomputes the status under the status lock, so in the shown code
 * that pair of locks is taken history first, status second. isFastEnough and isStable read the
 * status for whichever key is active when they are called. Reports made while no network is
 * available are dropped before any lock is taken.
 */
package com.tencent.component.network.module.stats;

import android.content.Context;

import com.tencent.component.network.NetworkManager;
import com.tencent.component.network.utils.NetworkUtils;
import com.tencent.component.network.module.stats.collection.CappedList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkStatusCache {
    /**
     * Capacity passed to each per-key history list.
     */
    private static final int HISTORY_COUNT = 3;
    private final Map<String, CappedList<NetworkStatus>> historyByKey = new HashMap<String, CappedList<NetworkStatus>>();
    private final Map<String, NetworkStatus> stateByKey = new HashMap<String, NetworkStatus>();

    NetworkStatusCache() {
    }

    /**
     * Returns the one instance built when the holder class is first initialised.
     */
    public static NetworkStatusCache getInstance() {
        return NetworkStatusCacheHolder.INSTANCE;
    }

    public void record(Context context, boolean fastEnough, boolean stable) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // The constructor's Wi-Fi default is overwritten at once by the reported flags.
        NetworkStatus curState = new NetworkStatus();
        curState.fastEnough = fastEnough;
        curState.stable = stable;
        synchronized (historyByKey) {
            String key = NetworkManager.getNetworkKey();
            CappedList<NetworkStatus> history = historyByKey.get(key);
            if (history == null) {
                history = new CappedList<NetworkStatus>(HISTORY_COUNT, false);
                historyByKey.put(key, history);
            }
            // Inserted at index 0, so the newest report sits at the head of the list.
            history.add(0, curState);
            // Runs while the history lock is still held, so two records for the same key cannot
            // interleave their recomputes.
            updateState(history, key);
        }
    }

    /**
     * A key with no recorded history yields the NetworkStatus default, which depends on Wi-Fi.
     */
    public boolean isFastEnough() {
        String key = NetworkManager.getNetworkKey();
        NetworkStatus curState = null;
        synchronized (stateByKey) {
            curState = stateByKey.get(key);
            if (curState == null) {
                curState = new NetworkStatus();
                stateByKey.put(key, curState);
            }
        }
        return curState.fastEnough;
    }

    public boolean isStable() {
        String key = NetworkManager.getNetworkKey();
        NetworkStatus curState = null;
        synchronized (stateByKey) {
            curState = stateByKey.get(key);
            if (curState == null) {
                curState = new NetworkStatus();
                stateByKey.put(key, curState);
            }
        }
        return curState.stable;
    }

    // The current state follows the majority of the recorded history.
    private void updateState(List<NetworkStatus> history, String key) {
        if (history == null) {
            return;
        }
        NetworkStatus state = null;
        synchronized (stateByKey) {
            state = stateByKey.get(key);
            if (state == null) {
                state = new NetworkStatus();
                stateByKey.put(key, state);
            }
        }
        int fastEnoughCount = 0;
        int stableCount = 0;
        int validCount = 0;
        for (NetworkStatus item : history) {
            if (item == null) {
                continue;
            }
            validCount++;
            if (item.fastEnough) {
                fastEnoughCount++;
            }
            if (item.stable) {
                stableCount++;
            }
        }
        // With no non-null reports, the previous status is left as it was.
        if (validCount > 0) {
            // A strict majority is needed. With two reports, one fast and one slow, 1 / 2 = 0.5 is
            // not above 0.5, so fastEnough becomes false; with two fast reports out of three, 0.67
            // sets it true.
            float prob = fastEnoughCount / (float) validCount;
            state.fastEnough = prob > 0.5f;
            prob = stableCount / (float) validCount;
            state.stable = prob > 0.5f;
        }
    }
}
