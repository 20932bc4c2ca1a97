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

/**
 * Sets the preview activity's view fields at construction, and clears them again in unbind.
 */
public class PreviewActivityBinder<T extends PreviewActivity>
        implements Unbinder
{
    protected T target;
    /**
     * Kept apart from the target so the click listener can still be detached after the target
     * fields are set to null.
     */
    private View saveMediaView;

    protected PreviewActivityBinder(T target, Finder finder, Object source)
    {
        this.target = target;

        target.mToolbar = ((Toolbar)finder.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class));
        target.mVideoView = ((VideoPlayer)finder.a(source, R.id.videoView, "field 'mVideoView'", VideoPlayer.class));

        target.mPlayBtn = ((ImageView)finder.a(source, R.id.playBtn, "field 'mPlayBtn'", ImageView.class));

        target.mProgressBar = ((ProgressBar)finder.a(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class));

        target.mPrimaryLayout = ((RelativeLayout)finder.a(source, R.id.primary, "field 'mPrimaryLayout'", RelativeLayout.class));

        target.mCoverView = ((SimpleDraweeView)finder.a(source, R.id.cover_image, "field 'mCoverView'", SimpleDraweeView.class));

        target.mPartnersGridView = ((RecyclerView)finder.a(source, R.id.recyclerView, "field 'mPartnersGridView'", RecyclerView.class));

        target.mPublishView = ((TextView)finder.a(source, R.id.publish, "field 'mPublishView'", TextView.class));

        // Bound with no class argument, so this field stays a plain View.
        target.mPublishRoot = finder.a(source, R.id.publish_root, "field 'mPublishRoot'");
        target.mSaveToDraftsGuide = ((TextView)finder.a(source, R.id.draft_guide, "field 'mSaveToDraftsGuide'", TextView.class));

        View view = finder.a(source, R.id.btn_save2_media, "field 'mBtnSave2Media' and method 'onSave2MediaClick'");
        target.mBtnSave2Media = view;
        this.saveMediaView = view;
        // The listener is debounced, so a quick repeat tap does not start a second save.
        view.setOnClickListener(new SaveToMediaClickListener(this, target));

        target.mTextSave2Media = ((TextView)finder.a(source, R.id.text_save2_media, "field 'mTextSave2Media'", TextView.class));

        target.mProgressbarSave2Media = ((ProgressBar)finder.a(source, R.id.loading_save2_media, "field 'mProgressbarSave2Media'", ProgressBar.class));
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, because the target is set to null at the end of the first one.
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
        // The listener is removed before the reference is dropped, so the button no longer points
        // at the activity.
        this.saveMediaView.setOnClickListener(null);
        this.saveMediaView = null;
        this.target = null;
    }
}
