/*
 * Hosts the material library screen: two type tabs (music and actor), a swipe-refresh spinner and
 * a container for category tab fragments. A refresh requests the category tree for the current
 * type, and the matching CategoryListResponse is flattened one level and handed to the registered
 * fragment listeners. Child list fragments report which tab is fetching and which tab is visible,
 * and the spinner shows only when the two coincide. Download events prepare a material's audio for
 * preview, and a material info response or a search result is returned to the caller through
 * setResult before the activity closes.
 */
package com.tencent.oscar.module.library;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.library.callback.SearchStateHolder;
import com.tencent.oscar.module.library.search.SearchActivity;
import com.tencent.oscar.module.library.ui.ProgressListener;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.meta.CategoryListResponse;
import com.tencent.oscar.utils.request.meta.MaterialDownloadEvent;
import com.tencent.oscar.utils.request.meta.MaterialInfoResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LibraryActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ProgressListener {
    /**
     * Tab indices passed to CategoryTabFragment; onTabChanged pairs the scene tab with the first
     * loaded category and the type tab with the second.
     */
    public static final int INDEX_FRAGMENT_SCENE = 0;
    public static final int INDEX_FRAGMENT_TYPE = 1;

    private CategoryTabFragment sceneFragment;
    private CategoryTabFragment typeFragment;

    private int materialType;

    // 各tab是否第一次加载
    private boolean actorFirstLoad = true;
    private boolean musicFirstLoad = true;

    private SwipeRefreshLayout refreshLayout;

    // View definitions
    private View closeButton;
    private View searchButton;
    private TextView actorTab;
    private TextView musicTab;

    /**
     * Second-level categories after flattening in the category response handler; onTabChanged
     * needs at least two of them.
     */
    private List<CategoryMetaData> categories;
    private List<CategoryListListener> fragmentListeners;

    // progress bar
    private LoadingDialog progressDialog;

    // 正在加载的素材数据系列编号
    private HashSet<Integer> fetchingIndices = new HashSet<Integer>();
    /**
     * Index of the tab the user is looking at; it starts at 0, which is INDEX_FRAGMENT_SCENE.
     */
    private int userVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        // 默认选中音乐tab
        materialType = MaterialTypes.MUSIC_SHOW;
        fragmentListeners = new ArrayList<CategoryListListener>();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.materials_swipe_refresh);

        closeButton = findViewById(R.id.btn_close);
        searchButton = findViewById(R.id.btn_search);
        actorTab = (TextView) findViewById(R.id.tv_type_actor);
        musicTab = (TextView) findViewById(R.id.tv_type_music);

        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        actorTab.setOnClickListener(this);
        musicTab.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        // The scene fragment starts with no sub-categories and is registered as a listener just
        // below, so it is handed the categories through onCategoriesLoaded once the tree response
        // arrives.
        sceneFragment = CategoryTabFragment.newInstance(INDEX_FRAGMENT_SCENE, null, materialType);

        getSupportFragmentManager().beginTransaction().add(R.id.library_container, sceneFragment).commit();

        addFragmentListener(sceneFragment);

        ThreadPoolManager.getTertiaryEventBus().register(this);
        ThreadPoolManager.getDefaultEventBus().register(this);

        // materialType is always MUSIC_SHOW at this point, so this report always carries the
        // non-actor second code.
        ReportInfo reportInfo =
                ReportInfo.create(11, materialType == MaterialTypes.ACTOR_SHOW ? 1 : 9);
        DataReporter.getInstance().submit(reportInfo);

        musicTab.setTextColor(getResources().getColor(R.color.library_text_pink));
        actorTab.setTextColor(getResources().getColor(R.color.library_text_gray));

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Called from onCreate, from each tab switch and from the swipe gesture while the gesture
        // is still enabled.
        post(RefreshLibraryRunnable.create(this));
        SearchStateHolder.reset();
    }

    /**
     * Turns on the spinner and requests the category tree for the current type under this
     * activity's mUniqueId, the same ID the response handler filters on. The first-load flag is
     * sent as true once per type and cleared right after, so switching music, actor, music sends
     * true, true, false.
     */
    final void loadMaterials() {
        refreshLayout.setRefreshing(true);
        boolean isFirstLoad = materialType == MaterialTypes.ACTOR_SHOW ? actorFirstLoad : musicFirstLoad;

        LifePlayApplication.getMaterialBusiness().requestCategoryTree(mUniqueId, materialType, isFirstLoad);

        // 之后不再是第一次加载
        if (materialType == MaterialTypes.ACTOR_SHOW) {
            actorFirstLoad = false;
        } else {
            musicFirstLoad = false;
        }
    }

    @UiThread
    public void onEventMainThread(@NonNull CategoryListResponse request) {
        // Material requests from the child fragments share this event type and are skipped here by
        // their different IDs.
        if (request.requestId != mUniqueId) {
            return;
        }
        if (request.response != null) {
            categories = (List<CategoryMetaData>) request.response;

            if (categories == null) {
                useDefaultCategories();
            }
            // 处理第三层结构
            List<CategoryMetaData> newCategories = new ArrayList<CategoryMetaData>();
            // Flattens the third level: each top-level category is replaced by its sub-categories,
            // e.g. two top categories with 3 and 2 children give a list of 5.
            for (CategoryMetaData category : categories) {
                newCategories.addAll(category.subCategories);
            }
            categories = newCategories;
            // 通知Fragment
            notifyFragmentListeners();
        }

        // Runs even when the response is null. Pull-to-refresh is disabled after the first
        // response, so later loads start from code rather than from the gesture.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
    }

    @UiThread
    public void onEventMainThread(MaterialDownloadEvent event) {
        if (!event.success) {
            // Error types 1, 2 and 3 pick the network, storage and material messages; any other
            // type shows nothing, but the callback is still stopped.
            switch (event.errorType) {
                case 1:
                    Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, getString(R.string.storage_error), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            if (event.callback != null) {
                event.callback.onStop();
            }
        } else {
            try {
                // The audio file is looked up inside the downloaded material's folder using the
                // file name from its config; prepare is given a MediaPreparedListener wrapping the
                // event's callback and listener.
                String audioPath = ListUtils.normalizePath(event.material.path + File.separator + event.config.audio);
                if (new File(audioPath).exists()) {
                    MediaPlayerManager.getInstance().setDataSource(audioPath);
                    MediaPlayerManager.getInstance()
                            .prepare(new MediaPreparedListener(event.callback, event.listener));
                } else {
                    Toast.makeText(this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
                    event.callback.onStop();
                }

                // The report uses the same first code for both types and a different second code
                // per type.
                if (materialType == MaterialTypes.ACTOR_SHOW) {
                    DataReporter.getInstance()
                            .submit(ReportInfo.create(10, 2).setMaterialid(event.material.id));
                } else {
                    DataReporter.getInstance()
                            .submit(ReportInfo.create(10, 20).setMaterialid(event.material.id));
                }

            } catch (IOException e) {
                // An IOException from the audio setup ends up here and stops the caller's
                // callback.
                e.printStackTrace();
                event.callback.onStop();
            }
        }
    }

    @UiThread
    public void onEventMainThread(MaterialInfoResponse r) {
        // The dialog is hidden for every response, even one whose ID belongs to another request.
        hideProgressbar();

        // Checks run in order: request failure, unavailable metadata, then
        // requiresNewerMiniSptMeta. Only a response that passes all three is returned to the
        // caller.
        if (mUniqueId == r.requestId) {
            if (!r.isSuccess) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (!MaterialUtils.isMetaDataAvailable(r.response)) {
                Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
            } else if (MaterialUtils.requiresNewerMiniSptMeta(r.response)) {
                Toast.makeText(this, getString(R.string.need_update), Toast.LENGTH_SHORT).show();
            } else {
                Intent data = new Intent();
                data.putExtra("material", r.response);
                setResult(RESULT_OK, data);

                finish();
                overridePendingTransition(R.anim.keep_still, R.anim.bottom_out);
            }
        }
    }

    // 这里处理从搜索页回传的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: {
                if (resultCode == RESULT_OK) {
                    // Request code 0 is the search screen started from the search button; the
                    // material chosen there is passed straight through to this activity's caller.
                    MaterialMetaData material = (MaterialMetaData) data.getExtras().get("material");
                    Intent result = new Intent();
                    result.putExtra("material", material);
                    setResult(RESULT_OK, result);

                    finish();
                    overridePendingTransition(R.anim.keep_still, R.anim.bottom_out);
                }

                break;
            }
            // For this request code, a successful result only closes the activity, without setting
            // a result of its own.
            case 65534: {
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Two empty placeholders, the minimum onTabChanged needs before it will switch tabs.
     */
    private void useDefaultCategories() {
        categories = new ArrayList<CategoryMetaData>(2);
        categories.add(new CategoryMetaData());
        categories.add(new CategoryMetaData());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the same SearchStateHolder reset as onRefresh whenever the screen pauses.
        SearchStateHolder.reset();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        fragmentListeners.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_type_actor:
                // The guard makes tapping the already selected tab a no-op, so it neither clears
                // state nor reloads.
                if(materialType != MaterialTypes.ACTOR_SHOW) {
                    // 清理之前的数据
                    fetchingIndices.clear();

                    // fetchingIndices is cleared first so that a tab still fetching for the old
                    // type cannot keep the spinner on; the scene fragment is told the new type
                    // before the refresh reloads the tree.
                    materialType = MaterialTypes.ACTOR_SHOW;
                    sceneFragment.setCategoryType(materialType);

                    onRefresh();

                    actorTab.setTextColor(getResources().getColor(R.color.library_text_pink));
                    musicTab.setTextColor(getResources().getColor(R.color.library_text_gray));
                }
                break;

            case R.id.tv_type_music:
                if(materialType != MaterialTypes.MUSIC_SHOW) {
                    // 清理之前的数据
                    fetchingIndices.clear();

                    materialType = MaterialTypes.MUSIC_SHOW;
                    sceneFragment.setCategoryType(materialType);

                    onRefresh();

                    musicTab.setTextColor(getResources().getColor(R.color.library_text_pink));
                    actorTab.setTextColor(getResources().getColor(R.color.library_text_gray));
                }
                break;
            case R.id.btn_close:
                // Any playing preview audio is stopped before closing.
                MediaPlayerManager.getInstance().stopPlayback();
                finish();
                overridePendingTransition(R.anim.keep_still, R.anim.bottom_out);
                break;
            case R.id.btn_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("material_type", materialType);
                this.startActivityForResult(intent, 0);
                ReportInfo reportInfo =
                        ReportInfo.create(11, 6);
                DataReporter.getInstance().submit(reportInfo);
                overridePendingTransition(R.anim.keep_still, R.anim.keep_still);
                break;
        }
    }


    /**
     * sceneFragment is already set in onCreate and never cleared, so this returns that instance
     * and ignores the argument.
     */
    public BaseFragment getSceneFragment(CategoryMetaData categoryMetaData) {
        if (sceneFragment == null) {
            sceneFragment = CategoryTabFragment.newInstance(INDEX_FRAGMENT_SCENE, categoryMetaData.subCategories, materialType);
        }
        return sceneFragment;
    }

    /**
     * Created on first use with the second category's sub-categories and the type current at that
     * moment; later calls return the same instance.
     */
    public BaseFragment getTypeFragment(CategoryMetaData categoryMetaData) {
        if (typeFragment == null) {
            typeFragment = CategoryTabFragment.newInstance(INDEX_FRAGMENT_TYPE, categoryMetaData.subCategories,
                    materialType);
        }
        return typeFragment;
    }

    public void onTabChanged(int checkId, int previousId) {
        // previousId为正在显示的id
        if (previousId != checkId && !ListUtils.isEmpty(categories) && categories.size() >= 2) {
            BaseFragment fragment = null;

            switch (checkId) {
                case R.id.btn_scene:
                    fragment = getSceneFragment(categories.get(0));
                    break;
                case R.id.btn_type:
                    fragment = getTypeFragment(categories.get(1));
                    break;
            }

            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                if (sceneFragment != null && sceneFragment != fragment) {
                    // Hides the other fragment unless it is already hidden; the
                    // visible-or-not-hidden test also covers a fragment that is added but not yet
                    // visible.
                    if (sceneFragment.isVisible() || !sceneFragment.isHidden()) {
                        ft.hide(sceneFragment);
                    }
                }

                if (typeFragment != null && typeFragment != fragment) {
                    if (typeFragment.isVisible() || !typeFragment.isHidden()) {
                        ft.hide(typeFragment);
                    }
                }

                if (!fragment.isAdded()) {
                    ft.add(R.id.library_container, fragment);
                }

                ft.show(fragment).commit();
            }

        }
    }

    private void addFragmentListener(CategoryListListener listener) {
        fragmentListeners.add(listener);
    }

    /**
     * Every listener receives the same flattened list instance.
     */
    private void notifyFragmentListeners() {
        for (CategoryListListener listener : fragmentListeners) {
            listener.onCategoriesLoaded(categories);
        }
    }

    @Override
    public void showProgressbar() {
        // The dialog is created once and reused. It cannot be cancelled with back, so
        // hideProgressbar is the only way it goes away.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressbar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call reschedules the spinner update.
     */
    public void notifyDataFetchingState(int fragmentIndex, boolean isFetching) {
        // fetchingIndices is a set, so repeated true calls for one index collapse into one entry,
        // and a single false call clears it.
        if (isFetching) {
            fetchingIndices.add(fragmentIndex);
        } else {
            fetchingIndices.remove(fragmentIndex);
        }

        scheduleRefreshingUpdate();
    }

    public void notifyUserVisibility(int fragmentIndex) {
        userVisiblePosition = fragmentIndex;
        scheduleRefreshingUpdate();
    }

    private void scheduleRefreshingUpdate() {
        post(UpdateRefreshingRunnable.create(this));
    }

    final void updateRefreshing() {
        if (refreshLayout != null) {
            // The spinner shows only while the visible tab has a fetch in flight; e.g. with tab 1
            // fetching and tab 0 visible it stays off until the user switches to tab 1.
            refreshLayout.setRefreshing(fetchingIndices.contains(userVisiblePosition));
        }
    }
}
