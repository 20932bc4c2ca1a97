/*
 * Receives events from the shared player and reflects them on the activity's active feed item. It
 * prepares and resumes playback, shows or hides the play button, mask, loading animation and
 * progress, and measures buffering. Every handler that touches views first checks that
 * activeHolder is non-null, so events that arrive after deactivation leave the UI alone.
 * Completion schedules a move to the next feed 300 ms later through DelayedStopAction. Download
 * events trigger a preload of the next video, and refreshed video keys are written back into
 * feedList and currentVideo.
 */
package com.tencent.oscar.module.main.feed;

import DALNELOR.stUpdateVKeyRsp;

import CALNEBEX.stMetaFeed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.debug.DebugFlags;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.ImageSize;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.media.PlayerListener;
import com.tencent.oscar.media.VideoPlayerManager;
import com.tencent.oscar.model.Video;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import rx.Observable;

class VideoPlayerListener implements PlayerListener {
    final NewFeedListActivity activity;

    VideoPlayerListener(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        Logger.i(NewFeedListActivity.logTag, "onPrepared: " + VideoPlayerManager.getInstance().getSourceUrl());
        // In the background, or after a focus loss has set isPendingPlay, this handler returns
        // before sizing the surface or resuming the player.
        if (this.activity.isInBackground || this.activity.isPendingPlay) {
            Logger.i(NewFeedListActivity.logTag, "hided, return");
            return;
        }
        if (this.activity.activeHolder == null) {
            Logger.i(NewFeedListActivity.logTag, "current item is null");
            // There is no item to play into, so the prepared player is stopped.
            VideoPlayerManager.getInstance().stop();
            return;
        }
        final ImageSize videoSize = VideoPlayerManager.getInstance().getVideoSize();
        // The layout params passed to setSurface below are read after this adjustment.
        this.activity.adjustTextureSize(videoSize.width, videoSize.height);
        // When the texture is not yet available, no surface is attached here, but the player is
        // still resumed below.
        if (this.activity.activeHolder.mTextureView.isAvailable()) {
            final ViewGroup.LayoutParams layoutParams = this.activity.activeHolder.mTextureView.getLayoutParams();
            VideoPlayerManager.getInstance().setSurface(this.activity.activeHolder.mTextureView.getSurfaceTexture(), layoutParams.width, layoutParams.height, false);
            VideoPlayerManager.getInstance().resetRenderingStatus(true);
        }
        // A saved position is restored only when currentVideo's URL equals the saved currentUrl.
        // For example, savedPlayerState 12000 with matching URLs seeks to 12000; -1 means nothing
        // is saved.
        if (this.activity.savedPlayerState != -1 && TextUtils.equals(this.activity.currentVideo.mUrl, this.activity.currentUrl)) {
            VideoPlayerManager.getInstance().seekTo(this.activity.savedPlayerState);
        }
        // The saved position and URL are used once and cleared whether or not the seek ran.
        // isVideoReady stays false until onRenderStart sets it.
        this.activity.savedPlayerState = -1;
        this.activity.currentUrl = null;
        this.activity.isVideoReady = false;
        VideoPlayerManager.getInstance().resume();
        if (DebugFlags.isDebuggable(App.get())) {
            // The debug text is rebuilt from scratch for the new stream.
            this.activity.debugText.delete(0, this.activity.debugText.length());
            final Video.Meta meta = VideoPlayerManager.getInstance().getMeta();
            // Total bytes are shown in KB by shifting right by 10, and duration is divided by
            // 1000. The bit rate is cut to two decimals: 3,000,000 / 1048576 = 2.861, times 100 is
            // 286.1, truncated to 286, divided by 100 gives 2.86.
            this.activity.debugText.append("total bytes: ").append(meta.mTotalBytes >> 10).append("KB").append("\nbit rate: ").append((int) (meta.mBitRate / 1024.0f / 1024.0f * 100.0f) / 100.0f).append("Mb/s").append("\nfps: ").append(meta.mFPS).append("\nresolution: ").append(meta.mWidth).append(", ").append(meta.mHeight).append("\nduration: ").append(meta.mDuration / 1000.0f).append("s").append("\nformat: ").append(meta.mFormat);
        }
        this.activity.preloadCovers();
    }

