/*
 * Wraps a deep-link Uri taken from an Intent and reads values from it. parse accepts only intents
 * whose data has the scheme "toscar" and returns null for anything else. getAction maps the host
 * to a SchemeAction, and the other getters each read one query parameter, with defaults for plat
 * and ver.
 */
package com.tencent.oscar.app;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;

import java.util.EnumSet;

public class SchemeUri {
    private static final String tag = SchemeUri.class.getSimpleName();
    private Uri uri;
    private SchemeAction action;

    public static SchemeUri parse(Intent intent) {
        SchemeUri schemeUri = null;

        try {
            if (intent != null) {
                Uri data = intent.getData();
                String prefix = "toscar";
                // The scheme comparison uses equals, so it is case-sensitive. Any exception while
                // reading the intent is logged and null is returned.
                if (data != null && data.getScheme() != null && data.getScheme().equals(prefix)) {
                    schemeUri = new SchemeUri(data);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return schemeUri;
    }

    private SchemeUri(Uri data) {
        uri = data;
    }

    public Uri getUri() {
        com.tencent.component.utils.Logger.d(tag, "getUri:" + uri);
        return uri;
    }

    public SchemeAction getAction() {
        if (action == null) {
            // EnumSet.range includes both bounds, so the empty-labelled ACTION_BEGIN and
            // ACTION_END are compared too, and an empty host matches ACTION_BEGIN first. The
            // result is cached only on a match, so an unknown host leaves action null and is
            // rescanned on every call.
            EnumSet<SchemeAction> set = EnumSet.range(SchemeAction.ACTION_BEGIN, SchemeAction.ACTION_END);
            for (SchemeAction act : set) {
                if (uri.getHost() != null && uri.getHost().equals(act.getLabel())) {
                    action = act;
                    break;
                }
            }
        }
        return action;
    }

    public String getTopicId() {
        return uri.getQueryParameter("topic_id");
    }

    public String getProfileId() {
        return uri.getQueryParameter("profile_id");
    }

    public String getMaterialId() {
        return uri.getQueryParameter("material_id");
    }

    public String getFeedId() {
        return uri.getQueryParameter("feed_id");
    }

    public String getRefer() {
        return uri.getQueryParameter("refer");
    }

    public String getCompetitionId() {
        return uri.getQueryParameter("competition_id");
    }

    public String getPlat() {
        String plat = uri.getQueryParameter("plat");
        // A missing plat parameter reads as "0".
        if (plat == null) {
            plat = "0";
        }
        return plat;
    }

    public String getType() {
        return uri.getQueryParameter("type");
    }

    public int getVersion() {
        // Returns -1 when ver is absent, empty or not an integer. For example, ver=3 gives 3 and
        // ver=abc gives -1.
        int version = -1;
        String ver = uri.getQueryParameter("ver");
        if (!TextUtils.isEmpty(ver)) {
            try {
                version = Integer.parseInt(ver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }
}
