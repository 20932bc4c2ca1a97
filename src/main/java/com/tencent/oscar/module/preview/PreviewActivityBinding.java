/*
 * Binds views of the preview layout into fields of an MsPreviewActivity and wires the
 * save-to-media button, following the ButterKnife Unbinder pattern. The constructor looks up each
 * required view through Finder and stores it on the target. unbind reverses every assignment,
 * detaches the click listener and drops the target, so it works once only.
 */
package com.tencent.oscar.module.preview;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.widget.VideoPlayer;

public class PreviewActivityBinding<T extends MsPreviewActivity>
        implements Unbinder {
    protected T target;

    /**
     * Each string is the description Finder reports when a required view is absent from the
     * layout.
     */
    protected PreviewActivityBinding(T t, Finder finder, Object source) {
        this.target = t;
        t.mToolbar = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        t.mVideoView = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
        t.mPlayBtn = finder.findRequiredView(source, R.id.playBtn, "field 'mPlayBtn'");
        t.mProgressBar = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        t.mCoverView = finder.findRequiredView(source,R.id.image_set_cover,"field 'mCoverView'");
        t.mSaveToDraftsGuide = finder.findRequiredView(source,R.id.draft_guide,"field 'mSaveToDraftsGuide'");
        t.mBtnPublish = finder.findRequiredView(source,R.id.image_publish,"field 'mBtnPublish'");
        t.mVideoRoot = finder.findRequiredView(source,R.id.video_root, "field 'mVideoRoot'");
        View btnSave2Media =  finder.findRequiredView(source,R.id.btn_save2_media,"field 'mBtnSave2Media' and method 'onSave2MediaClick'");
        t.mBtnSave2Media = btnSave2Media;
        saveMediaButton = btnSave2Media;
        // Clicks go through SaveMediaClickListener, which debounces them before calling
        // onSave2MediaClick.
        saveMediaButton.setOnClickListener(new SaveMediaClickListener(this,t));

        t.mTextSave2Media = finder.findRequiredView(source,R.id.text_save2_media,"field 'mTextSave2Media'");
        t.mProgressbarSave2Media = finder.findRequiredView(source,R.id.loading_save2_media,"field 'mProgressbarSave2Media'");
    }

    /**
     * Kept apart from the target's field so unbind can still detach the listener after
     * mBtnSave2Media is nulled. It has no initializer, so declaring it after the constructor does
     * not reset the value set there.
     */
    private View saveMediaButton;

    @Override
    public void unbind() {
        T t = this.target;
        // target is nulled at the end of unbind, so a second call fails here.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.mToolbar = null;
        t.mVideoView = null;
        t.mPlayBtn = null;
        t.mProgressBar = null;
        t.mCoverView = null;
        t.mSaveToDraftsGuide = null;
        t.mBtnPublish = null;
        t.mVideoRoot = null;
        t.mBtnSave2Media = null;
        t.mTextSave2Media = null;
        t.mProgressbarSave2Media = null;

        // Removing the listener drops the view's reference to the listener, which holds the
        // activity.
        this.saveMediaButton.setOnClickListener(null);
        this.saveMediaButton = null;
        this.target = null;
    }
}
