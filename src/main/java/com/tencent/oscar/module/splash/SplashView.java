/*
 * Full-screen splash layout that shows a video ad, an image ad or the bundled default image, with
 * a skip button and an optional channel logo. showAdContent chooses the mode from the ad's first
 * source and falls back to the default on any problem, setting defaultShown, which the activity
 * reads to start its own timer. The activity drives playback through its lifecycle with
 * hideSplash, stopVideo, resumeVideo and pauseVideo, and resume and pause act only while
 * splash_view is visible.
 */
package com.tencent.oscar.module.splash;

import DALNELOR.stAdInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.widget.VideoPlayer;
import com.tencent.oscar.widget.VideoPlayerListener;

import java.io.File;

public class SplashView extends FrameLayout {

    private static final String TAG = SplashView.class.getSimpleName();
    SimpleDraweeView adPicture;
    VideoPlayer videoPlayer;

    /**
     * Set by showDefaultSplashView and never cleared; SplashActivity reads it right after creating
     * the view to queue navigation in 1000 ms.
     */
    public boolean defaultShown = false;

    public SplashView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_splash, this);
        adPicture = (SimpleDraweeView) findViewById(R.id.splash_pic);
        videoPlayer = (VideoPlayer) findViewById(R.id.splash_video);
        // The skip button starts out visible; the default view hides it again.
        findViewById(R.id.splash_skip).setVisibility(View.VISIBLE);

        applyReleaseLogo();
    }

    public void showAdContent(stAdInfo adInfo, File adFile, VideoPlayerListener videolisten) {

        // A missing ad, an empty source list or no local file all fall back to the default image.
        if (adInfo == null || adInfo.sources == null || adInfo.sources.isEmpty() || adFile == null) {
            showDefaultSplashView();
        } else {
            try {
                // Only the first source decides the mode. Type 1 plays as video on API 19 (KitKat)
                // or later, and type 0 decodes the file as an image. Anything else, including type
                // 1 on older devices, shows the default.
                if (adInfo.sources.get(0).type == 1 && Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                    videoPlayer.setVideoPlayerListener(videolisten);
                    Logger.d(TAG, "video path:" + adFile.getAbsolutePath());
                    videoPlayer.setVideoPath(adFile.getAbsolutePath());
                    adPicture.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setMediaPlayerType(0);
                    videoPlayer.setRender(2);
                    // The video opens and starts at once; the activity's listener reacts when it
                    // completes or fails.
                    videoPlayer.openVideo();
                    videoPlayer.start();
                } else if (adInfo.sources.get(0).type == 0) {
                    adPicture.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.GONE);

                    // The bounds-only pass fills options with the image size, but the flag is then
                    // reset without setting inSampleSize, so the second decode loads the bitmap at
                    // full size.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(adFile.getAbsolutePath(), options);
                    options.inJustDecodeBounds = false;
                    Bitmap targetBitmap = BitmapFactory.decodeFile(adFile.getAbsolutePath(), options);
                    adPicture.setImageBitmap(targetBitmap);
                } else {
                    showDefaultSplashView();
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                showDefaultSplashView();
            } catch (Exception e) {
                e.printStackTrace();
                showDefaultSplashView();
            }
        }
    }

    public void setSkipOnClickListener(OnClickListener listener) {
        findViewById(R.id.splash_skip).setOnClickListener(listener);
    }

    /**
     * This also hides the skip button, so the default image ends only through the activity's timer
     * or the login flow.
     */
    public void showDefaultSplashView() {
        defaultShown = true;
        Logger.d(TAG, "showDefaultSplashView");
        adPicture.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.GONE);
        adPicture.setImageResource(R.drawable.splash);
        findViewById(R.id.splash_skip).setVisibility(View.GONE);
    }

    /**
     * Stops playback, then hides the whole splash_view, which also stops resumeVideo and
     * pauseVideo from acting afterwards.
     */
    public void hideSplash() {
        stopVideo();
        findViewById(R.id.splash_view).setVisibility(View.GONE);
    }

    public void stopVideo() {
        Logger.d(TAG, "stop video");
        if (videoPlayer != null) {
            videoPlayer.stopPlayback2();
        }
    }

    /**
     * Restarts only a visible video inside a visible splash, and only on KitKat or later.
     */
    public void resumeVideo() {
        if (findViewById(R.id.splash_view).getVisibility() == View.VISIBLE &&
                videoPlayer != null &&
                videoPlayer.getVisibility() == View.VISIBLE &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            videoPlayer.start();
        }
    }

    public void pauseVideo() {
        // Pauses only while the splash is visible and the video is actually playing.
        if (findViewById(R.id.splash_view).getVisibility() == View.VISIBLE &&
                videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    /**
     * TBAOZS_A 渠道包在启动页显示首发标识
     */
    private void applyReleaseLogo() {
        ImageView imageView = (ImageView) findViewById(R.id.first_release_logo);
        // Without this view in the layout, nothing is done.
        if (imageView == null) {
            return;
        }

        String channelId = ((LifePlayApplication) LifePlayApplication.get()).
                getAppChannelId();

        // Only the TBAOZS_A channel shows the logo; every other channel hides it.
        if (channelId.equals("TBAOZS_A")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.tbaozs_a));
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

}
