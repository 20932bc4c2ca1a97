/*
 * Shows the discovery header, made of a primary topic with a muted looping video, a list of
 * secondary topics and a user chart, and forwards their clicks to a DiscoveryHeaderListener.
 * Incoming opdata is split by HeaderOpdataConsumer into primaryTopic and secondaryTopicList.
 * refreshPrimaryTopic then finds the primary video in one of three places: a single fixed cache
 * file, the disk cache, or a background download run through DownloadPathFunc and
 * DownloadResultCallback. Playback starts only while isTopTab is true: onResume and
 * onHiddenChanged(false) set it before starting, and onPause and onHiddenChanged(true) clear it
 * and stop. After the first layout, HeaderLayoutListener sets the header height from its visible
 * sections.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import CALNEBEX.stMetaOpdata;
import CALNEBEX.stMetaPerson;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.BannerOpdata;
import com.tencent.oscar.module.discovery.vm.impl.topic.TopicAdapter;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.cache.DiskCache;
import com.tencent.oscar.widget.PlainListView;
import com.tencent.oscar.widget.VideoPlayer;
import com.tencent.oscar.widget.VideoPlayerListener;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoveryHeaderView extends RelativeLayout implements VideoPlayerListener {
    static final String TAG = DiscoveryHeaderView.class.getSimpleName();
    /**
     * Receives click callbacks; while it is null, the click listener classes do nothing.
     */
    DiscoveryHeaderListener headerListener;

    ViewGroup primaryTopicRoot;
    VideoPlayer videoPlayer;
    private SimpleDraweeView coverView;
    private TextView primaryTopicName;
    PlainListView secondaryTopics;
    TopicAdapter topicAdapter;
    UserChartView userChartView;

    /**
     * The one in-flight video download, if any; refreshPrimaryTopic cancels it before starting
     * another, and cancelPendingDownload drops it.
     */
    private Subscription loadSubscription;

    /**
     * Rebuilt on every setBannerOpdataList: cleared, filled by HeaderOpdataConsumer with every
     * opdata whose type is not 2, then handed to topicAdapter.
     */
    ArrayList<BannerOpdata> secondaryTopicList = new ArrayList<>();
    /**
     * The opdata of type 2, or null; when several have type 2, the last one wins. The click
     * listeners and the download callback read it.
     */
    BannerOpdata primaryTopic;
    /**
     * File URI last handed to the player by refreshPrimaryTopic or DownloadResultCallback.
     */
    Uri playUri;

    /**
     * True while the header is shown to the user. Video only starts while this is set, and
     * onResume, onHiddenChanged and onPause keep it current.
     */
    boolean isTopTab = false;

    public DiscoveryHeaderView(Context context) {
        super(context);
        initView();
    }

    public DiscoveryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DiscoveryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_banner_layout, this);
        primaryTopicRoot = (ViewGroup) findViewById(R.id.primary_topic_root);
        videoPlayer = (VideoPlayer) findViewById(R.id.player);
        coverView = (SimpleDraweeView) findViewById(R.id.cover);
        primaryTopicName = (TextView) findViewById(R.id.primary_topic_name);
        secondaryTopics = (PlainListView) findViewById(R.id.secondary_topics);
        // The header video is muted and loops, and the player reports back to this view so
        // onProgress can hide the cover.
        videoPlayer.setLooping(true);
        videoPlayer.initPlayer();
        videoPlayer.setVideoPlayerListener(this);
        videoPlayer.setVolume(0.0F);
        videoPlayer.setRender(2);
        topicAdapter = new TopicAdapter();
        secondaryTopics.setAdapter(topicAdapter);
        userChartView = (UserChartView) findViewById(R.id.user_chart_view);

        // Each listener holds this view and reads its fields at click time, so
        // setOnClickDiscoveryHeaderListener can be called after construction.
        secondaryTopics.setOnItemClickListener(new HeaderItemClickListener(this));
        primaryTopicRoot.setOnClickListener(new HeaderTopicClickListener(this));
        userChartView.setOnAvatarClickListener(new HeaderAvatarClickListener(this));
        userChartView.setOnTitleClickListener(new HeaderTitleClickListener(this));
        // Height adjustment runs once, after the first global layout.
        registerLayoutListener();
    }

    /**
     * 注册整体layout结束监听，在控件layout完成后调整整体高度
     */
    public void registerLayoutListener() {
        // 在layout layout控件完成后调整整体高度
        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    public void setOnClickDiscoveryHeaderListener(DiscoveryHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * Seeds isTopTab before data arrives, so the first refreshPrimaryTopic knows whether to start
     * playback.
     */
    public void setIsTopTabView(boolean isTopView) {
        isTopTab = isTopView;
    }

    /**
     * 设置topic列表，包括primary及secondary的topic，
     * meta数据转换成Bannder数据并保存
     */
    public void setMetaOpdataList(ArrayList<stMetaOpdata> metaOpdatas) {
        // A null list changes nothing; null entries are dropped before conversion.
        if (metaOpdatas != null) {
            ArrayList<BannerOpdata> bannerList = new ArrayList<>();
            for (stMetaOpdata opdata : metaOpdatas) {
                if (opdata != null) {
                    bannerList.add(new BannerOpdata(opdata));
                }
            }
            setBannerOpdataList(bannerList);

            // Visibility here follows the raw input list, after setBannerOpdataList has already
            // set it from the converted topics; when the header is on screen,
            // onHiddenChanged(false) starts any matching cached primary video.
            if (metaOpdatas != null && !metaOpdatas.isEmpty()) {
                setVisibility(View.VISIBLE);
                if (isTopTab) {
                    onHiddenChanged(false);
                }
            }
        }
    }

    /**
     * 设置排行榜用户数据
     */
    public void setMetaPersonList(ArrayList<stMetaPerson> personList) {
        // An empty chart hides only the chart view and leaves the header's own visibility alone; a
        // non-empty one also makes the header visible.
        if (personList == null || personList.isEmpty()) {
            Logger.d(TAG, "chart user data is null or empty");
            userChartView.setVisibility(GONE);
        } else {
            Logger.d(TAG, "chart user size: " + personList.size());
            userChartView.updateAvatars(personList);
            userChartView.setVisibility(VISIBLE);

            if (personList != null && !personList.isEmpty()) {
                setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置Bannder数据
     */
    public void setBannerOpdataList(ArrayList<BannerOpdata> opdataList) {
        // Reset before consuming, so topics from the previous list don't carry over.
        secondaryTopicList.clear();
        primaryTopic = null;
        if (opdataList != null) {
            // Observable.from with no scheduler delivers every item synchronously on this thread,
            // so primaryTopic and secondaryTopicList are filled before the checks below.
            Observable.from(opdataList).subscribe(new HeaderOpdataConsumer(this));
        }

        // The header hides only when there is neither a primary topic nor any secondary topic.
        if (primaryTopic == null && secondaryTopicList.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        refreshPrimaryTopic();
        if (!secondaryTopicList.isEmpty()) {
            secondaryTopics.setVisibility(VISIBLE);
            topicAdapter.setItems(secondaryTopicList);
        } else {
            // The adapter still gets the empty list so old rows are cleared before the list view
            // is hidden.
            topicAdapter.setItems(secondaryTopicList);
            secondaryTopics.setVisibility(GONE);
        }
    }

    /**
     * 刷新主Topic，包括视频下载等
     * 开启子线程下载
     */
    public void refreshPrimaryTopic() {
        if (primaryTopic == null) {
            primaryTopicRoot.setVisibility(GONE);
        } else {
            primaryTopicRoot.setVisibility(VISIBLE);
            // The title is "#" plus the name, with only the name bold; for name "cats" the text is
            // "#cats" and the bold span covers indexes 1 to 5.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append("#");
            int start = sb.length();
            sb.append(primaryTopic.name);
            sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            primaryTopicName.setText(sb);
            // One fixed cache file holds the current primary video, and the stored preference URL
            // records which video it holds, compared through extractUrlKey.
            File file = new File(CacheDirs.getCacheDir(), CacheDirs.getCacheFileName("current_primary_topic"));
            if (!TextUtils.isEmpty(primaryTopic.videoUrl)) {
                String key = extractUrlKey(primaryTopic.videoUrl);
                // Fast path: the cache file already holds this video, so it plays directly without
                // touching the disk cache.
                if (extractUrlKey(PreferenceHelper.getPrimaryTopicUrl()).equals(key) && file.exists()) {
                    if (isTopTab) {
                        playUri = Uri.fromFile(file);
                        videoPlayer.setVideoURI(Uri.fromFile(file));
                        videoPlayer.start();
                    }
                } else {
                    // Second path: copy the video from the disk cache into the fixed file, then
                    // record its URL so later calls take the fast path.
                    if (DiskCache.getInstance().contains(key)) {
                        DiskCache.getInstance().read(key, file);
                        if (isTopTab) {
                            videoPlayer.setVideoURI(Uri.fromFile(file));
                            playUri = Uri.fromFile(file);
                            videoPlayer.start();
                        }
                        PreferenceHelper.setPrimaryTopicUrl(primaryTopic.videoUrl);
                    } else {
                        // Last path: show the cover image until playback progresses, and download
                        // the video on a new thread.
                        coverView.setVisibility(View.VISIBLE);
                        // 先取消未完成的下载
                        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
                            loadSubscription.unsubscribe();
                            loadSubscription = null;
                        }
                        // The download and the disk-cache write run on a new thread;
                        // DownloadResultCallback runs on the main thread to start playback and
                        // record the URL.
                        loadSubscription = Observable.just(primaryTopic.videoUrl)
                                .subscribeOn(Schedulers.newThread())
                                .map(new DownloadPathFunc(this, file, key))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DownloadResultCallback(this, file));
                    }
                }
            }
        }
    }

    /**
     * 获取关键词
     */
    public String extractUrlKey(String url) {
        Uri uri = Uri.parse(url);
        return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : url;
    }

    // 显示时播放已缓存的视频，隐藏时停止播放
    public void onHiddenChanged(boolean hidden) {
        Logger.i(TAG, "onHiddenChanged: " + hidden);
        // Hiding stops playback; showing replays the cached file only when it holds the current
        // topic's video, and never starts a download.
        isTopTab = !hidden;
        if (videoPlayer != null) {
            if (hidden) {
                videoPlayer.stopPlayback2();
            } else {
                if (primaryTopic != null) {
                    String key = extractUrlKey(PreferenceHelper.getPrimaryTopicUrl());
                    String path = extractUrlKey(primaryTopic.videoUrl);
                    File file = new File(CacheDirs.getCacheDir(), CacheDirs.getCacheFileName("current_primary_topic"));
                    if (key.equals(path) && file.exists()) {
                        videoPlayer.setVideoURI(Uri.fromFile(file));
                        videoPlayer.start();
                    }
                }
            }
        }
    }

    /**
     * Marks the header shown and replays the cached primary video under the same match check as
     * onHiddenChanged.
     */
    public void onResume() {
        isTopTab = true;
        if (videoPlayer != null) {
            if (primaryTopic != null) {
                String key = extractUrlKey(PreferenceHelper.getPrimaryTopicUrl());
                String path = extractUrlKey(primaryTopic.videoUrl);
                File file = new File(CacheDirs.getCacheDir(), CacheDirs.getCacheFileName("current_primary_topic"));
                if (key.equals(path) && file.exists()) {
                    videoPlayer.setVideoURI(Uri.fromFile(file));
                    videoPlayer.start();
                    Logger.i(TAG, "mVideoPlayer.start");
                }
            }
        }
    }

    /**
     * Clears isTopTab first, so a download that finishes while paused records its URL but does not
     * start the player.
     */
    public void onPause() {
        isTopTab = false;
        Logger.e(TAG, "onPause()");
        if (videoPlayer != null) {
            videoPlayer.stopPlayback2();
        }
    }

    /**
     * Unsubscribing keeps a pending download result from reaching DownloadResultCallback.
     */
    public void cancelPendingDownload() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    @Override
    public void onPreparing() {
        Logger.e(TAG, "onPreparing()");
    }

    @Override
    public void onPrepared() {
        Logger.e(TAG, "onPrepared()");
    }

    @Override
    public void onPaused(boolean isComplete) {
    }

    @Override
    public void onPlaying() {
        Logger.e(TAG, "onPlaying()");
    }

    @Override
    public void onProgress(int i, int total, boolean isShow, int downSpeed) {
        // The cover stays until the player reports progress past zero, then it is hidden once.
        if (i > 0 && coverView.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(GONE);
            Logger.e(TAG, "onProgress()");
        }
    }

    @Override
    public void onCompleted() {
        Logger.e(TAG, "onCompleted()");
    }

    @Override
    public void onReset() {
        Logger.e(TAG, "onReset()");
    }

    @Override
    public void onError() {
        Logger.e(TAG, "onError()");
    }
}
