/*
 * Returns this app's PackageInfo and caches it. The lookup is done once by package name, with no
 * extra flags, under a class-level lock. A failed lookup is not cached, so it is retried on the
 * next call.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {
    private static volatile PackageInfo cachedPackageInfo = null;

    private PackageUtils() {
    }

    public static PackageInfo getPackageInfo(Context context) {
        if (cachedPackageInfo == null) {
            synchronized (PackageUtils.class) {
                if (cachedPackageInfo == null) {
                    cachedPackageInfo = queryPackageInfo(context, context.getPackageName());
                }
            }
        }
        return cachedPackageInfo;
    }

    public static PackageInfo queryPackageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Package not installed: callers get null instead of the exception.
            return null;
        }
    }
}
