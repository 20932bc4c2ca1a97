/*
 * Keeps the activity's active feed item in step with the shared VideoPlayerManager. On prepare it
 * sizes the video, attaches the item's texture surface and resumes playback, unless the activity
 * is paused, interrupted or has no active item. Render, buffering, progress, completion and error
 * events update the play button, loading animation, mask and progress bar of activeViewHolder.
 * Renewed video urls are written back into currentVideo and the current feed.
 */
package com.tencent.oscar.module.feed.detail;

import DALNELOR.stUpdateVKeyRsp;

import CALNEBEX.stMetaFeed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.base.utils.ImageSize;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.media.PlayerListener;
import com.tencent.oscar.media.VideoPlayerManager;

class FeedDetailPlayerCallback implements PlayerListener {
    final NewFeedDetailActivity activity;

    FeedDetailPlayerCallback(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        ViewGroup.LayoutParams lp;
        Logger.log(NewFeedDetailActivity.TAG, "onPrepared: " + VideoPlayerManager.getInstance().getSourceUrl());
        // A prepare that arrives after the page was paused or playback was interrupted leaves the
        // player prepared but not resumed.
        if (this.activity.paused || this.activity.playbackInterrupted) {
            Logger.log(NewFeedDetailActivity.TAG, "hided, return");
            return;
        }
        // With no active item there is no surface to draw on, so the player is stopped rather than
        // left running.
        if (this.activity.activeViewHolder == null) {
            Logger.log(NewFeedDetailActivity.TAG, "current item is null");
            VideoPlayerManager.getInstance().stop();
            return;
        }
        ImageSize videoSize = VideoPlayerManager.getInstance().getVideoSize();
        this.activity.adjustVideoSize(videoSize.width, videoSize.height);
        // If the texture is not yet available, no surface is set here and playback resumes without
        // one.
        if (this.activity.activeViewHolder.mTextureView.isAvailable()) {
            lp = this.activity.activeViewHolder.mTextureView.getLayoutParams();
            VideoPlayerManager.getInstance().setSurface(this.activity.activeViewHolder.mTextureView.getSurfaceTexture(), lp.width, lp.height, false);
            VideoPlayerManager.getInstance().resetRenderingStatus(true);
        }
        VideoPlayerManager.getInstance().resume();
    }

    @Override
    public void onRenderStart() {
        if (this.activity.activeViewHolder != null) {
            Logger.log(NewFeedDetailActivity.TAG, "onRenderingStart: " + String.valueOf(this.activity.currentItem));
            this.activity.activeViewHolder.mPlayButton.setVisibility(View.GONE);
            this.activity.stopLoadingAnimation();
            if (this.activity.activeViewHolder.mPlayerMask.getVisibility() == View.VISIBLE) {
                this.activity.activeViewHolder.mPlayerMask.startAnimation(this.activity.fadeOutAnimation);
            }
            // Apply a pending seek only when it was saved for the url now playing
            if (this.activity.activeSavedPosition != -1 && TextUtils.equals(this.activity.currentVideo.mUrl, this.activity.activeUrl)) {
                VideoPlayerManager.getInstance().seekTo(this.activity.activeSavedPosition);
            }
            // The saved position and url are cleared on every render start, so a pending seek is
            // applied at most once and is dropped if the url did not match.
            this.activity.activeSavedPosition = -1;
            this.activity.activeUrl = null;
        }
    }

