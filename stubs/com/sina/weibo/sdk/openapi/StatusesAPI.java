// Stand-in for the Weibo SDK's StatusesAPI: posting a status. There is no Weibo here: the post is
// written to the app's log and answered, on the main thread, with the status as Weibo would return
// it (JSON with id, text, created_at and the user's id); without a valid token it fails.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {
    private final String appKey;
    private final Oauth2AccessToken token;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken token) {
        this.appKey = appKey;
        this.token = token;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        post(content, null, listener);
    }

    public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon, RequestListener listener) {
        post(status, imageUrl, listener);
    }

    private void post(String text, String imageUrl, final RequestListener listener) {
        final WeiboException error;
        final String response;
        if (token == null || !token.isSessionValid()) {
            error = new WeiboException("auth failed: no valid access token");
            response = null;
        } else {
            Log.i("StatusesAPI", "post by " + token.getUid() + ": " + text + (imageUrl != null ? " [" + imageUrl + "]" : ""));
            JSONObject status = new JSONObject();
            try {
                status.put("id", System.currentTimeMillis());
                status.put("text", text);
                status.put("created_at", new java.util.Date().toString());
                if (imageUrl != null) {
                    status.put("original_pic", imageUrl);
                }
                status.put("user", new JSONObject().put("id", token.getUid()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            error = null;
            response = status.toString();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onWeiboException(error);
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }
}
