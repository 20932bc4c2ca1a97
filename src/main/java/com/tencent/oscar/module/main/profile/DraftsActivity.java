/*
 * Shows the user's saved drafts in a two-column grid and lets the user delete selected drafts in
 * an edit mode. Drafts load through an Rx chain that does its work on an io thread and delivers
 * the results on the main thread. The delete button switches the adapter to edit mode. Confirm
 * sends the selected drafts through a background removal chain behind a non-cancelable loading
 * dialog, and cancel clears every selection. While the activity is alive, a DraftListChangedEvent
 * on the tertiary event bus triggers a reload.
 */
package com.tencent.oscar.module.main.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.Draft;
import com.tencent.oscar.model.VideoFileEntry;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.DraftListChangedEvent;
import com.tencent.oscar.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DraftsActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = DraftsActivity.class.getSimpleName();

    RecyclerView recyclerView;
    ViewGroup emptyTipView;
    /**
     * Passed to the adapter in onCreate; the edit-mode and selection code here reads this same
     * list.
     */
    List<Draft> drafts = new ArrayList<>();
    DraftsAdapter adapter;
    private View deleteDraftsButton;
    private LoadingDialog loadingBar;
    private View confirmBar;
    private View confirmButton;
    private View cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drafts);
        initViews();

        // Registered here and unregistered in onDestroy. While registered, every
        // DraftListChangedEvent reloads the draft list.
        ThreadPoolManager.getTertiaryEventBus().register(this);
        this.emptyTipView = (ViewGroup) findViewById(R.id.drafts_empty_tip);
        this.recyclerView = (RecyclerView) findViewById(R.id.drafts_list_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DraftsAdapter(this, drafts);
        recyclerView.setAdapter(adapter);
        loadDrafts();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.title_drafts);
        findViewById(R.id.back).setOnClickListener(DraftsBackClickListener.create(this));
        findViewById(R.id.menu_delete_drafts).setVisibility(View.VISIBLE);
        deleteDraftsButton = findViewById(R.id.menu_delete_drafts);
        confirmBar = findViewById(R.id.draftConfirm);
        confirmButton = findViewById(R.id.menu_delete_drafts_confirm);
        cancelButton = findViewById(R.id.menu_delete_drafts_cancel);

        deleteDraftsButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    final void onBackClick(View view) {
        finish();
    }

    private void loadDrafts() {
        // In RxJava the subscribeOn nearest the source wins, so the query, parse and file check
        // run on an io thread. The later subscribeOn(main thread) only decides where doOnSubscribe
        // runs, so the clear action runs on the main thread before any results arrive, and the
        // subscriber receives them on the main thread.
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .flatMap(new DraftsQueryFunc(this))
                .map(new DraftJsonParser(this))
                .filter(new DraftFileCheckFilter(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DraftsClearAction(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DraftsLoadSubscriber(this));
    }

    public void removeSelectedDrafts() {
        showLoadingBar();
        // The same list goes to the collector in the chain and to the delete action. That action
        // runs on an io thread once every draft has passed through, and the subscriber then runs
        // on the main thread.
        final ArrayList<Draft> removeDrafts = new ArrayList<>();
        Observable.from(drafts)
                .subscribeOn(Schedulers.io())
                .filter(new DraftSelectedFilter(this))
                .map(new DraftFileCollector(this, removeDrafts))
                .observeOn(Schedulers.io())
                .doOnCompleted(new DraftsDeleteAction(this, removeDrafts))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DraftsRemoveSubscriber(this));
    }

    /**
     * Static and tied to no activity state. wholeVideoPath, and selectedCover when covers is
     * non-empty, must be non-null, since new File(null) throws NullPointerException; files that do
     * not exist are skipped.
     */
    public static void tryRemoveDraftFiles(final Draft draft) {
        File file = new File(draft.wholeVideoPath);
        if (file.exists()) {
            file.delete();
        }
        if (draft.covers != null && !draft.covers.isEmpty()) {
            File file1 = new File(draft.covers.get(0));
            // Deletes the whole folder that holds the first cover: cover /x/covers/1.jpg removes
            // /x/covers and everything in it. A selectedCover inside that folder is then already
            // gone, and exists() skips it.
            if (file1.exists() && file1.getParentFile() != null) {
                FileUtils2.deleteRecursively(file1.getParentFile());
            }
            File file2 = new File(draft.selectedCover);
            if (file2.exists()) {
                file2.delete();
            }
        }
        if (!ListUtils.isEmpty(draft.segmentedVideoPathsA)) {
            for (VideoFileEntry videoFileEntry : draft.segmentedVideoPathsA) {
                // Null entries in either segment list are skipped.
                if (videoFileEntry != null) {
                    FileUtils2.deleteFilePath(videoFileEntry.filePath);
                }
            }
        }
        if (!ListUtils.isEmpty(draft.segmentedVideoPathsB)) {
            for (VideoFileEntry v : draft.segmentedVideoPathsB) {
                if (v != null) {
                    FileUtils2.deleteFilePath(v.filePath);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
    }

    @NonNull
    public void onEventBackgroundThread(DraftListChangedEvent request) {
        // loadDrafts sets its own schedulers, so it can be started from this event callback's
        // thread.
        loadDrafts();
    }

    public void showLoadingBar() {
        if (loadingBar == null) {
            loadingBar = new LoadingDialog(this);
            // Not cancelable, so the user cannot dismiss it while removal is running. It is
            // created once and reused, and the isShowing check keeps repeated calls from showing
            // it twice.
            loadingBar.setCancelable(false);
        }
        if (!loadingBar.isShowing()) {
            loadingBar.show();
        }
    }

    public void hideLoadingBar() {
        if (loadingBar != null && loadingBar.isShowing()) {
            loadingBar.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_delete_drafts:
                // Edit mode starts only when there is at least one draft; otherwise the click does
                // nothing.
                if (!drafts.isEmpty()) {
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                    deleteDraftsButton.setVisibility(View.GONE);
                    confirmBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.menu_delete_drafts_confirm:
                deleteDraftsButton.setVisibility(View.VISIBLE);
                confirmBar.setVisibility(View.GONE);
                // Confirming with no draft selected deletes nothing and only clears the selection.
                if (hasSelectedDrafts()) {
                    removeSelectedDrafts();
                    break;
                } else {
                    clearSelection();
                    break;
                }
            case R.id.menu_delete_drafts_cancel:
                deleteDraftsButton.setVisibility(View.VISIBLE);
                confirmBar.setVisibility(View.GONE);
                clearSelection();
                break;
        }
    }

    private void clearSelection() {
        // No scheduler is set, so every draft goes through the deselect subscriber synchronously
        // on the calling thread.
        Observable.from(drafts)
                .subscribe(new DraftsDeselectSubscriber(this));
    }

    private boolean hasSelectedDrafts() {
        for (Draft draft : drafts) {
            if (draft.selected) {
                return true;
            }
        }
        return false;
    }
}