    @Override
    public void onBufferingStart() {
        if (this.activity.activeViewHolder != null) {
            Logger.log(NewFeedDetailActivity.TAG, "onBufferingStart");
            this.activity.activeViewHolder.mPlayButton.setVisibility(View.GONE);
            this.activity.startLoadingAnimation();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (this.activity.activeViewHolder != null) {
            Logger.log(NewFeedDetailActivity.TAG, "onBufferingEnd");
            this.activity.stopLoadingAnimation();
        }
    }

    @Override
    public void onFocusLost() {
        // Losing focus pauses the player and sets playbackInterrupted, which makes a later
        // onPrepared return without resuming; FeedDetailScrollListener clears the flag on its next
        // scroll state change.
        VideoPlayerManager.getInstance().pause();
        this.activity.playbackInterrupted = true;
        if (this.activity.activeViewHolder != null) {
            this.activity.activeViewHolder.mPlayButton.setVisibility(View.VISIBLE);
            this.activity.activeViewHolder.mMaterialIcon.clearAnimation();
        }
    }

    public void onPlayPause() {
    }

    public void onPlayResume() {
    }

    @Override
    public void onBufferingUpdate(int percentage) {
    }

    public void onProgress(long currentPosition, long duration) {
    }

    @Override
    public void onProgress(float percentage) {
        if (this.activity.activeViewHolder != null) {
            // percentage is used as a fraction of the bar's max: with a max of 1000 and a
            // percentage of 0.25, the bar is set to 250.
            this.activity.activeViewHolder.mPlayProgress.setProgress((int) (((float) this.activity.activeViewHolder.mPlayProgress.getMax()) * percentage));
            // The icon rotation starts only when nothing is animating the icon, so repeated
            // progress ticks do not restart it.
            if (this.activity.rotateAnimation != null && this.activity.activeViewHolder.mMaterialIcon.getAnimation() == null) {
                this.activity.activeViewHolder.mMaterialIcon.startAnimation(this.activity.rotateAnimation);
            }
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onCompletion() {
        // The completed flag is set even when no item is active; the UI reset and the speed report
        // need one.
        this.activity.playbackCompleted = true;
        if (this.activity.activeViewHolder != null) {
            this.activity.activeViewHolder.mPlayButton.setVisibility(View.VISIBLE);
            this.activity.stopLoadingAnimation();
            this.activity.activeViewHolder.mMaterialIcon.clearAnimation();
            this.activity.activeViewHolder.mPlayProgress.setProgress(this.activity.activeViewHolder.mPlayProgress.getMax());
            VideoPlayerManager.getInstance().reportSpeedSamples();
        }
    }

    @Override
    public void onError(int errorCode, int extra) {
        Logger.log(NewFeedDetailActivity.TAG, "play error: " + errorCode + ", " + extra);
        if (this.activity.activeViewHolder != null) {
            this.activity.activeViewHolder.mPlayProgress.setProgress(0);
            this.activity.activeViewHolder.mPlayButton.setVisibility(View.VISIBLE);
            this.activity.activeViewHolder.mPlayerMask.setVisibility(View.VISIBLE);
            this.activity.stopLoadingAnimation();
            this.activity.activeViewHolder.mMaterialIcon.clearAnimation();
            // With an active item, the segment is finished and the player suspended after the UI
            // shows the error; with none, the player is left as it is.
            VideoPlayerManager.getInstance().finishPlaybackSegment();
            VideoPlayerManager.getInstance().suspend();
        }
    }

    @Override
    public void onVideoUrlUpdated(String fileId, stUpdateVKeyRsp vKeyRsp) {
        // Only an update for the file now playing is applied; updates for other files are ignored.
        if (TextUtils.equals(this.activity.currentVideo.fileId, fileId)) {
            Logger.log(NewFeedDetailActivity.TAG, "replace#" + this.activity.currentVideo.fileId + " with new urls");
            // The new url is taken from the entry for the current spec, and then every returned
            // spec url is merged into the current feed's map.
            this.activity.currentVideo.mUrl = vKeyRsp.video_spec_urls.get(this.activity.currentVideo.mSpec).url;
            ((stMetaFeed) this.activity.currentItem).video_spec_urls.putAll(vKeyRsp.video_spec_urls);
        }
    }

    public void onRelease() {
    }

    @Override
    public void onCacheReady() {
    }

    @Override
    public void onDownloadFinished() {
    }

    @Override
    public void onDownloadSpeed(long bitRate, long speed) {
    }
}
