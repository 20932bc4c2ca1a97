/*
 * Builds, shows and returns the guide dialog. Below API 17 it shows a static image with the done
 * button visible at once. Otherwise it plays a looping raw video, and PlaybackListener reveals the
 * done button once playback reaches position 3000, or falls back to the image on error. The done
 * button, the back key and a non-positive video size all close the dialog through one shared
 * GuideHolder, which fades the view out first. GuideDismissListener gets the player and the
 * caller's callback.
 */
package com.tencent.oscar.module.guide;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.widget.VideoPlayer;
import com.tencent.oscar.widget.dialog.GuidePagesDialog;

import java.lang.ref.WeakReference;

/**
 * 引导弹窗
 */
public class GuideDialog {
    static final String TAG = GuideDialog.class.getSimpleName();

    public static GuidePagesDialog showGuideDialog(Activity context, final GuideDismissCallback dismissCallback) {
        GuidePagesDialog dialog = new GuidePagesDialog(context, R.style.GuidePages);

        View convertView = dialog.getLayoutInflater().inflate(R.layout.dialog_guide_v150, null);
        // One holder is shared by every listener below, so they all fade and close the same dialog
        // and view.
        GuideHolder holder = new GuideHolder(dialog, convertView);
        VideoPlayer player = (VideoPlayer)convertView.findViewById(R.id.video_player);
        ImageView guideImage = (ImageView)convertView.findViewById(R.id.guide_image);
        View doneView = convertView.findViewById(R.id.done_btn);
        // Listeners reach the done button only through this weak reference and check it before
        // each use.
        final WeakReference<View> doneButtonRef = new WeakReference<View>(doneView);

        doneView.setOnClickListener(new DoneButtonListener(holder));

        // The else branch covers JELLY_BEAN_MR1 (API 17) and newer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Android 4.2以下版本，直接显示静态图
            player.setVisibility(View.GONE);
            guideImage.setVisibility(View.VISIBLE);

            if (doneButtonRef != null && doneButtonRef.get() != null) {
                View doneButton = doneButtonRef.get();
                if (doneButton != null) {
                    if (doneButton.getVisibility() != View.VISIBLE) {
                        Logger.i(TAG, "show done btn");
                        doneButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Android 4.2及以上版本，播放引导视频
            player.setVisibility(View.VISIBLE);
            guideImage.setVisibility(View.GONE);
            player.setMediaPlayerType(0);
            player.setLooping(true);
            player.initPlayer();
            // A reported width or height of zero or less stops playback and closes the guide.
            player.setOnVideoSizeChangedListener(new VideoSizeListener(player, holder));

            // 设置播放器回调
            player.setVideoPlayerListener(new PlaybackListener(doneButtonRef, player, guideImage));

            // Builds an android.resource URI from the package name and the raw resource id of the
            // guide video.
            player.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + R.raw.app_guide_video_sp));
            player.start();
        }

        dialog.setContentView(convertView);
        // The dialog is not cancelable, so the back key does not close it directly;
        // GuideKeyListener sends it through the fade-out instead.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new GuideKeyListener(holder));
        dialog.setOnDismissListener(new GuideDismissListener(player, dismissCallback));

        // A failing show() is only printed, and the dialog is still returned.
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dialog;
    }
}
