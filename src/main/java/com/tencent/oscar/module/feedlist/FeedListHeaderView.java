/*
 * Header row that shows the progress of one feed post task through a posting item, a progress bar,
 * a completed view and a failure view with retry and delete. Each setX method stores the task and
 * its latest data, then posts a runnable to the view's message queue, so the view changes run on
 * the UI thread. bindView replays the stored state when the adapter binds the row.
 * setVisibility(boolean) lets the fragment fold the row to nothing under the arrow header.
 */
package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.base.easyrecyclerview.adapter.EasyRecyclerHeader;
import com.tencent.oscar.module.main.feed.FeedPostTask;

/**
 * feed 发布状态视图
 */
public class FeedListHeaderView extends RelativeLayout implements EasyRecyclerHeader {

    private static final String TAG = FeedListHeaderView.class.getSimpleName();

    /**
     * 根视图
     */
    View rootView;
    /**
     * feed item
     */
    View postingItemView;
    /**
     * 进度条视图
     */
    LinearLayout progressLayout;
    /**
     * 发布完成视图
     */
    RelativeLayout completeLayout;
    /**
     * 发布失败视图
     */
    RelativeLayout failLayout;
    /**
     * 发布进度文案
     */
    TextView nameText;
    /**
     * 发布进度条
     */
    ProgressBar progressBar;
    /**
     * 封面视图
     */
    SimpleDraweeView coverView;
    /**
     * 封面遮罩
     */
    ImageView coverMaskView;
    /**
     * 失败重试按钮
     */
    View failRetryView;
    /**
     * 失败删除按钮
     */
    View failDeleteView;
    /**
     * 任务
     */
    private FeedPostTask postTask;
    /**
     * 任务进度
     */
    int feedPosition = 0;
    FeedItemListener headClickListener;
    HeaderAutoDisappearListener autoDisappearListener;
    /**
     * Kept so bindView can redraw the completed state; a completed task without it is not redrawn.
     */
    private stMetaFeed completedFeed;
    private View arrowView;
    private ImageView arrowImage;

    public FeedListHeaderView(Context context, FeedPostTask task) {
        super(context);
        this.postTask = task;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflating into this header returns the header itself, so rootView is this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_feed_list_header, this);
        postingItemView = findViewById(R.id.feed_list_feed_posting_item);
        // The posting item and the arrow start hidden.
        postingItemView.setVisibility(View.GONE);

        progressLayout = (LinearLayout) (rootView.findViewById(R.id.feed_list_feed_posting_progress));
        completeLayout = (RelativeLayout) (rootView.findViewById(R.id.feed_list_feed_posting_complete));

        nameText = (TextView) rootView.findViewById(R.id.feed_list_feed_posting_name);
        progressBar = (ProgressBar) rootView.findViewById(R.id.feed_list_feed_posting_bar);
        // The bar runs from 0 to 100.
        progressBar.setMax(100);

        arrowView = rootView.findViewById(R.id.feed_list_feed_posting_arrow);
        arrowView.setVisibility(View.GONE);
        arrowImage = (ImageView) rootView.findViewById(R.id.feed_list_feed_posting_arrow_image);

        coverView = (SimpleDraweeView) rootView.findViewById(R.id.feed_list_feed_posting_cover);
        coverMaskView = (ImageView) rootView.findViewById(R.id.feed_list_feed_posting_cover_mask);

        failLayout = (RelativeLayout) rootView.findViewById(R.id.feed_list_feed_posting_fail);
        failDeleteView = findViewById(R.id.feed_list_feed_posting_fail_delete);
        failRetryView = findViewById(R.id.feed_list_feed_posting_fail_retry);
        return rootView;
    }

    public void setHeadClick(FeedItemListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public void setAutoDisappear(HeaderAutoDisappearListener autoDisappearListener) {
        this.autoDisappearListener = autoDisappearListener;
    }

    public void setStartView(FeedPostTask task) {
        // Each setter stores its task before posting so bindView can replay the same state after a
        // rebind; a null task is stored, but nothing is posted.
        this.postTask = task;
        Logger.i(TAG, "setStartView");
        if (task != null) {
            post(new PostingStateRunnable(this, task));
        }
    }

    public void setFailView(FeedPostTask task) {
        this.postTask = task;
        Logger.i(TAG, "setFailView");
        if (task != null) {
            post(new PostFailedRunnable(this, task));
        }
    }

    public void setCompletedView(FeedPostTask task, stMetaFeed model) {
        this.postTask = task;
        this.completedFeed = model;
        Logger.i(TAG, "setCompletedView");
        if (task != null) {
            post(new PostedStateRunnable(this, task, model));
        }
    }

    public void setProgressView(FeedPostTask task, int progress) {
        this.postTask = task;
        // The latest progress is kept in feedPosition so bindView can replay it.
        this.feedPosition = progress;
        if (task != null) {
            post(new ProgressUpdateRunnable(this, task, progress));
        }
    }

    //根据choose来显示隐藏视图
    public void setVisibility(boolean choose) {
        if (rootView != null) {
            // The cast expects RecyclerView.LayoutParams, which the row carries once the list has
            // laid it out.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();

            if (choose) {
                Logger.i(TAG, "set feed list header view visible");
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.setVisibility(View.VISIBLE);
            } else {
                Logger.i(TAG, "set feed list header view gone");
                rootView.setVisibility(View.GONE);
                // Zero size as well as GONE, so the hidden row leaves no space in the grid.
                layoutParams.height = 0;
                layoutParams.width = 0;
            }

            rootView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bindView(View headerView) {
        if (postTask != null) {
            Logger.i(TAG, "onBindView state:" + postTask.getState());
            // State values not listed here redraw nothing.
            switch (postTask.getState()) {
                case 1:
                    //等待
                    setStartView(postTask);
                    break;
                case 2:
                    //失败
                    setFailView(postTask);
                    break;
                case 4:
                    //完成
                    if (completedFeed != null) {
                        setCompletedView(postTask, completedFeed);
                    }
                    break;
                case 5:
                    //进度
                    setProgressView(postTask, feedPosition);
                    break;
            }
        }
    }
}