    @Override
    public void onRenderStart() {
        if (this.activity.activeHolder != null) {
            Logger.i(NewFeedListActivity.logTag, "onRenderingStart: " + this.activity.currentItem);
            // Marks that frames are showing; onBufferingStart counts a stall only after this is
            // set.
            this.activity.isVideoReady = true;
            this.activity.activeHolder.mPlayButton.setVisibility(View.GONE);
            this.activity.stopLoadingAnim();
            // The fade starts only if the mask is still visible; PlayerMaskAnimationListener sets
            // it to GONE when the fade ends.
            if (this.activity.activeHolder.mPlayerMask.getVisibility() == View.VISIBLE) {
                this.activity.activeHolder.mPlayerMask.startAnimation(this.activity.fadeOutAnimation);
            }
        }
    }

    public void onInfo(final int errorCode) {
    }

    @Override
    public void onBufferingStart() {
        if (this.activity.activeHolder != null) {
            // Buffering before the first rendered frame is not counted. Only later buffering
            // records a start time and increments bufferingCount.
            if (this.activity.isVideoReady) {
                this.activity.bufferingStartTime = System.currentTimeMillis();
                ++this.activity.bufferingCount;
            }
            Logger.i(NewFeedListActivity.logTag, "onBufferingStart");
            this.activity.activeHolder.mPlayButton.setVisibility(View.GONE);
            this.activity.startLoadingAnim();
            // Any background preloads are cancelled while the current video buffers.
            VideoManager.getInstance().cancelAllPreloadAsync();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (this.activity.activeHolder != null) {
            Logger.i(NewFeedListActivity.logTag, "onBufferingEnd");
            // A zero start time means the buffering began before rendering, so nothing is added.
            // For example, start 1000 and now 1750 adds 750 ms; resetting to 0 keeps a repeated
            // end from adding it twice.
            if (this.activity.bufferingStartTime != 0L) {
                this.activity.totalBufferingTime += System.currentTimeMillis() - this.activity.bufferingStartTime;
                this.activity.bufferingStartTime = 0L;
            }
            this.activity.stopLoadingAnim();
        }
    }

    @Override
    public void onFocusLost() {
        // The pause happens even when no holder is active.
        VideoPlayerManager.getInstance().pause();
        if (this.activity.activeHolder != null) {
            this.activity.activeHolder.mPlayButton.setVisibility(View.VISIBLE);
            this.activity.activeHolder.mMaterialIcon.clearAnimation();
        }
        // Makes the next onPrepared return early; FeedScrollListener clears this flag on the next
        // scroll state change.
        this.activity.isPendingPlay = true;
    }

    @Override
    public void onBufferingUpdate(final int bufferPercentage) {
    }

    @Override
    public void onProgress(final float percent) {
        if (this.activity.activeHolder == null) {
            return;
        }
        // While checkSpecDowngrade returns true, this tick updates neither the progress bar nor
        // the debug panel.
        if (this.activity.checkSpecDowngrade()) {
            Logger.i(NewFeedListActivity.logTag, "onProgressUpdate downgraded, return");
            return;
        }
        // percent is applied as a fraction of the bar's max: with max 1000, 0.25 gives 250.
        this.activity.activeHolder.mPlayProgress.setProgress((int) (this.activity.activeHolder.mPlayProgress.getMax() * percent));
        // The icon spin is started only when no animation is running, so each tick does not
        // restart it.
        if (this.activity.rotateAnimation != null && this.activity.activeHolder.mMaterialIcon.getAnimation() == null) {
            this.activity.activeHolder.mMaterialIcon.startAnimation(this.activity.rotateAnimation);
        }
        if (DebugFlags.isDebuggable(App.get())) {
            this.activity.updateDebugPanel();
        }
    }

    @Override
    public void onCompletion() {
        if (this.activity.activeHolder != null) {
            this.activity.activeHolder.mPlayButton.setVisibility(View.VISIBLE);
            this.activity.stopLoadingAnim();
            this.activity.activeHolder.mMaterialIcon.clearAnimation();
            // The bar is set to its max on completion.
            this.activity.activeHolder.mPlayProgress.setProgress(this.activity.activeHolder.mPlayProgress.getMax());
            VideoPlayerManager.getInstance().reportSpeedSamples();
            // After 300 ms, onDelayedStop runs on the main thread and scrolls to the next feed;
            // the emitted 0 is not read.
            Observable.just((Object) 0).delay(300L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(DelayedStopAction.create(this));
        }
    }

    /**
     * Ignores its argument; DelayedStopAction calls it once the delay after completion has passed.
     */
    void onDelayedStop(final Integer integer) {
        this.activity.scrollToNextFeed();
    }

    @Override
    public void onError(final int errorCode, final int extra) {
        Logger.i(NewFeedListActivity.logTag, "play error: " + errorCode + ", " + extra);
        if (this.activity.activeHolder != null) {
            // Returns the item to its idle look: zero progress, with the play button and cover
            // mask shown.
            this.activity.activeHolder.mPlayProgress.setProgress(0);
            this.activity.activeHolder.mPlayButton.setVisibility(View.VISIBLE);
            this.activity.activeHolder.mPlayerMask.setVisibility(View.VISIBLE);
            this.activity.stopLoadingAnim();
            this.activity.activeHolder.mMaterialIcon.clearAnimation();
            // The playback segment is finished before the player is stopped, and the error message
            // is shown last.
            VideoPlayerManager.getInstance().finishPlaybackSegment();
            VideoPlayerManager.getInstance().stop();
            this.activity.showPlayError();
        }
    }

    @Override
    public void onCacheReady() {
        // Resumes as soon as the cache is ready, without checking activeHolder or background
        // state.
        VideoPlayerManager.getInstance().resume();
    }

    @Override
    public void onDownloadFinished() {
        // Records that the current download has finished before asking for the next video to be
        // preloaded.
        this.activity.downloadFinished = true;
        Logger.i(NewFeedListActivity.logTag, "download finished, try preload");
        this.activity.preloadNextVideo();
    }

    public void onConnectionError() {
        // Only records the flag; playback is not changed here.
        this.activity.connectionError = true;
    }

    @Override
    public void onDownloadSpeed(final long bitRate, final long avgSpeed) {
        // Shifting right by 10 divides by 1024, so a bitRate of 2,097,152 is logged as 2048.
        Logger.i(NewFeedListActivity.logTag, "nice speed, bitRate: " + (bitRate >> 10) + "Kb/s, avgSpeed: " + (avgSpeed >> 10) + "KB/s, try preload");
        this.activity.preloadNextVideo();
    }

    @Override
    public void onVideoUrlUpdated(final String fileId, final stUpdateVKeyRsp stUpdateVKeyRsp) {
        // Walks feedList and skips upload tasks. The first feed whose file_id matches has the new
        // spec URLs merged in, and the loop stops there, so later feeds with the same file_id are
        // left unchanged.
        for (final Serializable next : this.activity.feedList) {
            if (next instanceof FeedPostTask) {
                continue;
            }
            final stMetaFeed stMetaFeed = (stMetaFeed) next;
            if (!TextUtils.equals(stMetaFeed.video.file_id, fileId)) {
                continue;
            }
            Logger.i(NewFeedListActivity.logTag, "replace#" + stMetaFeed.video.file_id + " with new urls");
            stMetaFeed.video_spec_urls.putAll(stUpdateVKeyRsp.video_spec_urls);
            break;
        }
        // If the refreshed file is the current video, its URL is replaced with the new URL for its
        // spec; that spec must be a key in the response's video_spec_urls.
        if (TextUtils.equals(this.activity.currentVideo.fileId, fileId)) {
            this.activity.currentVideo.mUrl = stUpdateVKeyRsp.video_spec_urls.get(this.activity.currentVideo.mSpec).url;
        }
    }

    @Override
    public void onSeekComplete() {
    }
}
