package com.tencent.wns.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Recently reached servers by network key, for this process's life.
 */
public class RecentlyServerDataBase {
    private static final RecentlyServerDataBase INSTANCE = new RecentlyServerDataBase();

    private final Map<String, RecentlyServerData> data = new HashMap<String, RecentlyServerData>();

    public static RecentlyServerDataBase getInstance() {
        return INSTANCE;
    }

    public synchronized RecentlyServerData getData(String key) {
        return data.get(key);
    }

    public synchronized void setData(String key, RecentlyServerData value) {
        data.put(key, value);
    }
}
