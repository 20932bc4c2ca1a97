/*
 * Callback through which a loaded list of categories is handed over.
 */
package com.tencent.oscar.module.library;

import com.tencent.oscar.model.CategoryMetaData;

import java.util.List;

public interface CategoryListListener
{
	void onCategoriesLoaded( List<CategoryMetaData> categories );
}
