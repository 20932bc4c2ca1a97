/*
 * Holds the fixed list of action names that ActionWhitelistUtils accepts; a name matches only if
 * it is exactly equal, including case.
 */
package com.tencent.oscar.utils;

public interface ActionWhitelist {
    String[] ALLOWED_ACTIONS = new String[]{
            "oscar.logIn",
            "oscar.downloadMaterialZip",
            "oscar.uploadVideo",
            "oscar.fetchVideoURL",
            "oscar.fetchCPsVideo",
            "oscar.playVideoBreak"
    };
}
