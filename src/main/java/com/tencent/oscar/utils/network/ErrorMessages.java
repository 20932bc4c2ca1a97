/*
 * Looks up a localized string resource for a numeric error code and returns an empty string when
 * no matching resource can be found.
 */
package com.tencent.oscar.utils.network;

import android.content.Context;
import android.content.res.Resources;

public class ErrorMessages {

    public static String getErrorMessage(Context context, int errorCode) {
        Resources resources = context.getResources();

        if (resources != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("error_");
            // Negative codes get their own key space: -5 becomes "error_minor_5", while 5 becomes
            // "error_5".
            if (errorCode < 0) {
                sb.append("minor_");
            }
            sb.append(Math.abs(errorCode));
            try {
                String keyName = sb.toString();
                int id = resources.getIdentifier(keyName, "string",
                        context.getPackageName());

                // getIdentifier returns 0 when no string has that name, so control falls through
                // to the empty-string result.
                if (id != 0) {
                    return resources.getString(id);
                }
            } catch (Resources.NotFoundException e) {

            }
        }
        return "";
    }
}
