/*
 * Row view for one material search result that also previews the material's media inline. bind
 * fills the thumbnail, the highlighted title and description, stores the data as the row tag and
 * restores the playback look. A row click either toggles the player for the current row or selects
 * the row and posts a ParseMaterialEvent whose callbacks update this holder. Holders share state
 * through SearchStateHolder (the active holder, the initialSearch flag and the list positions) and
 * through the static progressHandler. Four show methods switch the mask, buttons and both progress
 * bars, and the other buttons open the show or detail screens.
 */
package com.tencent.oscar.module.library.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.camera.MusicShowActivity;
import com.tencent.oscar.module.library.callback.SearchStateHolder;
import com.tencent.oscar.module.material.MaterialDetailActivity;
import com.tencent.oscar.utils.ImageUtils;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.SearchUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.meta.ParseMaterialEvent;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.RoundProgressBar;

import java.lang.ref.WeakReference;

public class MaterialHolder extends ClickableHolder implements View.OnClickListener {
    /**
     * Log tag used by togglePlayback.
     */
    private String tag = "MaterialVH";
    /**
     * Taken from the parent's context, so the list must sit inside a BaseActivity or the
     * constructor throws ClassCastException.
     */
    private BaseActivity activity;
    /**
     * Shared by all holders and created lazily by ProgressHandler.startProgress; it follows only
     * the holder it was last started for.
     */
    public static ProgressHandler progressHandler;

    public SimpleDraweeView icon;
    public TextView title;
    public TextView sentence;
    private ProgressBar progressBar;    // 普通加载进度条
    RoundProgressBar roundProgress;     // 圆形进度条
    private ImageView playMask;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView springTag;
    private MaterialActions actions;
    private ProgressListener progressListener;
    private boolean trackPosition;
    private int type;

