/*
 * Hosts that a "toscar" deep link can name. SchemeUri.getAction compares the URI host with each
 * label.
 */
package com.tencent.oscar.app;

public enum SchemeAction {
    /**
     * ACTION_BEGIN and ACTION_END carry an empty label and bound the EnumSet.range that getAction
     * scans, so any new action must sit between them.
     */
    ACTION_BEGIN,
    ACTION_UNKNOWN("unknownAction"),
    ACTION_DISCOVER("discover"),
    ACTION_MESSAGE("message"),
    ACTION_FLOWER("flower"),
    ACTION_TOPIC("topic"),
    ACTION_MATERIAL("material"),
    ACTION_PROFILE("profile"),
    ACTION_RECORD("record"),
    ACTION_FEED("feed"),
    ACTION_QZONE_COMPETITION("competition"),
    ACTION_END;

    private String label;

    SchemeAction() {
        this("");
    }

    SchemeAction(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
