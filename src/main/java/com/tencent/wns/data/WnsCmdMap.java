package com.tencent.wns.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps commands to the short forms a server may announce. Until the server sends a table, short
 * commands stay off and every command goes out in full.
 */
public class WnsCmdMap {
    private static final WnsCmdMap INSTANCE = new WnsCmdMap();

    private final Map<String, String> shortCommands = new HashMap<String, String>();
    private volatile boolean enabled = false;

    public static WnsCmdMap instance() {
        return INSTANCE;
    }

    public boolean enableShortCommand() {
        return enabled;
    }

    public synchronized void setShortCommands(Map<String, String> table) {
        shortCommands.clear();
        if (table != null) {
            shortCommands.putAll(table);
        }
        enabled = !shortCommands.isEmpty();
    }

    public synchronized String getShortCommand(String command) {
        String s = shortCommands.get(command);
        return s != null ? s : command;
    }
}