    public MaterialHolder(
            ViewGroup parent,
            MaterialActions actions,
            ProgressListener listener,
            boolean trackPosition,
            int scene) {
        // The superclass constructor makes a whole-row click call onItemClick.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.material_item, parent, false));
        activity = (BaseActivity) parent.getContext();
        icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_material);
        title = (TextView) itemView.findViewById(R.id.text_title);
        sentence = (TextView) itemView.findViewById(R.id.text_sentence);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        roundProgress = (RoundProgressBar) itemView.findViewById(R.id.round_progress_bar);
        playMask = (ImageView) itemView.findViewById(R.id.play_mask);
        playButton = (ImageView) itemView.findViewById(R.id.btn_play);
        pauseButton = (ImageView) itemView.findViewById(R.id.btn_pause);
        springTag = (ImageView) itemView.findViewById(R.id.tag_spring_festival);
        // The two use buttons and the text container all share this holder as their click
        // listener; onClick tells them apart by view id.
        View view_use_material = itemView.findViewById(R.id.btn_use_container);
        view_use_material.setOnClickListener(this);
        view_use_material = itemView.findViewById(R.id.btn_use_material);
        view_use_material.setOnClickListener(this);
        view_use_material = itemView.findViewById(R.id.text_containter);
        view_use_material.setOnClickListener(this);
        this.actions = actions;
        progressListener = listener;
        this.trackPosition = trackPosition;
        type = scene;
    }

    @Override
    public void onItemClick(View v) {
        // The tag is set in bind, so a click on a row that has never been bound is ignored.
        MaterialMetaData data = (MaterialMetaData) v.getTag();
        if (data != null) {
            // A second click on the current row only pauses or resumes, except when initialSearch
            // is set (for example after MaterialPlayCallback.onStop), which forces a fresh load.
            if (actions.isCurrent(getAdapterPosition()) && !SearchStateHolder.initialSearch) {
                togglePlayback();
            } else {
                // Reset the previously active row to its play button before this row takes over;
                // the weak reference may already be cleared.
                if (SearchStateHolder.activeMaterialHolderRef != null && SearchStateHolder.activeMaterialHolderRef
                        .get() != null) {
                    SearchStateHolder.activeMaterialHolderRef.get().showPlay();
                }

                // Select first, then record this holder as active and clear initialSearch, so the
                // next click on this row toggles instead of reloading.
                actions.selectItem(getAdapterPosition());
                SearchStateHolder.activeMaterialHolderRef = new WeakReference<>(this);
                SearchStateHolder.initialSearch = false;
                showLoading();
                LifePlayApplication.getMaterialBusiness();
                // Both callbacks hold this holder weakly: onStart switches it to playing and
                // starts the progress ring, and completion returns it to the play button.
                ThreadPoolManager.getDefaultEventBus().post(new ParseMaterialEvent(data,
                        new MaterialPlayCallback(this), new MaterialCompletionListener(this), 0));
                // 数据上报
                ReportInfo rpt = ReportInfo.create(11, 4);
                // The report carries the clicked material's id.
                rpt.setMaterialid(data.id);
                DataReporter.getInstance().submit(rpt);
            }
            // With trackPosition set, the clicked position goes to musicListPosition for type 1 and to
            // actorListPosition otherwise.
            if (trackPosition) {
                if (type == MaterialTypes.MUSIC_SHOW) {
                    SearchStateHolder.musicListPosition = getAdapterPosition();
                } else {
                    SearchStateHolder.actorListPosition = getAdapterPosition();
                }
            }
        }
    }

    /**
     * Loading: mask and spinner visible, both buttons and the ring hidden.
     */
    public void showLoading() {
        playMask.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        roundProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Idle: only the play button shows.
     */
    public void showPlay() {
        playMask.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        roundProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Play button plus the round ring; setPlaying(false) uses this for a paused preview, so the
     * ring stays in view.
     */
    public void showDownloading() {
        playMask.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        roundProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Playing: mask, pause button and round ring visible.
     */
    public void showPlaying() {
        playMask.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        roundProgress.setVisibility(View.VISIBLE);
    }


    @Override
    public void bind(int position) {
        // Row data comes from MaterialActions and must not be null, since its fields are read
        // straight away.
        MaterialMetaData data = actions.getMaterial(position);
        icon.setImageURI(ImageUtils.toUri(data.thumbUrl));
        // Title and description go through SearchUtils.highlightMatches with the stored match
        // indices and the library_text_pink colour.
        title.setText(SearchUtils
                .highlightMatches(data.name, data.nameIndices, activity.getResources().
                        getColor(R.color.library_text_pink)));
        sentence.setText(SearchUtils.highlightMatches(data.desc,
                data.descIndices, activity.getResources().getColor(R.color.library_text_pink)));
        // onItemClick and onClick both read the material back from this tag.
        itemView.setTag(data);

        // Uses INVISIBLE rather than GONE, so the tag's space stays reserved in the layout.
        if (MaterialUtils.getFlagBit10(data.rich_flag) == 1) {
            springTag.setVisibility(View.VISIBLE);
        } else {
            springTag.setVisibility(View.INVISIBLE);
        }

        // A recycled view bound to the current row re-registers itself as the active holder, so
        // later resets reach the view that is actually on screen, and it mirrors the player's
        // state.
        if (actions.isCurrent(position)) {
            SearchStateHolder.activeMaterialHolderRef = new WeakReference<>(this);
            setPlaying(MediaPlayerManager.getInstance().isPlaying());
            if (!SearchStateHolder.initialSearch) {
                // startProgress is static, so this call compiles against the field's type and
                // works even while progressHandler is still null.
                progressHandler.startProgress(this);
            }
        } else {
            showPlay();
        }
        // Binding also overwrites the tracked position, so with trackPosition set the stored value
        // is whichever row was bound or clicked last.
        if (trackPosition) {
            if (type == MaterialTypes.MUSIC_SHOW) {
                SearchStateHolder.musicListPosition = position;
            } else {
                SearchStateHolder.actorListPosition = position;
            }
        }
    }

    /**
     * Flips the player and then the visuals, e.g. playing → pause() → setPlaying(false) →
     * showDownloading.
     */
    private void togglePlayback() {
        boolean isPlaying = MediaPlayerManager.getInstance().isPlaying();
        Logger.e(tag, "togglePlayingStatus: isPlaying = " + isPlaying);
        if (isPlaying) {
            MediaPlayerManager.getInstance().pause();
        } else {
            MediaPlayerManager.getInstance().resume();
        }
        setPlaying(!isPlaying);
    }

    private void setPlaying(boolean playing) {
        if (playing) {
            showPlaying();
        } else {
            showDownloading();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_containter:
                // Needs the row to have been bound, since the material is read from the item tag.
                String material_id = ((MaterialMetaData) itemView.getTag()).id;
                if (type == MaterialTypes.MUSIC_SHOW) {
                    // Music shows need API 18 (JELLY_BEAN_MR2) or higher; below that only a dialog
                    // appears, and the break skips selection, the progress bar and the report.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.report_not_support_with_below_43)
                                .setPositiveButton(R.string.confirm, null).show();
                        break;
                    } else {
                        // The material id travels as the "material_id" bundle extra, with 9 passed
                        // to performStartActivity.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("material_id",
                                material_id);
                        intent.putExtras(bundle);
                        MusicShowActivity.performStartActivity(activity,
                                9,
                                intent);
                    }
                } else {
                    ActorShowActivity
                            .performStartActivity(activity, 9, material_id);
                }
                // After launching, the row is marked selected and the host's progress bar is shown
                // if a listener was given.
                actions.selectItem(getAdapterPosition());
                if (progressListener != null) {
                    progressListener.showProgressbar();
                }
                // 数据上报
                ReportInfo rpt1 = ReportInfo.create(11, 5);
                rpt1.setMaterialid(((MaterialMetaData) itemView.getTag()).id);
                DataReporter.getInstance().submit(rpt1);
                break;
            case R.id.btn_use_container:
            // Both use buttons fall through to the same detail-screen launch, which passes the id
            // as the "material_id" extra.
            case R.id.btn_use_material:
                // jump to material page
                Intent intent = new Intent(activity, MaterialDetailActivity.class);
                intent.putExtra("material_id",
                        ((MaterialMetaData) itemView.getTag()).id);
                activity.startActivity(intent);
                // 数据上报
                ReportInfo rpt2 = ReportInfo.create(11, 8);
                DataReporter.getInstance().submit(rpt2);
                break;
        }
    }
}
