/*
 * Checks an action name against the whitelist array by exact string comparison.
 */
package com.tencent.oscar.utils;

public class ActionWhitelistUtils {

    public static boolean isAllowedAction(String action) {
        // A null action skips the loop, so both null and any unlisted name return false.
        if (action != null) {
            for (String allowedAction : ActionWhitelist.ALLOWED_ACTIONS) {
                if (allowedAction.equals(action)) {
                    return true;
                }
            }
        }
        return false;
    }
}
