/*
 * Lets the user pick a video cover from captured frames passed in the intent. The frames show full
 * size in a ViewPager and as a horizontal thumbnail strip with a highlight frame and a seek bar.
 * selectedPath and selectedIndex hold the choice, and the pager, seek bar and highlight update
 * through onPageSelected and onHighlightItemChanged. A LabelHolder event on the tertiary event bus
 * refreshes both adapters. The menu action returns the chosen path as the result. onCreate
 * registers on that bus and onDestroy unregisters.
 */
package com.tencent.oscar.module.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.label.LabelHolder;

import java.util.ArrayList;

public class SetCoverActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, SeekBar.OnSeekBarChangeListener {
    static final String TAG = SetCoverActivity.class.getSimpleName();
    /**
     * Replaced in onCreate by the intent list, which is trimmed to an even size of at least two
     * before use.
     */
    ArrayList<String> capturedImagePaths = new ArrayList();


    /**
     * Thumbnail slot to highlight. onPageSelected sets it to page position / 2; it is -1 when the
     * given path is not in the list, and the sync and highlight code skip that value.
     */
    private int selectedIndex = 0;
    private String selectedPath = "";
    private Toolbar toolbar;
    private ViewPager coverPager;
    private FrameLayout coverListContainer;
    private ImageView coverHighlight;
    private RecyclerView coverList;
    private SeekBar seekBar;
    private CoverThumbAdapter coverListAdapter;
    private CoverPagerAdapter pagerAdapter;
    private View previousThumbView;
    private View currentThumbView;
    /**
     * Lazily computed thumbnail width in pixels; -1 means not yet computed.
     */
    private int thumbWidthCache = -1;
    /**
     * Progress callbacks since the current touch began, used to thin out pager jumps while
     * dragging.
     */
    private int progressChangeCount;
    private boolean isTrackingTouch;
    /**
     * Width over height of the video, 1.0 when the extra is absent; it drives thumbnail height and
     * pager layout.
     */
    float videoAspectRatio = 1.0F;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "[onCreate] + BEGIN");


        setContentView(R.layout.activity_set_cover);


        this.capturedImagePaths.clear();
        this.capturedImagePaths = getIntent().getExtras().getStringArrayList("captured_image_path_array");
        // With no frames the screen closes before any view setup or event registration.
        if ((this.capturedImagePaths == null) || (this.capturedImagePaths.isEmpty())) {
            Logger.error(TAG, "mCapturedImageList is empty! SetCoverActivity exit!");
            finish();
            return;
        }

        this.selectedPath = getIntent().getExtras().getString("selected_image_path", null);
        videoAspectRatio = getIntent().getExtras().getFloat("video_aspect_ratio", 1.0F);

        ThreadPoolManager.getTertiaryEventBus().register(this);

        // An odd count of two or more loses its last frame, e.g. 7 becomes 6; a single frame then
        // fails the next check.
        if ((this.capturedImagePaths.size() >= 2) && (this.capturedImagePaths.size() % 2 != 0)) {
            this.capturedImagePaths.remove(this.capturedImagePaths.size() - 1);
        }
        if (this.capturedImagePaths.size() < 2) {
            Logger.error(TAG, "mCapturedImageList.size() < 2 && SetCoverActivity exit!");
            finish();
            return;
        }
        // Without a preselected path the first frame is chosen; a path absent from the list gives
        // index -1.
        if (this.selectedPath == null) {
            this.selectedPath = ((String) this.capturedImagePaths.get(0));
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = this.capturedImagePaths.indexOf(this.selectedPath);
        }

        Logger.info(TAG, "[onCreate] new mCapturedImageList = " + this.capturedImagePaths);
        Logger.info(TAG, "[onCreate] mSelectPath = " + this.selectedPath);


        this.toolbar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.action_bar_back_light);

        this.pagerAdapter = new CoverPagerAdapter(this, getSupportFragmentManager());

        this.coverPager = ((ViewPager) findViewById(R.id.cover_pager));
        this.coverPager.setAdapter(this.pagerAdapter);
        this.coverPager.addOnPageChangeListener(this);
        // Square or wider videos anchor the pager between the toolbar and the thumbnail container
        // with two RelativeLayout rules.
        if (this.videoAspectRatio >= 1.0F) {
            RelativeLayout.LayoutParams pagerLayoutParms = (RelativeLayout.LayoutParams) this.coverPager.getLayoutParams();
            pagerLayoutParms.addRule(3, R.id.toolbar);
            pagerLayoutParms.addRule(2, R.id.cover_list_container);
            this.coverPager.setLayoutParams(pagerLayoutParms);
        }
        this.coverListContainer = ((FrameLayout) findViewById(R.id.cover_list_container));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.coverListContainer.getLayoutParams();
        // Made 10% taller than a thumbnail so the 1.1 scale of the selected thumb fits, e.g.
        // height 640 gives 704.
        layoutParams.height = (int) (getThumbHeight() * 1.1F);
        this.coverListContainer.setLayoutParams(layoutParams);

        this.coverList = ((RecyclerView) findViewById(R.id.cover_list));
        // Horizontal, non-reversed strip of thumbnails.
        this.coverList.setLayoutManager(new LinearLayoutManager(this, 0, false));

        this.coverHighlight = ((ImageView) findViewById(R.id.cover_highlight));
        FrameLayout.LayoutParams highlightLayoutParms = (FrameLayout.LayoutParams) this.coverHighlight.getLayoutParams();
        // The highlight matches the size of a thumbnail scaled by 1.1.
        highlightLayoutParms.width = (int) (getThumbWidth() * 1.1f);
        highlightLayoutParms.height = (int) (getThumbHeight() * 1.1f);
        this.coverHighlight.setLayoutParams(highlightLayoutParms);

        this.coverListAdapter = new CoverThumbAdapter(this);
        this.coverList.setAdapter(this.coverListAdapter);

        this.seekBar = ((SeekBar) findViewById(R.id.cover_seekbar));
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setMax(this.capturedImagePaths.size());

        // Deferred by 50 ms because onHighlightItemChanged does nothing until the thumbnail strip
        // has children attached.
        postDelayed(SetCoverInitTask.create(this), 50L);
        Logger.info(TAG, "[onCreate] + END");
    }

    final void syncPagerSelection() {
        // Moving the pager fires onPageSelected, which turns the page into a thumbnail slot, e.g.
        // a preselected path at index 4 moves the pager to page 4 and leaves selectedIndex at 2.
        if ((this.coverPager.getCurrentItem() != this.selectedIndex) && (this.selectedIndex >= 0)) {
            this.coverPager.setCurrentItem(this.selectedIndex);
        }
        onHighlightItemChanged();
    }

    public int getThumbWidth() {
        if (this.thumbWidthCache < 0) {
            // Integer division comes first: a width of 1080 with 6 frames gives 1080 / 6 * 2 =
            // 360, so half as many thumbnails as frames span the screen width.
            this.thumbWidthCache = (DeviceUtils.getScreenWidth(this) / this.capturedImagePaths.size() * 2);
        }
        return this.thumbWidthCache;
    }

    public int getThumbHeight() {
        // Height follows the aspect ratio, e.g. width 360 at ratio 0.5625 gives 640.
        return (int) (getThumbWidth() / this.videoAspectRatio);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set_cover, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_set_cover:
                Intent intent = new Intent();
                Logger.info(TAG, "[onClick] mSelectPath = " + this.selectedPath);
                intent.putExtra("selected_image_path", this.selectedPath);
                // -1 is Activity.RESULT_OK; the caller reads the chosen path from
                // selected_image_path.
                setResult(-1, intent);
                finish();
                return true;

        }


        return super.onOptionsItemSelected(item);
    }


    public void onEventMainThread(LabelHolder holder) {
        // Any LabelHolder event redraws both the pager pages and the thumbnails.
        this.pagerAdapter.notifyDataSetChanged();
        this.coverListAdapter.notifyDataSetChanged();
    }

    protected void onDestroy() {
        super.onDestroy();

        ThreadPoolManager.getTertiaryEventBus().unregister(this);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        Logger.info(TAG, "[onPageSelected] position = " + position);
        if ((this.capturedImagePaths == null) || (this.capturedImagePaths.isEmpty())) {
            return;
        }

        if ((position < 0) || (position >= this.capturedImagePaths.size())) {
            return;
        }

        this.selectedPath = ((String) this.capturedImagePaths.get(position));
        // Two pages share one thumbnail slot, e.g. pages 4 and 5 both select slot 2, while
        // selectedPath keeps the exact page.
        this.selectedIndex = (position / 2);
        onHighlightItemChanged();
    }

    public void onHighlightItemChanged() {
        // The bound is the strip's attached child count, not the frame count, because the slot
        // view is fetched with getChildAt.
        if ((this.selectedIndex < 0) || (this.selectedIndex >= this.coverList.getChildCount()))
            return;
        if (this.seekBar != null) {
            // setProgress here reports fromUser as false, so onProgressChanged does not move the
            // pager back.
            this.seekBar.setProgress(this.selectedIndex);
        }

        // Shifts left by half the extra 0.1 width so the 1.1-wide frame centres on the slot, e.g.
        // width 200 and slot 2 give x of about 390.
        this.coverHighlight.setX(this.selectedIndex * getThumbWidth() - getThumbWidth() * 0.100000024F / 2.0F);

        this.currentThumbView = this.coverList.getChildAt(this.selectedIndex);
        if (this.currentThumbView != null) {
            this.currentThumbView.setScaleX(1.1F);
            this.currentThumbView.setScaleY(1.1F);
            // The first highlight only records its view; later changes shrink the former thumb
            // back to normal size.
            if (this.previousThumbView == null) {
                this.previousThumbView = this.currentThumbView;
            } else if (this.currentThumbView != this.previousThumbView) {
                if (this.previousThumbView != null) {
                    this.previousThumbView.setScaleX(1.0F);
                    this.previousThumbView.setScaleY(1.0F);
                }
                this.previousThumbView = this.currentThumbView;
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progressChangeCount += 1;
        Logger.info(TAG, "[onProgressChanged] progress = " + progress + ", fromUser = " + fromUser);
        // Acts on the 1st, 4th, 7th and later user changes of a touch in that pattern, e.g. a drag
        // through six values jumps the pager on counts 1 and 4; progress is used directly as the
        // page.
        if ((this.progressChangeCount % 3 == 1) && (fromUser) &&
                (this.coverPager != null) && ((this.isTrackingTouch) || (this.progressChangeCount == 1))) {
            this.coverPager.setCurrentItem(progress, false);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Reset for each touch so the first user change of every drag passes the modulo filter.
        this.progressChangeCount = 0;
        this.isTrackingTouch = true;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.isTrackingTouch = false;
    }

    static void loadCoverThumb(String imagePath, SimpleDraweeView coverImageThumb, int thumbWidth, int thumbHeight) {
        Uri uri = Uri.parse("file://" + imagePath);
        // Decodes a local file at half the thumbnail size, e.g. a 360 by 640 slot requests 180 by
        // 320, with local thumbnail previews allowed.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(thumbWidth / 2, thumbHeight / 2)).build();
        PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request);
        coverImageThumb.setController(controllerBuilder.build());
    }
}
