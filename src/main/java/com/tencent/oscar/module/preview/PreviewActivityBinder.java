/*
 * Binds PreviewActivity's view fields from a layout source, wires the save-to-media click, and
 * clears all of it again on unbind. The constructor fills the fields; unbind nulls them, detaches
 * the listener and drops the target, so it can succeed only once per binder.
 */
package com.tencent.oscar.module.preview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.widget.VideoPlayer;

public class PreviewActivityBinder<T extends PreviewActivity>
        implements Unbinder
{
    protected T target;
    /**
     * Kept so unbind can detach the click listener after the target's own field has been nulled.
     */
    private View saveMediaView;

    protected PreviewActivityBinder(T target, Finder finder, Object source)
    {
        this.target = target;

        // findRequiredView fails when the id is missing from the source; the quoted string names
        // the field in that failure.
        target.mToolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"));
        target.mVideoView = ((VideoPlayer)finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'"));

        target.mPlayBtn = ((ImageView)finder.findRequiredView(source, R.id.playBtn, "field 'mPlayBtn'"));

        target.mProgressBar = ((ProgressBar)finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'"));

        target.mPrimaryLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.primary, "field 'mPrimaryLayout'"));

        target.mCoverView = ((SimpleDraweeView)finder.findRequiredView(source, R.id.cover_image, "field 'mCoverView'"));

        target.mPartnersGridView = ((RecyclerView)finder.findRequiredView(source, R.id.recyclerView, "field 'mPartnersGridView'"));

        target.mPublishView = ((TextView)finder.findRequiredView(source, R.id.publish, "field 'mPublishView'"));

        target.mPublishRoot = finder.findRequiredView(source, R.id.publish_root, "field 'mPublishRoot'");
        target.mSaveToDraftsGuide = ((TextView)finder.findRequiredView(source, R.id.draft_guide, "field 'mSaveToDraftsGuide'"));

        // One view serves as both a field and a click target, hence the combined description.
        View view = finder.findRequiredView(source, R.id.btn_save2_media, "field 'mBtnSave2Media' and method 'onSave2MediaClick'");
        target.mBtnSave2Media = view;
        this.saveMediaView = view;
        // Clicks pass through a debouncing listener to onSave2MediaClick on the target.
        view.setOnClickListener(new SaveToMediaClickListener(this, target));

        target.mTextSave2Media = ((TextView)finder.findRequiredView(source, R.id.text_save2_media, "field 'mTextSave2Media'"));

        target.mProgressbarSave2Media = ((ProgressBar)finder.findRequiredView(source, R.id.loading_save2_media, "field 'mProgressbarSave2Media'"));
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws here, since the first one sets target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mVideoView = null;
        target.mPlayBtn = null;
        target.mProgressBar = null;
        target.mPrimaryLayout = null;
        target.mCoverView = null;
        target.mPartnersGridView = null;
        target.mPublishView = null;
        target.mPublishRoot = null;
        target.mSaveToDraftsGuide = null;
        target.mBtnSave2Media = null;
        target.mTextSave2Media = null;
        target.mProgressbarSave2Media = null;
        // The view then no longer holds the listener, which references this binder and the
        // activity.
        this.saveMediaView.setOnClickListener(null);
        this.saveMediaView = null;
        this.target = null;
    }
}
