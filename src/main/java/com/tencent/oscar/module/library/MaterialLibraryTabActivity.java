/*
 * Lets the user pick a material from categories shown as pager tabs, for one of three material
 * types read from the launching intent. onCreate builds the pager, reads the extras, registers on
 * both event buses, wires listeners and requests the category tree tagged with this activity's
 * unique id. The MaterialListEvent reply becomes one tab per subcategory, and the tab last used
 * for that type is reselected. Download, check and click events then play a preview sound,
 * validate a material or return it through setResult. onDestroy saves the current tab and item for
 * the type and unregisters from the buses.
 */
package com.tencent.oscar.module.library;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.camera.CameraPlayerManager;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.camera.MusicShowActivity;
import com.tencent.oscar.module.library.view.MaterialPagerController;
import com.tencent.oscar.module.library.view.cache.MaterialCacheHelper;
import com.tencent.oscar.module.library.view.impl.MaterialPagerImpl;
import com.tencent.oscar.module_ui.tab.TabItem;
import com.tencent.oscar.utils.AutoPauseGuide;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.eventbus.EventBusHelper;
import com.tencent.oscar.utils.eventbus.events.MaterialClickEvent;
import com.tencent.oscar.utils.executor.response.meta.MaterialCheckEvent;
import com.tencent.oscar.utils.request.meta.MaterialDownloadEvent;
import com.tencent.oscar.utils.eventbus.events.material.MaterialListEvent;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 素材库分类选择界面
 */
public class MaterialLibraryTabActivity extends BaseActivity {

    /**
     * Null until a category list arrives, and stays null when that list has no subcategories.
     */
    private TabItem[] fragmentInfos;

    /**
     * Selects behaviour across the activity: 0, 1 and 2 each have their own branch, and any other
     * value falls to the defaults.
     */
    int materialType;
    private List<CategoryMetaData> categories;
    private MaterialPagerController pagerController;
    private String effectsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller must create its view before setContentView can use its root.
        pagerController = new MaterialPagerImpl();
        pagerController.createView(getLayoutInflater(), null, getSupportFragmentManager());
        setContentView(pagerController.getRootView());

        // Read before setupListeners and loadMaterials, which both depend on materialType. With
        // extras present but no "material_type" key the type is 1; with no extras at all it keeps
        // the field default 0.
        readIntentExtras();

        // Registered before the request is sent so that the answering list event reaches this
        // activity.
        registerEventBus();

        initViews();

        setupListeners();

        loadMaterials();

