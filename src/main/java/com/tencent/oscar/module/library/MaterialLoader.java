/*
 * Queues one material request per sub-category of the owning fragment. Each request gets its own
 * unique ID, recorded in the fragment's requestIds so the fragment's response handler accepts only
 * these responses.
 */
package com.tencent.oscar.module.library;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.CategoryMetaData;

import java.util.ArrayList;

class MaterialLoader implements Runnable {
    final CategoryListFragment owner;

    MaterialLoader(CategoryListFragment o) {
        owner = o;
    }

    @Override
    public void run() {
        // 为每个第三级分类分别请求素材
        for (CategoryMetaData c : owner.category.subCategories) {
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(c.id);

            final long reqId = ListUtils.generateUniqueId();
            owner.requestIds.add(reqId);

            LifePlayApplication.getMaterialBusiness().requestMaterialsByCategory(reqId, ids, owner.categoryType, true);
        }
    }
}
