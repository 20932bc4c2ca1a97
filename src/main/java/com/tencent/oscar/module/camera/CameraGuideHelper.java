package com.tencent.oscar.module.camera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.oscar.R;

/**
 * A one-time guide over an edit screen: a dimmed layer with a hint, gone with the first tap. It
 * shows only until it has been dismissed once on this install; the callback hears the dismissal
 * (or at once, when there is nothing to show).
 */
public class CameraGuideHelper {
    static final String PREFS = "camera_guide";
    static final String KEY_SHOWN = "theme_guide_shown";

    public interface Callback {
        void onGuideFinished();
    }

    private final Activity activity;
    private final ViewGroup root;
    private View guideView;

    public CameraGuideHelper(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
    }

    public boolean isShowing() {
        return guideView != null && guideView.getParent() != null;
    }

    public void show(final Callback callback) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (root == null || prefs.getBoolean(KEY_SHOWN, false)) {
            if (callback != null) {
                callback.onGuideFinished();
            }
            return;
        }
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0xB3000000);
        layer.setClickable(true);
        TextView hint = new TextView(activity);
        hint.setText(R.string.theme_guide_tip);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hint.setGravity(Gravity.CENTER);
        layer.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                prefs.edit().putBoolean(KEY_SHOWN, true).apply();
                if (callback != null) {
                    callback.onGuideFinished();
                }
            }
        });
        guideView = layer;
        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }
}
