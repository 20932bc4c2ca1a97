/*
 * Builds a hard-coded category tree and a separate list of materials, serialises both with
 * JsonUtils and stores them in the preferences under "fake_category" and "fake_materials". Each
 * category that has materials gets its own copy of one five-entry list, and two of the top-level
 * categories hold child categories instead of materials. Nothing here reads the data back; callers
 * only need init() to run before the stored JSON is read.
 */
package com.tencent.oscar.db;

import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

// Seeds fake materials and categories into the shared preferences as JSON.
public class LocalDataInitializer {
    public static void init() {
        List<CategoryMetaData> categories = new ArrayList<>();

        // This string is the material's display name, passed as the second constructor argument.
        String HAOSHENGYIN = "好声音";
        
        MaterialMetaData materialMetaData =
                new MaterialMetaData("haoshengyin", HAOSHENGYIN, "haoshengyin",
                        "local", "assets://movie/haoshengyin/haoshengyin.png",
                        100, "assets://movie/haoshengyin", 2);

        ArrayList<MaterialMetaData> materialList = new ArrayList<>();
        // The same instance is added five times, so every list holds five references to one object
        // and serialises as five identical entries.
        for (int i = 0; i < 5; i++) {
            materialList.add(materialMetaData);
        }


        CategoryMetaData hotCat = new CategoryMetaData();
        hotCat.id = "hot";
        hotCat.name = "热门";
        // Each category gets its own ArrayList copy, so a later change to one category's list
        // leaves the others and materialList as they are.
        hotCat.materials = new ArrayList<>(materialList);

        // friendCat gets no materials here; its content is the two subcategories attached below.
        CategoryMetaData friendCat = new CategoryMetaData();
        friendCat.id = "friend";
        friendCat.name = "基友";
        CategoryMetaData boyCat = new CategoryMetaData();
        boyCat.id = "old_boys";
        boyCat.name = "老男孩猛龙过江";
        boyCat.materials = new ArrayList<>(materialList);
        CategoryMetaData livingHellCat = new CategoryMetaData();
        livingHellCat.id = "sherlock_feel_shit";
        livingHellCat.name = "夏洛特烦恼";
        livingHellCat.materials = new ArrayList<>(materialList);

        // loverCat is given neither materials nor subCategories, so it is stored with whatever
        // defaults CategoryMetaData has.
        CategoryMetaData loverCat = new CategoryMetaData();
        loverCat.id = "couple";
        loverCat.name = "情侣";
        CategoryMetaData movieCat = new CategoryMetaData();
        movieCat.id = "movie";
        movieCat.name = "电影";
        movieCat.materials = new ArrayList<>(materialList);
        CategoryMetaData godfatherCat = new CategoryMetaData();
        godfatherCat.id = "god_father";
        godfatherCat.name = "教父";
        godfatherCat.materials = new ArrayList<>(materialList);
        CategoryMetaData batMan = new CategoryMetaData();
        batMan.id = "bat_man";
        batMan.name = "蝙蝠侠";
        batMan.materials = new ArrayList<>(materialList);

        ArrayList<CategoryMetaData> localCategoryMetaData = new ArrayList<>();
        localCategoryMetaData.add(boyCat);
        localCategoryMetaData.add(livingHellCat);
        // The copy keeps friendCat's children apart from localCategoryMetaData, which is a local
        // list used only here.
        friendCat.subCategories = new ArrayList<>(localCategoryMetaData);


        ArrayList<CategoryMetaData> movieCategoryMetaData = new ArrayList<>();
        movieCategoryMetaData.add(godfatherCat);
        movieCategoryMetaData.add(batMan);
        movieCat.subCategories = new ArrayList<>(movieCategoryMetaData);

        // Only these four are top-level; boyCat, livingHellCat, godfatherCat and batMan appear
        // only nested inside friendCat or movieCat.
        categories.add(hotCat);
        categories.add(friendCat);
        categories.add(loverCat);
        categories.add(movieCat);

        List<MaterialMetaData> fakeMaterialList = new ArrayList<>();
        fakeMaterialList.add(new MaterialMetaData("zhuzhige", "猪之歌", "zhuzhige", "local", "assets://movie/zhuzhige/zhuzhige.png", 100, "assets://movie/zhuzhige", 2));
        fakeMaterialList.add(new MaterialMetaData("rossgaofensi", "Ross搞粉丝", "rossgaofensi", "local", "assets://movie/rossgaofensi/rossgaofensi.png", 100, "assets://movie/rossgaofensi", 2));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the value can be read right away.
        PreferenceHelper.getPrefs().edit().putString("fake_materials", JsonUtils.toJson(fakeMaterialList)).apply();
        PreferenceHelper.getPrefs().edit().putString("fake_category", JsonUtils.toJson(categories)).apply();
    }

}
