package com.tencent.oscar.base.easyrecyclerview.adapter;

/**
 * Told of a click on a data row; position counts data rows only (headers not included).
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
