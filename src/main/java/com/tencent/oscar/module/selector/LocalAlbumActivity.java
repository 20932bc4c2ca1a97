/*
 * Runs a local video picker screen. showPage swaps a new fragment into the photolist container.
 * Navigation between a single album and the album list goes through onToAlbumList and
 * onToPhotoList, which remember scroll positions by bucket name. Picking a video with
 * addSelectedAndUpdate replaces the selection through selectSingle, updates the per-folder counts
 * and opens TrimVideoActivity. onOk, onCancel and onSelectPhotoFromSystem finish the task through
 * TaskHelper, with the selection written into the launching intent.
 */
package com.tencent.oscar.module.selector;

import com.tencent.component.utils.Logger;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.app.task.TaskActivity;
import com.tencent.component.app.task.TaskHelper;
import com.tencent.component.utils.Toaster;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.Md5Utils;
import com.tencent.oscar.module.trim.TrimVideoActivity;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LocalAlbumActivity extends BaseActivity implements TaskActivity {
    public static final String TAG = "LocalAlbumActivity";
    public static final int TIME_LIST_MODE = 0;
    public static final int GRID_MODE = 1;

    public static final String RECENT_IMAGES = "recent_images";
    private AlbumContentFragment contentFragment;
    private View progressRoot;
    private ImageView closeButton;
    private boolean enabled;
    private View modeSwitchView;
    private TextView modeSwitchText;
    private ImageView modeSwitchIcon;

    private ImageView trimmerCloseButton;


    private boolean useSystemMedia;

    BucketInfo selectedBucket;
    String sourceTag;
    boolean fromOtherApp;
    private ArrayList<TinLocalImageInfo> recentImages;

    /**
     * Preset values 5 * 60 = 300, 60 * 60 = 3600 and 2; initIntent sets them to the same values
     * again.
     */
    public int mClusterTimeMin = 5 * 60;
    public int mClusterTimeMax = 60 * 60;
    public int mClusterMinSize = 2;
    boolean selectedAlbumOnly = false;

    /**
     * Derived from remainingCount in initIntent unless the intent supplies its own limit.
     */
    private int selectionLimit = 2;
    /**
     * How many more videos the caller allows, read from the intent with a default of 1.
     */
    private int remainingCount = 1;
    private ArrayList<TinLocalImageInfo> selectedImages;
    /**
     * Maps each selected image to its 1-based position in selectedImages at the moment it was
     * added.
     */
    private HashMap<TinLocalImageInfo, Integer> selectedIndexMap;
    /**
     * Selected counts per folder, keyed by getBucketID of the file's parent folder.
     */
    private HashMap<String, Integer> bucketSelectedCounts;

    private PageType defaultPage = PageType.PAGE_RECENT;
    PageType currentPage = PageType.PAGE_RECENT;

    private List<BucketInfo> localBuckets = null;
    /**
     * Last scroll position for each bucket name, saved when leaving a single album and used again
     * on return.
     */
    private HashMap<String, Integer> albumPositions = new HashMap<>();
    private int curShowMode = 0;


    private View.OnClickListener clickListener = new SelectorClickListener(this);

    public LocalAlbumActivity() {
        this.enabled = true;
        this.selectedImages = new ArrayList<>();
        this.selectedIndexMap = new HashMap<>();
        this.bucketSelectedCounts = new HashMap<>();
    }

    /**
     * Returns true when the part after the last '/' holds a dot after its first character. That
     * part starts with the '/', so any dot counts: "/a/b.mp4" and "/a/.nomedia" both give true,
     * while "a.mp4" (no slash) and null give false.
     */
    public static boolean isHasFilePosfix(String path) {
        boolean result = false;
        if (path != null) {
            int index = path.lastIndexOf('/');
            if (index >= 0 && path.substring(index).lastIndexOf('.') > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Lowercases the name before hashing, so "/sdcard/DCIM" and "/sdcard/dcim" share one id. The
     * id is the decimal text of the hash, and a null folder name throws.
     */
    public static String getBucketID(String folderName) {
        return String.valueOf(folderName.toLowerCase().hashCode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_selector);
        // Views must be bound first, because initIntent ends in restoreLastPage, and its showPage
        // call sets the title and icon views.
        initViews();
        initIntent();
    }

    private void initViews() {
        bindViews();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            remainingCount = intent.getIntExtra(IntentKeys.MAX_SELECT_COUNT, 1);
            fromOtherApp = intent.getBooleanExtra(IntentKeys.FROM_OTHER_APP, false);
            sourceTag = intent.getStringExtra(IntentKeys.SOURCE_TAG);

            // Sets the default limit from remainingCount: exactly 1 gives 1, above 1 gives 2, and
            // 0 or negative keeps the field default of 2. A SELECTION_LIMIT extra then replaces
            // whichever value was chosen.
            if(remainingCount == 1) {
                selectionLimit = 1;
            }else if (remainingCount >1) {
                selectionLimit = 2;
            }

            selectionLimit = intent.getIntExtra(IntentKeys.SELECTION_LIMIT, selectionLimit);
            String tip = intent.getStringExtra(IntentKeys.TOAST_TIP);
            if (!TextUtils.isEmpty(tip)) {
                Toaster.show(this, tip);
            }

            ArrayList<TinLocalImageInfo> selected = intent.getParcelableArrayListExtra(IntentKeys.SELECTED_IMAGES);
            // Drops preselected entries whose path is empty or whose file no longer exists, before
            // any of them is selected.
            int removeCount = removeMissingFiles(selected);
            if (selectionLimit == 2 && removeCount > 0) {
                remainingCount -= removeCount;
                if (remainingCount < 1) {
                    remainingCount = 1;
                }
            }

            // Only the first remaining preselected item is kept, because selectSingle clears any
            // earlier selection.
            if(selected != null && selected.size()>0) {
                if(selected != null && selected.size() > 0) {
                    TinLocalImageInfo info = selected.get(0);
                    if(info != null) {
                        selectSingle(info);
                    }
                }
            }

            // Null when the intent carries no recent images extra.
            recentImages = intent.getParcelableArrayListExtra(RECENT_IMAGES);
            mClusterTimeMin = 5 * 60;
            mClusterTimeMax = 60 * 60;
            mClusterMinSize = 2;
        }
        // Runs after the preselection so the per-folder counts include it, and it runs even when
        // there is no intent.
        generatedSelectedBucketInfo();
        restoreLastPage();
    }

    private void restoreLastPage() {
        // Restores the last page only if the picker was left less than five minutes ago and no new
        // media was added since. Every other case opens the recent page, including a saved
        // album-list page, a clock that moved backwards, or a bucket that cannot be read.
        SharedPreferences prefs = getSharedPreferences("local_album", MODE_PRIVATE);
        long lastExitTime = prefs.getLong("exit_album_time", 0);
        if (lastExitTime == 0) {
            showPage(PageType.PAGE_RECENT, false, null, 0);
        } else {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - lastExitTime;
            // For example, leaving 180000 ms ago passes (not above 300000). Leaving 400000 ms ago,
            // or a negative difference after a clock change, falls back to the recent page.
            if (diff > 5 * 60 * 1000 || diff < 0) {
                showPage(PageType.PAGE_RECENT, false, null, 0);
            } else {
                int pageType = prefs.getInt("exit_album_state", PageType.PAGE_RECENT.ordinal());
                if (pageType == PageType.PAGE_ALBUM_LIST.ordinal()) {
                    showPage(PageType.PAGE_RECENT, false, null, 0);
                } else {
                    //判断是否有新增的视频
                    boolean hasNewImages = false;
                    Cursor videoCursor = null;
                    try {
                        videoCursor = MediaQuery.queryMedia(this, 20480,
                                lastExitTime, System.currentTimeMillis());
                        if (videoCursor != null) {
                            if (videoCursor.getCount() > 0) {
                                hasNewImages = true;
                            }
                        }
                    } catch (Throwable th) {
                        // a failed query falls back to the saved album
                    } finally {
                        if (videoCursor != null) {
                            videoCursor.close();
                        }
                    }

                    // Any media row dated between the saved exit time and now sends the user to
                    // the recent page instead of the saved album.
                    if (hasNewImages) {
                        showPage(PageType.PAGE_RECENT, false, null, 0);
                        return;
                    }

                    // The saved bucket is a Base64 parcel string read by BucketInfo.deserialize.
                    // An empty string or a failed decode opens the recent page at the saved
                    // position.
                    String ids = prefs.getString("exit_album_id", "");
                    int exit_album_pos = prefs.getInt("exit_album_pos", 0);
                    if (ids.equals("")) {
                        showPage(PageType.PAGE_RECENT, false, null, exit_album_pos);
                    } else {
                        BucketInfo bucketInfo = BucketInfo.deserialize(ids);
                        if (bucketInfo != null) {
                            showPage(PageType.PAGE_SINGLE_ALBUM, false, bucketInfo, exit_album_pos);
                        } else {
                            showPage(PageType.PAGE_RECENT, false, null, exit_album_pos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes entries in place through the iterator, so the caller's list shrinks; a null or empty
     * list is left as it is.
     */
    private int removeMissingFiles(ArrayList<TinLocalImageInfo> list) {
        if (list != null && list.size() > 0) {
            Iterator<TinLocalImageInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                TinLocalImageInfo info = iterator.next();
                if (TextUtils.isEmpty(info.getPath())) {
                    iterator.remove();
                } else if (!new File(info.getPath()).exists()) {
                    iterator.remove();
                }
            }
        }
        return 0;
    }

    /**
     * Each call builds a new fragment and replaces the current one, so no fragment state carries
     * over between pages except the scroll position passed in.
     */
    protected void showPage(PageType pageType, boolean animation, BucketInfo albumInfo, int showPosition) {
        currentPage = pageType;
        if (pageType == PageType.PAGE_RECENT) {
            this.contentFragment = new RecentImagesFragment();
            this.contentFragment.setShowPosition(showPosition);
            this.replaceFragment(this.contentFragment, 0, 0, animation);
            this.setTitle("全部视频");
            this.modeSwitchIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_expand));
        } else if (pageType == PageType.PAGE_ALBUM_LIST) {
            // Uses whatever list setLocalBucketInfo last stored, or null if it was never called.
            this.contentFragment = new AlbumListFragment(this.localBuckets);
            this.replaceFragment(this.contentFragment, 0, 0, animation);
            this.setTitle("相册列表");
            this.modeSwitchIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_putaway));
        } else if (pageType == PageType.PAGE_SINGLE_ALBUM) {
            this.contentFragment = new RecentImagesFragment();
            // A bucket named "recent_id" is not attached, so that fragment gets no bucket, just as
            // on the recent page.
            if (albumInfo != null && !albumInfo.getName().equals("recent_id")) {
                this.contentFragment.setBucketInfo(albumInfo);
            }
            this.contentFragment.setShowPosition(showPosition);
            this.replaceFragment(this.contentFragment, 0, 0, animation);
            if (albumInfo != null) {
                // The title shows the bucket's id; with a null bucket, the previous title stays.
                this.setTitle(albumInfo.getId());
            }
            this.modeSwitchIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_expand));
        }
    }

    private void bindViews() {
        this.modeSwitchText = (TextView) this.findViewById(R.id.video_selector_mode_switch_text);
        this.closeButton = (ImageView) this.findViewById(R.id.video_selector_close);
        this.closeButton.setOnClickListener(this.clickListener);

        this.trimmerCloseButton = (ImageView) this.findViewById(R.id.video_trimmer_close);
        this.trimmerCloseButton.setOnClickListener(this.clickListener);

        this.modeSwitchView = this.findViewById(R.id.video_selector_mode_switch);
        this.modeSwitchView.setOnClickListener(this.clickListener);
        this.modeSwitchIcon = (ImageView) this.findViewById(R.id.video_selector_mode_switch_icon);
        this.progressRoot = this.findViewById(R.id.progress_root);
    }

    private void setTitle(String title) {
        this.modeSwitchText.setText(title);
    }

    public void setLocalBucketInfo(List<BucketInfo> localBuckets) {
        this.localBuckets = localBuckets;
    }

    public ArrayList<TinLocalImageInfo> getSelectedImages() {
        return this.selectedImages;
    }

    public int getCurShowMode() {
        return this.curShowMode;
    }

    public ArrayList<TinLocalImageInfo> getRecentImages() {
        return this.recentImages;
    }



    public boolean isUseSystemMedia() {
        return this.useSystemMedia;
    }

    /**
     * Appends images that are not yet selected and records their 1-based position. Unlike
     * selectSingle, it keeps earlier selections and does not change the folder counts.
     */
    public void addSelectedList(List<TinLocalImageInfo> images) {
        if (images != null && images.size() > 0) {
            for (TinLocalImageInfo info : images) {
                if (!this.selectedImages.contains(info)) {
                    this.selectedImages.add(info);
                    this.selectedIndexMap.put(info, this.selectedImages.size());
                }
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the swap happen even after the activity state was saved.
     * executePendingTransactions applies it before returning, so the new fragment is in place at
     * once.
     */
    protected void replaceFragment(Fragment fragment, int enterAnim, int exitAnim, boolean animation) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (animation) {
            ft.setCustomAnimations(enterAnim, exitAnim);
        }
        ft.replace(R.id.photolist, fragment, fragment.getClass().getName());
        if (!ft.isEmpty()) {
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    /**
     * Looks up by the bucket's name and returns 0 when there is no entry.
     */
    public int getBucketInfoSelectedCount(BucketInfo info) {
        Integer count = this.bucketSelectedCounts.get(info.getName());
        return count == null ? 0 : count;
    }

    public boolean isSelected(TinLocalImageInfo info) {
        return this.selectedImages.contains(info);
    }


    /**
     * Returns true only when the image was newly selected, which also adds one to its folder
     * count. The MD5 is computed and the trim page opened in either case.
     */
    public boolean addSelectedAndUpdate(TinLocalImageInfo imageInfo) {
        boolean result = false;
        if (selectSingle(imageInfo)) {
            updateSelectedBucketInfo(imageInfo, 1);
            result = true;
        }
        String md5 = Md5Utils.getFileMd5(imageInfo.getPath());
        gotoTrimPage(imageInfo.getPath(), md5);
        return result;
    }

    public void gotoPublishPage(String videoPath, String md5) {
    }

    public void gotoTrimPage(String videoPath, String md5) {
        // Starts from a copy of the launching intent so its extras travel on to the trim screen;
        // the result comes back under request code 123.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, TrimVideoActivity.class);
        intent.putExtra("material_name", getResources().getString(R.string.default_original_material_name));
        intent.putExtra("material_id", "shankayuanchuang");
        intent.putExtra("material_type", MaterialTypes.getAlbumVideoType());
        intent.putExtra("IS_FROM_ORIGINAL_SHOW", true);
        intent.putExtra("whole_video_path", videoPath);
        intent.putExtra("VIDEO_MD5", md5);
        startActivityForResult(intent, 123);
        DataReporter.getInstance().submit(ReportInfo.create(27, 3).setRet(1));
    }

    /**
     * Keeps a single selection. A new image clears the list, the index map and all folder counts,
     * then becomes the only entry at position 1. An image that is already selected leaves
     * everything unchanged and returns false.
     */
    private boolean selectSingle(TinLocalImageInfo imageInfo) {
        boolean result = false;
        if (!this.selectedImages.contains(imageInfo)) {
            this.selectedImages.clear();
            this.bucketSelectedCounts.clear();
            this.selectedIndexMap.clear();

            if (this.selectedImages.add(imageInfo)) {
                result = true;
                this.selectedIndexMap.put(imageInfo, this.selectedImages.size());
            }
        }
        return result;
    }

    /**
     * Adds one per selected file to the count for its parent folder's id, on top of any counts
     * already in the map. For example, two files in one folder give that id a count of 2.
     */
    public void generatedSelectedBucketInfo() {
        for (int index = 0; index < this.selectedImages.size(); index++) {
            String id = getBucketID(new File(this.selectedImages.get(index).getPath()).getParent());
            Integer count = this.bucketSelectedCounts.get(id);
            if (count == null) {
                this.bucketSelectedCounts.put(id, Integer.valueOf(1));
            } else {
                this.bucketSelectedCounts.put(id, Integer.valueOf(count.intValue() + 1));
            }
        }
    }

    /**
     * An addOrRemove of 0 removes one, and any other value adds one. Removing from a count of 2
     * leaves 1, removing from 1 or from a missing entry deletes the key, and adding to a missing
     * entry stores 1.
     */
    public void updateSelectedBucketInfo(TinLocalImageInfo imageInfo, int addOrRemove) {
        if (imageInfo != null) {
            String bucketId = getBucketID(new File(imageInfo.getPath()).getParent());
            Integer count = this.bucketSelectedCounts.get(bucketId);
            if (count == null) {
                count = Integer.valueOf(0);
            }
            if (addOrRemove == 0) {
                if (count.intValue() <= 1) {
                    this.bucketSelectedCounts.remove(bucketId);
                } else {
                    this.bucketSelectedCounts.put(bucketId, Integer.valueOf(count.intValue() - 1));
                }
            } else {
                this.bucketSelectedCounts.put(bucketId, Integer.valueOf(count.intValue() + 1));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back from a single album returns to the album list; from any other page it cancels the
        // task.
        if (this.currentPage == PageType.PAGE_SINGLE_ALBUM) {
            this.onToAlbumList();
        } else {
            this.onCancel();
        }
    }

    public void onToAlbumList() {
        // Saves the current scroll position under the bucket name so that onToPhotoList can reopen
        // the album at the same place.
        int showPosition = contentFragment.getShowPosition();
        BucketInfo info = contentFragment.getBucketInfo();
        if (info != null) {
            albumPositions.put(info.getName(), showPosition);
        }
        showPage(PageType.PAGE_ALBUM_LIST, true, null, 0);
    }

    public void onToPhotoList(BucketInfo info) {
        Integer showPosition = albumPositions.get(info.getName());
        // An album with no saved position starts at position 0.
        if (showPosition == null) {
            showPosition = 0;
        }
        selectedBucket = info;
        showPage(PageType.PAGE_SINGLE_ALBUM, true, info, showPosition);
    }

    public void onOk() {
        TaskHelper.complete(this, buildResultIntent());
    }

    public void onCancel() {
        TaskHelper.cancel(this, null);
    }

    public void onSelectPhotoFromSystem() {
        Intent intent = buildResultIntent();
        intent.putExtra(IntentKeys.SELECT_FROM_SYSTEM, true);
        TaskHelper.complete(this, intent);
    }

    private Intent buildResultIntent() {
        // Shows the warning toast at most once, for the first selected item whose duration exceeds
        // 300 * 60 = 18000. The selection itself is returned unchanged.
        for (TinLocalImageInfo info : this.selectedImages) {
            if (info.duration > 300 * 60) {
                Logger.e(TAG, "video too big, path:" + info.getPath()
                        + ", duration: " + info.duration);
                Toaster.show(this, "所选视频过长，我们为您自动截取视频的前五分钟上传");
                break;
            }
        }

        // Writes the result into the activity's own launching intent, and that intent is what
        // TaskHelper receives.
        Intent data = getIntent();
        data.putParcelableArrayListExtra(IntentKeys.RESULT_IMAGES, this.selectedImages);
        return data;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK, and only a tracked release that was not cancelled counts.
        // Other keys return false without calling the superclass.
        if (keyCode == 4 && event.isTracking() && !event.isCanceled()) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
