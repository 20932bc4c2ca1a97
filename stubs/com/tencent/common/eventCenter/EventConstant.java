// Stand-in for the common library's event constants: the names of event sources.
package com.tencent.common.eventCenter;

public final class EventConstant {
    private EventConstant() {
    }

    public static final class Config {
        public static final String EVENT_SOURCE_NAME = "Config";

        public static final int WHAT_CONFIG_CHANGED = 1;

        private Config() {
        }
    }
}
