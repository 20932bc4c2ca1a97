/*
 * Opens a version-1 SQLite database with one table, data_cache, whose text key is the primary key,
 * so a replace overwrites the earlier row for the same key.
 */
package com.tencent.oscar.utils.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DataCacheDbHelper extends SQLiteOpenHelper {
    public DataCacheDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE data_cache(key TEXT PRIMARY KEY, value  BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
