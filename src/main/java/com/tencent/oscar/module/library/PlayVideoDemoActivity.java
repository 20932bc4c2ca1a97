/*
 * Demo screen that plays a video either straight from the URL passed in the video_url extra or
 * from a local copy fetched first. The fetch path posts a VideoUrlEvent to the default bus;
 * onEventAsync downloads it and always posts a VideoPathEvent, which onEventMainThread uses to
 * hide the dialog and set the video path. Replay, pause and stop act on the same video view, and
 * prepared videos loop.
 */
package com.tencent.oscar.module.library;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.media.IjkVideoView;
import com.tencent.oscar.utils.VideoFetchUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.widget.dialog.LoadingDialog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;

public class PlayVideoDemoActivity extends BaseActivity implements View.OnClickListener, OnPreparedListener {
    private IjkVideoView videoView;

    private LoadingDialog progressbar;

    /**
     * Last path delivered by a VideoPathEvent; null until the first fetch and empty after a failed
     * one, and replay passes it on as it is.
     */
    private String videoPath;

    /**
     * Stays null when the activity was started without extras.
     */
    private String sourceUrl;

    private Button pauseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_demo);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registration lets this activity receive both its own VideoUrlEvent and the
        // VideoPathEvent that answers it; it is undone in onDestroy.
        ThreadPoolManager.getDefaultEventBus().register(this);

        this.videoView = (IjkVideoView) findViewById(R.id.view_play_video);
        this.videoView.setOnPreparedListener(this);

        findViewById(R.id.btn_play_as_path).setOnClickListener(this);
        findViewById(R.id.btn_play_as_url).setOnClickListener(this);
        findViewById(R.id.btn_replay).setOnClickListener(this);
        this.pauseButton = (Button)findViewById(R.id.btn_pause);
        this.pauseButton.setOnClickListener(this);
        findViewById(R.id.btn_stop).setOnClickListener(this);

        if (getIntent().getExtras() != null) {
            this.sourceUrl = getIntent().getExtras().getString("video_url");
        }
    }

    @Override
    protected void onStop() {
        // Stops playback whenever the screen leaves the foreground, before the base class handles
        // onStop.
        videoView.stopPlayback();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(VideoPathEvent event) {
        hideProgressbar();

        this.videoPath = event.value;

        // An empty path, which the download handler posts on failure, shows an error toast instead
        // of playing.
        if (TextUtils.isEmpty(this.videoPath)) {
            Toast.makeText(PlayVideoDemoActivity.this, "视频URL错误", Toast.LENGTH_SHORT).show();
        } else {
            this.videoView.setVideoPath(event.value);
        }
    }

    public void onEventAsync(VideoUrlEvent event) {
        String path = null;
        // The finally block posts the result even when the catch returns, so the waiting dialog is
        // always dismissed; a failure posts an empty path.
        try {
            path = VideoFetchUtils.downloadVideo(event.value);
        } catch (Exception e) {
            path = "";
            return;
        } finally {
            ThreadPoolManager.getDefaultEventBus().post(new VideoPathEvent(path));
        }
    }

    public void showProgressbar() {
        if (progressbar == null) {
            progressbar = new LoadingDialog(this);
            progressbar.setCancelable(false);
        }

        if (!progressbar.isShowing()) {
            progressbar.show();
        }
    }

    public void hideProgressbar() {
        if (progressbar != null && progressbar.isShowing()) {
            progressbar.dismiss();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Every prepared video loops until it is paused or stopped.
        mp.setLooping(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_as_url: {
                if (TextUtils.isEmpty(this.sourceUrl)) {
                    Toast.makeText(PlayVideoDemoActivity.this, "视频URL错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                this.videoView.setVideoURI(Uri.parse(this.sourceUrl));
                break;
            }
            case R.id.btn_play_as_path: {
                // The dialog stays up until the VideoPathEvent arrives in onEventMainThread.
                showProgressbar();
                ThreadPoolManager.getDefaultEventBus().post(new VideoUrlEvent(this.sourceUrl));
                break;
            }
            case R.id.btn_replay: {
                // Reloads the last fetched local path rather than the source URL.
                this.videoView.setVideoPath(this.videoPath);
                break;
            }
            case R.id.btn_pause: {
                togglePlayback();
                break;
            }
            case R.id.btn_stop: {
                this.videoView.stopPlayback();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void togglePlayback() {
        // The button label is swapped to name the action the next tap will perform.
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.pauseButton.setText("继续");
        } else {
            this.videoView.start();
            this.pauseButton.setText("暂停");
        }
    }
}
