package com.tencent.oscar.module.material;

import android.content.res.Resources;

import com.tencent.oscar.R;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.module.camera.config.CameraConfig;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.xffects.model.EffectMaterial;
import com.tencent.xffects.model.FilterDesc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The themes and filters the edit screens offer, per material type. Each type starts with the
 * built-in ones from the assets (themes switched off on this device or by the user are left out);
 * materials downloaded later are added with addEffect and addFilter. The lists handed out are
 * copies.
 */
public class MaterialManager {
    private static final MaterialManager INSTANCE = new MaterialManager();

    private final Map<Integer, List<EffectMaterial>> effects = new LinkedHashMap<>();
    private final Map<Integer, List<FilterDesc>> filters = new LinkedHashMap<>();

    public static MaterialManager getInstance() {
        return INSTANCE;
    }

    private MaterialManager() {
    }

    public synchronized List<EffectMaterial> getEffects(int type) {
        List<EffectMaterial> list = effects.get(type);
        if (list == null) {
            list = builtInEffects();
            effects.put(type, list);
        }
        return new ArrayList<>(list);
    }

    public synchronized List<FilterDesc> getFilters(int type) {
        List<FilterDesc> list = filters.get(type);
        if (list == null) {
            list = builtInFilters(type);
            filters.put(type, list);
        }
        return new ArrayList<>(list);
    }

    /** Adds a theme, or replaces the one with the same id. */
    public synchronized void addEffect(int type, EffectMaterial material) {
        List<EffectMaterial> list = effects.get(type);
        if (list == null) {
            list = builtInEffects();
            effects.put(type, list);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id != null && list.get(i).id.equals(material.id)) {
                list.set(i, material);
                return;
            }
        }
        list.add(material);
    }

    /** Adds a filter, or replaces the one with the same name. */
    public synchronized void addFilter(int type, FilterDesc filter) {
        List<FilterDesc> list = filters.get(type);
        if (list == null) {
            list = builtInFilters(type);
            filters.put(type, list);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name != null && list.get(i).name.equals(filter.name)) {
                list.set(i, filter);
                return;
            }
        }
        list.add(filter);
    }

    private static EffectMaterial asset(String id, String name, int type) {
        return new EffectMaterial(id, name, "assets://effects/" + id, "assets://effects/" + id + "/thumb.png", type, 1, MaterialStatus.eDownloaded.ordinal());
    }

    private static List<EffectMaterial> builtInEffects() {
        Resources res = App.get().getResources();
        CameraConfig config = CameraConfig.getInstance();
        List<EffectMaterial> list = new ArrayList<>();
        list.add(new EffectMaterial("none", res.getString(R.string.effects_item_wu), "", "", 4, 1, MaterialStatus.eDownloaded.ordinal()));
        list.add(asset("weimeilizi", res.getString(R.string.effects_item_weimeilizi), 1));
        list.add(asset("donggankuaiqie", res.getString(R.string.effects_item_donggankuaiqie), 1));
        list.add(asset("huanying", res.getString(R.string.effects_item_huanying), 5));
        if (!PreferenceHelper.isJingWuEffectsHidden() && !config.jingWu) {
            list.add(asset("jingwu", res.getString(R.string.effects_item_jingwu), 4));
        }
        if (!PreferenceHelper.isWeiMeiEffectsHidden() && !config.weiMei) {
            list.add(asset("weimei", res.getString(R.string.effects_item_weimei), 2));
        }
        if (!PreferenceHelper.isShenQuEffectsHidden() && !config.shenQu) {
            list.add(asset("shenqu", res.getString(R.string.effects_item_shenqu), 3));
        }
        list.add(asset("fengmianqujing", res.getString(R.string.effects_item_fengmianqujing), 1));
        if (!PreferenceHelper.isKeAiEffectsHidden() && !config.keAi) {
            list.add(asset("keai", res.getString(R.string.effects_item_keai), 1));
        }
        list.add(asset("danmu", res.getString(R.string.effects_item_danmu), 6));
        return list;
    }

    private static final String[] FILTER_NAMES = {"cameftShengdai", "lenghong", "makalong", "gehuang", "cameftMoscow", "cameftDanya", "heisenlin"};
    private static final int[] FILTER_TITLES = {R.string.effect_origin, R.string.filter_lenghong, R.string.filter_makalong, R.string.filter_gehuang,
            R.string.filter_ptu_zipai_maplered, R.string.filter_weico_film, R.string.filter_heisenlin};

    /** "None" first, then the built-in colour filters in the order the filter bars show them. */
    private static List<FilterDesc> builtInFilters(int type) {
        Resources res = App.get().getResources();
        List<FilterDesc> list = new ArrayList<>();
        list.add(FilterDesc.defaultInstance);
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            FilterDesc filter = new FilterDesc(FILTER_NAMES[i], true, "assets://filters/" + FILTER_NAMES[i], i + 1, 0, type == MaterialTypes.LOCAL_VIDEO ? 1 : 0);
            filter.description = res.getString(FILTER_TITLES[i]);
            filter.thumbnail = "assets://filters/" + FILTER_NAMES[i] + "/thumb.png";
            list.add(filter);
        }
        return list;
    }
}
