/*
 * Lists a self row followed by one row per partner video, and switches the merged preview to a
 * chosen partner. onPartnerClick or selectPartner records selectedIndex, shows the merge dialog
 * and starts a thread running run. run hands the partner's segments to VideoFileLoader with this
 * adapter as callback. onLoaded commits the index, gives the files to the activity's mergeVideos
 * and posts a refresh. The activity is held weakly and is null-checked at every use.
 */
package com.tencent.oscar.module.preview;

import CALNEBEX.stMetaPerson;
import CALNEBEX.stMetaUgcVideo;

import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.VideoFileEntry;
import com.tencent.oscar.module.library.callback.VideoFileCallback;
import com.tencent.oscar.module.library.callback.VideoFileLoader;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class PartnerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VideoFileCallback, Runnable {

    public final int VIEW_TYPE_SELF = 0;
    public final int VIEW_TYPE_PARTNER = 1;

    private List<stMetaUgcVideo> videos;
    /**
     * Index into videos, not an adapter position. The current partner's row sits at position
     * currentIndex + 1.
     */
    private int currentIndex;
    private WeakReference<PreviewActivity> activityRef;
    /**
     * Blocks a second switch until run finishes. It is volatile because it is set by the caller of
     * selectPartner or onPartnerClick and cleared on the worker thread.
     */
    private volatile boolean switching;
    /**
     * The partner chosen for the pending switch. It becomes currentIndex only when onLoaded
     * receives a non-empty file list.
     */
    private int selectedIndex;

    public PartnerListAdapter(PreviewActivity activity, @NonNull List<stMetaUgcVideo> videos, int currentIndex) {
        super();
        activityRef = new WeakReference<>(activity);
        this.videos = videos;
        this.currentIndex = currentIndex;
    }

    /**
     * Reads currentIndex, so it returns the newly chosen partner only after onLoaded has committed
     * it.
     */
    public stMetaPerson getCurrentUser() {
        return videos.get(currentIndex).user;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Does nothing while a switch is running or when the index is already current. Unlike
     * onPartnerClick, it submits no report.
     */
    public void selectPartner(int index) {
        if(switching || index == currentIndex) return;
        switching = true;
        this.selectedIndex = index;
        PreviewActivity activity = activityRef.get();
        if(activity != null) activity.showMergeDialog();
        new Thread(this).start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PARTNER) {
            View itemView = LayoutInflater.from(App.get()).inflate(R.layout.item_partner, parent, false);
            return new PartnerViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(App.get()).inflate(R.layout.item_partner_self, parent, false);
            return new SelfViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_PARTNER) {
            // position 0 is the self item, partners follow it
            final int index = position - 1;
            stMetaUgcVideo video = videos.get(index);
            stMetaPerson person = video == null ? null : video.user;
            if(video == null || person == null){
                return;
            }
            PartnerViewHolder view = (PartnerViewHolder) holder;
            view.thumb.setImageURI(Uri.parse(video.feed_thumburl));

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.itemView.getLayoutParams();
            // Four rows share the screen width minus 22 dp. If 22 dp is 66 px on a 1080 px screen,
            // the height is (1080 - 66) / 4 = 253 after integer division.
            layoutParams.height = (DeviceUtils.getScreenWidth(App.get()) - DeviceUtils.dpToPx(App.get(), 22.0f)) / 4;

            if (index == currentIndex) {
                view.border.setVisibility(View.VISIBLE);
                view.flag.setVisibility(View.VISIBLE);
                view.name.setTextColor(Color.parseColor("#F90051"));
            } else {
                view.border.setVisibility(View.GONE);
                view.flag.setVisibility(View.GONE);
                view.name.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // An empty nick falls back to the partner index, for example "2".
            view.name.setText(TextUtils.isEmpty(person.nick) ? String.valueOf(index) : person.nick);
            // A new listener is attached on every bind, so a recycled row clicks through to the
            // partner it now shows.
            view.itemView.setOnClickListener(PartnerItemClickListener.create(this, index));
        } else {
            ((SelfViewHolder) holder).itemView.setOnClickListener(SelfItemClickListener.create(this));
        }
    }

    /**
     * Uses the same gating and thread start as selectPartner. The click report is submitted only
     * when a switch actually starts, because the early return skips it.
     */
    final void onPartnerClick(int position, View v){
        if(switching || position == currentIndex) return;
        switching = true;
        this.selectedIndex = position;
        PreviewActivity activity = activityRef.get();
        if(activity != null) activity.showMergeDialog();
        new Thread(this).start();

        ReportInfo reportInfo = ReportInfo.create(10, 10);
        DataReporter.getInstance().submit(reportInfo);
    }

    void onSelfClick(View v){
        PreviewActivity activity = activityRef.get();
        if(activity != null) activity.onSelfClick();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the self row, and every later position is a partner.
        if (position == 0) {
            return VIEW_TYPE_SELF;
        } else {
            return VIEW_TYPE_PARTNER;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 counts the self row, which is shown even when videos is empty.
        return videos.size() + 1;
    }

    @Override
    public void run() {
        // Runs on the worker thread. selectedIndex was set before the thread started, so this
        // reads the chosen partner's segments.
        VideoFileLoader.loadVideoFiles(videos.get(selectedIndex).video_seg, this);
        PreviewActivity activity = activityRef.get();
        // The dialog is hidden and switching is cleared once loadVideoFiles returns, whether or
        // not onLoaded ran.
        if(activity != null) activity.runOnUiThread(activity::hideMergeDialog);
        switching = false;
    }

    @Override
    public void onLoaded(List<VideoFileEntry> videos) {
        // The parameter is the loaded file list and shadows the videos field. An empty list leaves
        // currentIndex unchanged.
        if(ListUtils.isEmpty(videos)) return;
        // The index is committed before the activity check, so it moves even if the activity has
        // been collected.
        currentIndex = selectedIndex;
        PreviewActivity activity = activityRef.get();
        if(activity == null) return;
        // getCurrentUser now reads the new currentIndex, so mSelectedPartner is the partner just
        // chosen.
        activity.mSelectedPartner = getCurrentUser();
        activity.mergeVideos(videos);
        // notifyDataSetChanged must run on the main thread, so the refresh is posted instead of
        // being called here.
        activity.runOnUiThread(NotifyDataRunnable.create(this));
    }

    final void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public void onError() {
        PreviewActivity activity = activityRef.get();
        if(activity != null) ToastUtils.show(activity, R.string.tip_net_work_error);
    }
}
