/*
 * Hosts the effect-picking step for a recorded video: it builds the effect list, previews the
 * chosen effect in the XEngineView, and on "next" renders the video with that effect, merges the
 * original audio back in and opens the preview screen. A click travels from EffectsAdapter to
 * onEffectClick, which parses the material off the main thread through MaterialParser and hands
 * the result to applyEffect through ApplyEffectAction. Rendering reports back through the
 * ExportListener methods, which post small runnables or run Rx actions that call package-private
 * methods here. The rendering flag blocks effect clicks, the back press and a second render while
 * an export runs.
 */
package com.tencent.oscar.module.effects;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.common.Mp4Util;
import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.LyricLine;
import com.tencent.oscar.module.camera.config.CameraConfig;
import com.tencent.oscar.module.preview.MsPreviewActivity;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.RoundProgressBar;
import com.tencent.oscar.widget.dialog.LoadingDialog;
import com.tencent.xffects.effects.Effect;
import com.tencent.xffects.effects.ExportListener;
import com.tencent.xffects.effects.XEngineView;
import com.tencent.xffects.model.EffectMaterial;
import com.tencent.xffects.model.Lyric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class EffectsActivity extends BaseActivity
        implements View.OnClickListener, OnEffectClickListener, ExportListener {

    static final String TAG = EffectsActivity.class.getSimpleName();
    /**
     * Request code for the preview screen; onActivityResult matches it so a RESULT_OK from preview
     * also finishes this screen.
     */
    public static final int REQ_CODE_PREVIEW = 4096;

    /**
     * Built from the incoming LyricLine list; stays null when the intent carries no list or an
     * empty one, and is handed to the engine as is.
     */
    private ArrayList<Lyric> lyrics;

    XEngineView engineView;
    private ViewGroup progressRoot;
    private RoundProgressBar progressBar;
    private LoadingDialog loadingBar;
    private RecyclerView effectsList;

    private String wholeVideoPath;//原始的视频路径
    private String wholeAudioPath;//原始的音频路径
    /**
     * Filled by generateFastRenderAimPath before an export; mergeAudio rewrites this file in place
     * and goToPreview(true) passes it on as the video to preview.
     */
    private String generatedVideoPath;//合成的视频路径

    /**
     * Positions in this list are the adapter positions and the values of selectedIndex, so the
     * "none" entry must stay at index 0.
     */
    private List<EffectMaterial> materials;
    /**
     * Id of the material last sent for parsing, or null after an out-of-range position; forwarded
     * to preview as effects_id only when set.
     */
    private String selectedEffectId;
    /**
     * Starts at 0, matching the "none" entry and the adapter's initial selection, so clicking
     * "none" first only resets the engine.
     */
    private int selectedIndex;// effects currently used
    /**
     * Set when btn_next starts an export and cleared again by onRenderCompleted, onRenderError or
     * onRenderFailure.
     */
    private boolean rendering; // is in rendering
    /**
     * Set by goToPreview(true); onResume consumes it once and switches back to the default effect
     * instead of rewinding.
     */
    private boolean previewPending; // reset to the default effect when resumed

    private Toolbar toolbar;
    private EffectsAdapter adapter;

    /**
     * Called from WatermarkTask on the thread pool, so the bitmap decode happens outside onCreate.
     */
    final void setWatermark() {
        Bitmap waterMark = BitmapFactory.decodeResource(getResources(), R.drawable.video_watermark_version_3);
        engineView.setWaterMarkerBitmap(waterMark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "enter() " + "EffectsActivity");
        setContentView(R.layout.activity_effects);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.action_bar_back_light);

        engineView = (XEngineView) findViewById(R.id.x_engine_view);
        engineView.setOnClickListener(this);
        engineView.setFastRenderCallback(this);

        effectsList = (RecyclerView) findViewById(R.id.effects);
        findViewById(R.id.btn_next).setOnClickListener(this);

        progressRoot = (ViewGroup) findViewById(R.id.progress_root);
        progressBar = (RoundProgressBar) findViewById(R.id.progress);


        // Lyrics are loaded first because setVideoLyrics below hands them to the engine.
        loadLyrics();

        wholeVideoPath = getIntent().getExtras().getString("whole_video_path", "");
        wholeAudioPath = getIntent().getExtras().getString("whole_audeo_path", "");

        // An empty path or a missing file ends the screen before the list or the engine is set up.
        if (TextUtils.isEmpty(wholeVideoPath) || !FileUtils2.fileExists(wholeVideoPath)) {
            Logger.error(TAG, "WHOLE_VIDEO_PATH has not exist!!!!");
            finish();
            return;
        }

        initEffectList();

        engineView.setVideoLyrics(lyrics);
        engineView.setPlayPath(wholeVideoPath);
        // Plays the raw video with an empty Effect and no completion callback until an effect is
        // chosen.
        engineView.startEffect(new Effect(), null);

        ThreadPoolManager.getThreadPool().execute(WatermarkTask.create(this));
    }

    protected void loadLyrics() {
        // 上一个界面传递过来的歌词内容
        ArrayList<LyricLine> lineList = (ArrayList<LyricLine>) getIntent().getExtras().getSerializable("LYRIC_CONTENT");
        // Each LyricLine is copied field by field into a new Lyric; isMine is carried over as
        // isFirst.
        if (lineList != null && !lineList.isEmpty()) {
            lyrics = new ArrayList();
            for (LyricLine line : lineList) {
                Lyric lyric = new Lyric();
                lyric.beginTime = line.begin;
                lyric.endTime = line.end;
                lyric.nextBeginTime = line.nextBegin;
                lyric.text = line.text;
                lyric.name = line.name;
                lyric.isFirst = line.isMine;
                lyric.isChecked = line.isChecked;
                lyrics.add(lyric);
            }
        }
    }

    protected void initEffectList() {
        loadMaterials();

        // The activity serves as both the adapter's context and its click listener.
        adapter = new EffectsAdapter(this, materials, this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        effectsList.setLayoutManager(manager);
        effectsList.setAdapter(adapter);
    }

    protected void loadMaterials() {

        // The list is rebuilt from scratch; the numeric arguments are passed to EffectMaterial
        // unchanged.
        materials = new ArrayList<>();
        // none
        EffectMaterial material = new EffectMaterial("none", getResources().getString(R.string.effects_item_wu), "", "", 4, 1, 0);

        // The "none" entry goes first, since the adapter draws position 0 as the fixed none item
        // with its own icons.
        materials.add(material);

        material = new EffectMaterial("weimeilizi", getResources().getString(R.string.effects_item_weimeilizi), "assets://effects/weimeilizi", "assets://effects/weimeilizi/thumb.png", 1, 1, 0);

        materials.add(material);

        /* 动感快切 */
        material = new EffectMaterial("donggankuaiqie", getResources().getString(R.string.effects_item_donggankuaiqie), "assets://effects/donggankuaiqie", "assets://effects/donggankuaiqie/thumb.png", 1, 1, 0);

        materials.add(material);

        material = new EffectMaterial("huanying", getResources().getString(R.string.effects_item_huanying), "assets://effects/huanying", "assets://effects/huanying/thumb.png", 5, 1, 0);


        materials.add(material);

        // Optional entries are skipped when the preference hides them or the CameraConfig flag is
        // set, which shifts the position of every later entry.
        if (!PreferenceHelper.isJingWuEffectsHidden() && !CameraConfig.getInstance().jingWu) {
            material = new EffectMaterial("jingwu", getResources().getString(R.string.effects_item_jingwu), "assets://effects/jingwu", "assets://effects/jingwu/thumb.png", 4, 1, 0);

            materials.add(material);
        }

        /* 唯美 */
        if (!PreferenceHelper.isWeiMeiEffectsHidden() && !CameraConfig.getInstance().weiMei) {
            material = new EffectMaterial("weimei", getResources().getString(R.string.effects_item_weimei), "assets://effects/weimei", "assets://effects/weimei/thumb.png", 2, 1, 0);

            materials.add(material);
        }

        if (!PreferenceHelper.isShenQuEffectsHidden() && !CameraConfig.getInstance().shenQu) {
            material = new EffectMaterial("shenqu", getResources().getString(R.string.effects_item_shenqu), "assets://effects/shenqu", "assets://effects/shenqu/thumb.png", 3, 1, 0);

            materials.add(material);
        }

        material = new EffectMaterial("fengmianqujing", getResources().getString(R.string.effects_item_fengmianqujing), "assets://effects/fengmianqujing", "assets://effects/fengmianqujing/thumb.png", 1, 1, 0);
        materials.add(material);

        /* 可爱 */
        if (!PreferenceHelper.isKeAiEffectsHidden() && !CameraConfig.getInstance().keAi) {
            material = new EffectMaterial("keai", getResources().getString(R.string.effects_item_keai), "assets://effects/keai", "assets://effects/keai/thumb.png", 1, 1, 0);
            materials.add(material);
        }

        /* 弹幕 */
        material = new EffectMaterial("danmu", getResources().getString(R.string.effects_item_danmu), "assets://effects/danmu", "assets://effects/danmu/thumb.png", 6, 1, 0);
        materials.add(material);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button goes through onBackPressed, so it shows the same exit
                // dialog and is ignored during a render.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Points the screen at a video copied from assets into the cache dir and at an output file on
     * external storage instead of the intent's paths.
     */
    public void setUpDebugEnvironment() {
        // copy lyrics_of_yifuzhiming.mp4 from asset to cacheDir
        File videoFile = new File(getCacheDir(), "lyrics_of_yifuzhiming.mp4");
        FileUtils2.copyAssetToFile("lyrics_of_yifuzhiming.mp4", videoFile.getAbsolutePath());
        wholeVideoPath = videoFile.getAbsolutePath();

        // set sdcard
        generatedVideoPath = new File(Environment.getExternalStorageDirectory(), "111_fast.mp4").getAbsolutePath();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The engine is paused first; then either the default effect is restored after a finished
        // preview or playback rewinds.
        engineView.pause();
        if (previewPending) {
            previewPending = false;
            selectDefaultEffect();
        } else {
            engineView.rewind();
        }
        // Paired with keepScreenOn(false) in onPause.
        keepScreenOn(true);
    }

    public void keepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void selectDefaultEffect() {
        // Returns the screen to position 0, the "none" entry.
        RecyclerView.ViewHolder viewHolder = effectsList.findViewHolderForAdapterPosition(0);
        if (viewHolder != null) {// view holder is visible
            // Clicking a bound holder routes through EffectsAdapter.onItemClick, which also hides
            // the dot and repaints the old and new selection.
            viewHolder.itemView.performClick();
        } else {// just change the effect in engine view
            // With no bound holder the listener is called directly, then the adapter's selection
            // is set and the whole list redrawn.
            onEffectClick(0);
            // change selected state of adapter item
            adapter.setSelectedPosition(0);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onEffectClick(int position) {
        // Clicks are dropped while an export runs.
        if (rendering) {
            return;
        }

        // Re-clicking the current effect only restarts it via reset, without parsing again.
        if (selectedIndex == position) {
            engineView.reset();
            return;
        }

        selectedIndex = position;
        // The running effect is released before a new one is started.
        engineView.release();

        // A position outside the list falls back to the empty Effect, whose callback resets the
        // engine once applied.
        if (ListUtils.isOutOfBounds(materials, selectedIndex)) {
            selectedEffectId = null;
            engineView.startEffect(new Effect(), new RenderStopCallback(this));
            return;
        }

        // The loading dialog stays up until RenderCallback.finishRender hides it after the effect
        // is applied.
        showLoadingBar();
        final EffectMaterial material = materials.get(selectedIndex);
        if (material != null) {
            // The material is delayed 20 ms, parsed by MaterialParser off the main thread, and the
            // resulting Effect is applied on the main thread by ApplyEffectAction.
            Observable.just(material)
                    .delay(20L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .map(new MaterialParser(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ApplyEffectAction.create(this, material));

            // The id is recorded right away, before parsing finishes, and is what goToPreview
            // forwards.
            selectedEffectId = material.getId();

            // 上报动效点击
            ReportInfo materialReport = ReportInfo.create(16, 1);
            materialReport.setMaterialid(selectedEffectId);
            DataReporter.getInstance().submit(materialReport);
        }
    }

    /**
     * A null parse result is replaced by an empty Effect; RenderCallback then hides the loading
     * dialog and resets the engine.
     */
    void applyEffect(EffectMaterial material, Effect effect){
        if (effect == null){
            effect = new Effect();// just clean the engine view
        }
        engineView.startEffect(effect, new RenderCallback(this, material));
    }

    /**
     * Removes the material from the shared list and refreshes the strip; only the entry named like
     * the keai string is also saved as hidden.
     */
    public void hideEffectsItem(EffectMaterial material) {
        materials.remove(material);
        adapter.notifyDataSetChanged();

        // save to preference
        if (material.getName().equals(getResources().getString(R.string.effects_item_keai))) {
            PreferenceHelper.hideKeAiEffects();
        }
    }

    /**
     * Stores the render target so mergeAudio and goToPreview work on the same file.
     */
    public String generateFastRenderAimPath() {
        generatedVideoPath = CacheDirs.getFastRenderFile().getAbsolutePath();
        return generatedVideoPath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // With an out-of-range selection the original video goes straight to preview;
                // otherwise an export starts unless one is already running.
                if (ListUtils.isOutOfBounds(materials, selectedIndex)) {
                    goToPreview(false);
                } else if (!rendering) {
                    // The preview effect is released, the engine is pointed at the output file and
                    // resumed, progress restarts at 0, and the overlay covers the screen until a
                    // completion or error callback.
                    engineView.release();
                    engineView.setFastRenderAim(generateFastRenderAimPath());
                    engineView.resume();
                    progressBar.setProgress(0);
                    progressRoot.setVisibility(View.VISIBLE);
                    rendering = true;
                }
                break;
        }
    }

    /**
     * Created once and reused; made non-cancelable so it can only be dismissed through
     * hideLoadingBar.
     */
    public void showLoadingBar() {
        if (loadingBar == null) {
            loadingBar = new LoadingDialog(this);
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
    public void onBackPressed() {
        // Back is ignored during an export.
        if (rendering) {
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(R.string.effects_delete_video_tip)
                .setPositiveButton(R.string.confirm, ExitDialogListener.create(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Calls the superclass directly so the confirmation dialog is not shown again.
     */
    void onExitConfirmed(DialogInterface dialog, int which) {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The engine is started and then released as the screen leaves the foreground.
        super.onPause();
        engineView.start();
        engineView.release();
        keepScreenOn(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The original video is deleted only in non-debuggable builds.
        if (!DebugFlags.isDebuggable(App.get())) {
            FileUtils2.deleteFilePath(wholeVideoPath);
        }
        engineView.stop();
    }

    /**
     * Reuses the incoming intent, retargeted at MsPreviewActivity, so every extra it arrived with,
     * such as the lyrics and paths, goes on to preview.
     */
    protected void goToPreview(boolean useGeneratedVideo) {
        Intent data = getIntent();
        data.setClass(this, MsPreviewActivity.class);

        // Only a rendered video overrides whole_video_path, and only then is previewPending set so
        // onResume restores the default effect.
        if (useGeneratedVideo) {
            data.putExtra("whole_video_path", generatedVideoPath);
            previewPending = true;
        }

        if (selectedEffectId != null) {
            data.putExtra("effects_id", selectedEffectId);
        }

        startActivityForResult(data, REQ_CODE_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful preview finishes this screen too and passes RESULT_OK back; every other
        // result goes to the superclass.
        if (requestCode == REQ_CODE_PREVIEW && resultCode == android.app.Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * methods for ExportListener
     */

    @Override
    public void onProgress(int progress) {
        // Each progress value is wrapped in a ProgressRunnable and handed to post(), which ends in
        // updateProgress.
        post(ProgressRunnable.create(this, progress));
    }

    void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onCompleted() {
        // mergeAudio runs when the chain is subscribed; completion then reaches onRenderCompleted
        // on the main thread and an error reaches onRenderError, while the empty handlers passed
        // to subscribe keep RxJava from throwing for an error that has no handler.
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(MergeAudioAction.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(CompleteAction.create(this))
                .doOnError(RenderErrorAction.create(this))
                .subscribe(Actions.empty(), Actions.empty());
    }

    /**
     * Writes the merged result next to the render, for example "out.mp4" to "out.mp4.bak", then on
     * result 0 renames it over the render.
     */
    final void mergeAudio() {
        Logger.error(TAG, "merge audio begin");

        String newFile = generatedVideoPath + ".bak";
        int result = Mp4Util.speedMusicShowAudioMerge(generatedVideoPath
                , wholeAudioPath, newFile, 1.0f);

        if (result == 0) {
            new File(newFile).renameTo(new File(generatedVideoPath));
        } else if (DebugFlags.checkAppDebuggable(App.get())) {
            ToastUtils.show(this, "Merge error!");
        }
        Logger.error(TAG, "merge audio end");
    }

    /**
     * Hides the overlay and opens preview with the rendered file; rendering is cleared only after
     * goToPreview has set previewPending.
     */
    final void onRenderCompleted() {
        Logger.error(TAG, "onCompleted()");
        progressRoot.setVisibility(View.GONE);
        goToPreview(true);
        rendering = false;
    }

    /**
     * Unlike onRenderFailure, this keeps the chosen effect and just rewinds playback.
     */
    void onRenderError(Throwable throwable) {
        progressRoot.setVisibility(View.GONE);
        engineView.rewind();
        ToastUtils.show(this, R.string.effects_fast_render_fail_tip);
        rendering = false;
    }

    @Override
    public void onError() {
        // The engine's failure callback is handed to post() as a RenderFailRunnable, which ends in
        // onRenderFailure.
        post(RenderFailRunnable.create(this));
    }

    /**
     * Clears the overlay and the rendering flag, then goes back to the "none" effect.
     */
    final void onRenderFailure() {
        progressRoot.setVisibility(View.GONE);
        ToastUtils.show(this, R.string.effects_fast_render_fail_tip);
        rendering = false;
        selectDefaultEffect();
    }

}
