package com.tencent.wns.ipc;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志导出
 */
public final class RemoteData$ReportLogArgs extends RemoteData {

    private static final String T_ACCOUNTUIN = "accountUin";
    private static final String T_TITLE = "title";
    private static final String T_CONTENT = "content";
    private static final String T_STARTTIME = "starttime";
    private static final String T_ENDTIME = "endtime";
    private static final String T_UID = "uid";
    private static final String T_CATEGORY = "category";
    private static final String T_INFO = "info";
    //额外的上报信息，kv型字符串
    private static final String T_EXTERNMAPKEY = "externMapKey";
    private static final String T_EXTERNMAPVALUE = "externMapValue";

    public RemoteData$ReportLogArgs() {
    }

    public RemoteData$ReportLogArgs(Bundle bundle) {
        super(bundle);
    }

    /**
     * The uid, category, info and extra map are not printed here.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReportLogArgs [");
        builder.append("uin=").append(getAccountUin());
        builder.append(", title=").append(getTitle());
        builder.append(", content=").append(getContent());
        builder.append(", starttime=").append(getStartTime());
        builder.append(", endtime=").append(getEndTime());
        builder.append("]");
        return builder.toString();
    }

    public long getAccountUin() {
        return data.getLong(T_ACCOUNTUIN);
    }

    public void setAccountUin(long value) {
        data.putLong(T_ACCOUNTUIN, value);
    }

    public String getTitle() {
        return data.getString(T_TITLE);
    }

    public void setTitle(String value) {
        data.putString(T_TITLE, value);
    }

    public String getContent() {
        return data.getString(T_CONTENT);
    }

    public void setContent(String value) {
        data.putString(T_CONTENT, value);
    }

    /**
     * Both times are longs and read 0 when unset.
     */
    public long getStartTime() {
        return data.getLong(T_STARTTIME);
    }

    public void setStartTime(long value) {
        data.putLong(T_STARTTIME, value);
    }

    public long getEndTime() {
        return data.getLong(T_ENDTIME);
    }

    public void setEndTime(long value) {
        data.putLong(T_ENDTIME, value);
    }

    public String getUid() {
        return data.getString(T_UID);
    }

    public void setUid(String value) {
        data.putString(T_UID, value);
    }

    public String getCategory() {
        return data.getString(T_CATEGORY);
    }

    public void setCategory(String value) {
        data.putString(T_CATEGORY, value);
    }

    public String getInfo() {
        return data.getString(T_INFO);
    }

    public void setInfo(String value) {
        data.putString(T_INFO, value);
    }

    /**
     * A null or empty map returns early, so any lists stored earlier are kept rather than cleared.
     */
    public void setExternMap(HashMap<String, String> externMap) {
        if (externMap == null || externMap.isEmpty()) {
            return;
        }
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> value = new ArrayList<String>();
        for (Map.Entry<String, String> map : externMap.entrySet()) {
            String mapKey = map.getKey();
            String mapValue = map.getValue();
            // Entries with a null or empty key or value are dropped. For example, {"a":"1","b":""}
            // stores keys [a] and values [1].
            if (TextUtils.isEmpty(mapKey) || TextUtils.isEmpty(mapValue)) {
                continue;
            }
            // Both lists grow together, so their sizes always match here.
            key.add(mapKey);
            value.add(mapValue);
        }
        // If every entry was dropped, nothing is written and earlier lists stay in place. The list
        // order follows the HashMap's iteration order.
        if (!key.isEmpty() && key.size() == value.size()) {
            data.putStringArrayList(T_EXTERNMAPKEY, key);
            data.putStringArrayList(T_EXTERNMAPVALUE, value);
        }
    }

    /**
     * Always returns a new non-null map. It is empty when either list is missing or their lengths
     * differ.
     */
    public HashMap<String, String> getExternMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        ArrayList<String> key = data.getStringArrayList(T_EXTERNMAPKEY);
        ArrayList<String> value = data.getStringArrayList(T_EXTERNMAPVALUE);

        if (key != null && value != null && key.size() == value.size()) {
            final int size = key.size();
            for (int i = 0; i < size; i++) {
                map.put(key.get(i), value.get(i));
            }
        }
        return map;
    }
}
