/*
 * Full-screen guide dialog that shows an animated merge image over a 0.7 dim and cannot be
 * cancelled.
 */
package com.tencent.oscar.module.camera;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.oscar.R;
import com.tencent.oscar.widget.dialog.GuidePagesDialog;

public class PlayerMergeDialog extends GuidePagesDialog {
    public PlayerMergeDialog(Context context) {
        super(context);

        getWindow().setDimAmount(0.7f);

        // -1 is MATCH_PARENT on both axes, so the content fills the window.
        setContentView(LayoutInflater.from(context).inflate(R.layout.camera_player_merge_dialog, null), new FrameLayout.LayoutParams(-1, -1));

        ImageView iv = findViewById(R.id.player_merge_view);
        // The animation plays only when the layout's drawable is an AnimationDrawable; any other
        // image is shown as is.
        if (iv.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable)iv.getDrawable()).start();
        }
        setCancelable(false);
    }
}