        // Type 0 reports 1 as the second value, and every other type reports 9.
        ReportInfo reportInfo = ReportInfo.create(11,
                materialType == 0 ? 1 : 9);
        DataReporter.getInstance().submit(reportInfo);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                materialType = bundle.getInt("material_type", 1);
                effectsId = bundle.getString("effects_id", "");
            }
        }
    }

    private void registerEventBus() {
        EventBusHelper.uiBus().register(this);
        EventBusHelper.businessBus().register(this);
    }

    private void initViews() {
    }

    private void setupListeners() {
        pagerController.setOnBackListener(new BackClickListener(this));

        pagerController.setOnPageSelectedListener(new PageSelectedListener(this));

        // Only type 2 shows the no-effect button.
        if (materialType == 2) {
            pagerController.showNoEffectButton();
            pagerController.setOnNoEffectClickListener(new NoEffectClickListener(this));
        }
    }

    private void loadMaterials() {
        requestMaterials(0);
    }

    public void refresh() {
        requestMaterials(1);
    }

    /**
     * The first load (index 0) passes true as the third argument, and any later refresh passes
     * false. Both tag the request with mUniqueId so the reply can be matched in onEventMainThread.
     */
    private void requestMaterials(int beginIndex) {
        if (beginIndex == 0) {
            LifePlayApplication.getMaterialBusiness().requestCategoryTree(mUniqueId, materialType, true);
        } else {
            LifePlayApplication.getMaterialBusiness().requestCategoryTree(mUniqueId, materialType, false);
        }
    }

    /**
     * Returns null for a null or empty list, otherwise one tab per category in order, each opening
     * a MaterialListFragment. For example, three categories give tabs with fragment_index 0, 1 and
     * 2, all carrying the same type and effects id.
     */
    private TabItem[] buildFragmentInfos(List<CategoryMetaData> categories) {
        TabItem[] fragmentInfos = null;
        if (categories != null && !categories.isEmpty()) {
            fragmentInfos = new TabItem[categories.size()];
            CategoryMetaData categoryMetaData;
            TabItem tabItem;
            for (int i = 0; i < fragmentInfos.length; i++) {
                categoryMetaData = categories.get(i);
                tabItem = new TabItem();
                tabItem.title = categoryMetaData.name;
                tabItem.fragmentClassName = MaterialListFragment.class.getName();
                tabItem.arguments = new Bundle();
                tabItem.arguments.putParcelable("category", categoryMetaData);
                tabItem.arguments.putInt("category_type", materialType);
                tabItem.arguments.putInt("fragment_index", i);
                tabItem.arguments.putString("effects_id", effectsId);
                fragmentInfos[i] = tabItem;
            }
        }
        return fragmentInfos;
    }

    @UiThread
    public void onEventMainThread(@NonNull MaterialListEvent evt) {
        // Replies to other requests and replies without data are skipped.
        if (evt.uniqueId != mUniqueId || evt.data == null) {
            // 状态不对或数据为空不处理
            return;
        }

        // Only second-level categories become tabs: two top categories with 2 and 3 subcategories
        // give 5 tabs, and the top categories themselves are dropped.
        categories = (List<CategoryMetaData>) evt.data;
        List<CategoryMetaData> secondCategories = new ArrayList<>();
        for (CategoryMetaData data : categories) {
            secondCategories.addAll(data.subCategories);
        }
        categories = secondCategories;
        fragmentInfos = buildFragmentInfos(categories);

        // With no subcategories nothing is set, so the pager keeps whatever tabs it had.
        if (fragmentInfos != null && pagerController != null) {
            pagerController.setTabs(fragmentInfos);
            int selectedIndex = 0;
            // The tab saved by saveSelection for this type is restored; any other type opens on
            // tab 0.
            switch (materialType) {
                case 0:
                    selectedIndex = AutoPauseGuide.getActorShowTabIndex();
                    break;
                case 1:
                    selectedIndex = AutoPauseGuide.getMusicTabIndex();
                    break;
                case 2:
                    selectedIndex = AutoPauseGuide.getEffectsTabIndex();
                    break;
                default:
                    break;
            }
            pagerController.setCurrentTab(selectedIndex);
        }
    }

    @UiThread
    public void onEventMainThread(MaterialDownloadEvent event) {
        // Download events are not filtered by uniqueId. On every failure path, the callback gets
        // onStop, as nothing plays.
        if (!event.succeed) {
            // 素材下载失败
            switch (event.errorType) {
                case 1:
                    Toast.makeText(MaterialLibraryTabActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(MaterialLibraryTabActivity.this, getString(R.string.storage_error), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(MaterialLibraryTabActivity.this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            if (event.callback != null) {
                event.callback.onStop();
            }
            return;
        }

        try {
            // The audio file sits under the material's folder. Resolving the path may throw
            // IOException, which is handled below by stopping the callback without sending a
            // report.
            String audioFilePath = ListUtils.resolvePath(event.material.path
                    + File.separator
                    + event.config.audio);

            File audioFile = new File(audioFilePath);
            // The callback goes to the player only when the file exists; otherwise it is told to
            // stop straight away.
            if (audioFile.exists()) {
                CameraPlayerManager.getInstance().setAudioPath(audioFilePath);
                CameraPlayerManager.getInstance().setCallback(event.callback);
                CameraPlayerManager.getInstance().play();
            } else {
                // 素材下载失败，音频文件不存在
                Toast.makeText(MaterialLibraryTabActivity.this,
                        getString(R.string.material_error),
                        Toast.LENGTH_SHORT).show();
                if (event.callback != null) {
                    event.callback.onStop();
                }
            }


            // Reported whether or not the audio file existed; type 0 uses event 25 and every other
            // type uses 23.
            if (materialType == 0) {
                DataReporter.getInstance().submit(ReportInfo.create(25, 2).setMaterialid(event.material.id));
            } else {
                DataReporter.getInstance().submit(ReportInfo.create(23, 2).setMaterialid(event.material.id));
            }

        } catch (IOException e) {
            Logger.printException(e);
            if (event.callback != null) {
                event.callback.onStop();
            }
        }
    }

    @UiThread
    public void onEventMainThread(MaterialCheckEvent event) {
        // Check events from other screens are ignored, unlike download events.
        if (mUniqueId != event.uniqueId) {
            return;
        }

        // Checks run in order (request failed, material offline, app too old for it), and each
        // shows a toast and stops. Only a material passing all three is returned as the result,
        // and the activity closes.
        if (!event.succeed) {
            Toast.makeText(MaterialLibraryTabActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isOnline = MaterialUtils.isMetaDataAvailable(event.data);
        if (!isOnline) {
            Toast.makeText(MaterialLibraryTabActivity.this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
            return;
        }

        boolean needUpdate = MaterialUtils.requiresNewerMiniSptMeta(event.data);
        if (needUpdate) {
            Toast.makeText(MaterialLibraryTabActivity.this, getString(R.string.need_update), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent data = new Intent();
        data.putExtra("material", event.data);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.keep_still, R.anim.bottom_out);
    }

    public void onEventMainThread(MaterialClickEvent event) {
        if (event == null || event.material == null) {
            return;
        }

        MaterialMetaData meta = event.material;
        // Types 0 and 1 open another screen with request code 9, and type 2 returns the material
        // at once. Every path that reaches the end reports the click and closes this activity.
        switch (materialType) {
            case 0:
                ActorShowActivity.performStartActivity(this, 9, meta.id);
                break;
            case 1:
                // Type 1 needs API level 18 or higher; below that a dialog is shown and the method
                // returns without reporting or closing.
                if (Build.VERSION.SDK_INT < 18) {
                    new AlertDialog.Builder(this).setMessage(R.string.report_not_support_with_below_43).setPositiveButton(R.string.confirm, null).show();
                    return;
                }
                // Copying the launching intent passes its extras on together with the chosen
                // material id.
                Intent intent = new Intent(getIntent());
                intent.putExtra("material_id", meta.id);

                MusicShowActivity.performStartActivity(this, 9, intent);
                break;
            case 2:
                // 直接将材料返回
                Intent data = new Intent();
                data.putExtra("material", event.material);
                setResult(RESULT_OK, data);
                break;
            default:
                break;
        }

        ReportInfo reportInfo = ReportInfo.create(11, 5);
        reportInfo.setMaterialid(meta.id);

        DataReporter.getInstance().submit(reportInfo);

        finish();
        overridePendingTransition(R.anim.keep_still, R.anim.bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Only request code 0 is handled here. With RESULT_OK the material from the returned
        // extras becomes this activity's result and the screen closes; with no extras the result
        // carries no material. Any other result code does nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Intent data = new Intent();
                    if (i != null && i.getExtras() != null) {
                        data.putExtra("material", (MaterialMetaData) i.getExtras().get("material"));
                    }
                    setResult(RESULT_OK, data);
                    finish();
                    overridePendingTransition(R.anim.keep_still, R.anim.bottom_out);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, i);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any preview audio started by a download event when the screen leaves the
        // foreground.
        CameraPlayerManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        // Saved on every destroy, however the screen closes, so the next visit with the same type
        // restores the tab.
        saveSelection();

        super.onDestroy();

        EventBusHelper.uiBus().unregister(this);
        EventBusHelper.businessBus().unregister(this);

        // Cached material data is dropped once the screen is gone.
        MaterialCacheHelper.clear();
    }

    private void saveSelection() {
        // Both indexes are stored per type so each type reopens where it was left; a type outside
        // 0 to 2 saves nothing.
        int pagerIndex = pagerController.getCurrentTabIndex();
        int selectedIndex = pagerController.getCurrentItemIndex();
        switch (materialType) {
            case 0:
                AutoPauseGuide.saveActorShowTabIndex(pagerIndex);
                AutoPauseGuide.saveActorShowItemIndex(selectedIndex);
                break;
            case 1:
                AutoPauseGuide.saveMusicTabIndex(pagerIndex);
                AutoPauseGuide.saveMusicItemIndex(selectedIndex);
                break;
            case 2:
                AutoPauseGuide.saveEffectsTabIndex(pagerIndex);
                AutoPauseGuide.saveEffectsItemIndex(selectedIndex);
                break;
            default:
                break;
        }
    }
}
