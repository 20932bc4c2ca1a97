/*
 * Holds one operation report as plain fields with chainable setters, built with create(opl1, opl2)
 * or the no-argument constructor. It round-trips through a JSON array: toJsonString writes each
 * report with toJsonObject, and toList rebuilds each one with the JSONObject constructor, which
 * requires all 19 keys. The fillMap methods copy fields by reflection into string maps, dropping
 * empty strings and numbers equal to INVALID_VALUE. toString lists the fields for logging.
 */
package com.tencent.oscar.utils.report;

import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo {
    /**
     * Marks an int or long as not set, and both fillMap methods compare against it. duration
     * starts at 0 rather than this value, so fillMap always outputs it.
     */
    public static final int INVALID_VALUE = -999;
    /**
     * appid, ver, device, os, qua, guid, str1, materialid and source start as null, while
     * resolution, net, refer and content start as "". fillMap and toJsonObject treat null and ""
     * alike, but toString lists only the non-null ones.
     */
    private String appid;
    private String ver;
    private String device;
    private String resolution = "";
    private String os;
    private String qua;
    private String guid;
    private int opl1 = -999;
    private int opl2 = -999;
    private String str1;
    private long oplid = -999;
    private long optime = -999;
    private String net = "";
    private String materialid;
    private String refer = "";
    private int ret = -999;
    private String content = "";
    /**
     * Defaults to 0 rather than INVALID_VALUE, so fillMap writes "duration"="0" even when nothing
     * was set.
     */
    private long duration;
    private String source;


    /**
     * Leaves every field at its declared initial value. create and the setters fill them in
     * afterwards.
     */
    public ReportInfo() {

    }


    /**
     * Reads the 19 keys that toJsonObject writes, and each get call throws JSONException on a
     * missing key, so JSON from any other source must carry them all. A null object leaves the
     * initial values in place.
     */
    public ReportInfo(JSONObject param) throws JSONException {
        if (null != param) {
            this.appid = param.getString("appid");
            this.ver = param.getString("ver");
            this.device = param.getString("device");
            this.resolution = param.getString("resolution");
            this.os = param.getString("os");
            this.qua = param.getString("qua");
            this.guid = param.getString("guid");
            this.opl1 = param.getInt("opl1");
            this.opl2 = param.getInt("opl2");
            this.oplid = param.getLong("oplid");
            this.optime = param.getLong("optime");
            this.net = param.getString("net");
            this.materialid = param.getString("materialid");
            this.refer = param.getString("refer");
            this.ret = param.getInt("ret");
            this.content = param.getString("content");
            this.duration = param.getLong("duration");
            this.source = param.getString("source");
            this.str1 = param.getString("str1");

        }
    }


    /**
     * Writes all 19 fields, so its output always satisfies the JSON constructor. A null string is
     * stored as "", so after a round trip through toList that field reads back as "" instead of
     * null.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("appid", TextUtils.isEmpty(this.appid) ? "" : appid);
        param.put("ver", TextUtils.isEmpty(this.ver) ? "" : ver);
        param.put("device", TextUtils.isEmpty(this.device) ? "" : device);
        param.put("resolution", TextUtils.isEmpty(this.resolution) ? "" : resolution);
        param.put("os", TextUtils.isEmpty(this.os) ? "" : os);
        param.put("qua", TextUtils.isEmpty(this.qua) ? "" : qua);
        param.put("guid", TextUtils.isEmpty(this.guid) ? "" : guid);
        param.put("opl1", opl1);
        param.put("opl2", opl2);
        param.put("oplid", oplid);
        param.put("optime", optime);
        param.put("net", TextUtils.isEmpty(this.net) ? "" : net);
        param.put("materialid", TextUtils.isEmpty(this.materialid) ? "" : materialid);
        param.put("refer", TextUtils.isEmpty(this.refer) ? "" : refer);
        param.put("ret", ret);
        // content falls back to "" like the other strings, so its key stays present for the JSON
        // constructor.
        param.put("content", TextUtils.isEmpty(this.content) ? "" : content);
        param.put("duration", duration);
        param.put("source", TextUtils.isEmpty(this.source) ? "" : source);
        param.put("str1", TextUtils.isEmpty(this.str1) ? "" : str1);
        return param;
    }

    /**
     * Serializes the list as a JSON array string. A null or empty list gives "[]", and a report
     * whose toJsonObject throws JSONException is logged and left out.
     */
    public static String toJsonString(List<ReportInfo> reportList) {
        JSONArray array = new JSONArray();
        if (null == reportList || 0 == reportList.size()) {
            return array.toString();
        }
        for (ReportInfo info : reportList) {
            try {
                array.put(info.toJsonObject());
            } catch (JSONException e) {
                Logger.printException(e);
            }
        }
        return array.toString();
    }

    /**
     * Only the exact text "{}" returns null. On a JSONException the error is logged, and the
     * reports parsed before it are returned, so a failure at element 2 leaves a list of 2.
     */
    public static List<ReportInfo> toList(String jsonString) {
        List<ReportInfo> list = new ArrayList<ReportInfo>();
        if ("{}".equals(jsonString)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ReportInfo info = new ReportInfo(object);
                list.add(info);
            }
        } catch (JSONException e) {
            Logger.printException(e);
        }
        return list;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getClass().getSimpleName()).append("###");
        try {
            Field[] fields = getClass().getDeclaredFields();
            if (null == fields || fields.length == 0)
                return buffer.toString();
            for (Field field : fields) {
                if (null == field)
                    continue;
                boolean defaultFieldAccessible = field.isAccessible();
                try {
                    if (Modifier.isFinal(field.getModifiers())
                            || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (null == value)
                        continue;
                    buffer.append(field.getName()).append("=").append(value).append(";");
                } catch (Exception e) {
                    Logger.printException(e);
                } finally {
                    field.setAccessible(defaultFieldAccessible);
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }

        return buffer.toString();
    }

    /**
     * Non-empty strings go to extraMap, and ints or longs other than INVALID_VALUE go to map, each
     * keyed by field name. No static check is made here: INVALID_VALUE is read as an int field and
     * is dropped only because its value equals the sentinel. With a null map, each affected field
     * throws inside the loop and is only logged.
     */
    public void fillMap(HashMap<String, String> map, HashMap<String, String> extraMap) {
        try {
            Field[] fields = getClass().getDeclaredFields();
            if (null == fields || fields.length == 0)
                return;
            for (Field field : fields) {
                if (null == field)
                    continue;
                boolean defaultFieldAccessible = field.isAccessible();
                try {
                    field.setAccessible(true);
                    if (isString(field)) {
                        String value = (String) field.get(this);
                        if (TextUtils.isEmpty(value))
                            continue;
                        extraMap.put(field.getName(), value);

                    } else if (isInt(field)) {
                        // Example: create(3, 5) with nothing else set gives map opl1="3", opl2="5"
                        // and duration="0". oplid, optime and ret stay at -999 and are skipped,
                        // and extraMap stays empty because every string is null or "".
                        int value = field.getInt(this);
                        if (value != INVALID_VALUE)
                            map.put(field.getName(), String.valueOf(value));
                    } else if (isLong(field)) {
                        long value = field.getLong(this);
                        if (value != INVALID_VALUE)
                            map.put(field.getName(), String.valueOf(value));
                    }
                } catch (Exception e) {
                    Logger.printException(e);
                } finally {
                    field.setAccessible(defaultFieldAccessible);
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Applies the same filters as the two-map version but puts strings and numbers into one map.
     * Field names are unique, so they never overwrite each other, though entries already in map
     * under the same names are replaced.
     */
    public void fillMap(HashMap<String, String> map) {
        try {
            Field[] fields = getClass().getDeclaredFields();
            if (null == fields || fields.length == 0)
                return;
            for (Field field : fields) {
                if (null == field)
                    continue;
                boolean defaultFieldAccessible = field.isAccessible();
                try {
                    field.setAccessible(true);
                    if (isString(field)) {
                        String value = (String) field.get(this);
                        if (TextUtils.isEmpty(value))
                            continue;
                        map.put(field.getName(), value);
                    } else if (isInt(field)) {
                        int value = field.getInt(this);
                        if (value != INVALID_VALUE)
                            map.put(field.getName(), String.valueOf(value));
                    } else if (isLong(field)) {
                        long value = field.getLong(this);
                        if (value != INVALID_VALUE)
                            map.put(field.getName(), String.valueOf(value));
                    }
                } catch (Exception e) {
                    Logger.printException(e);
                } finally {
                    field.setAccessible(defaultFieldAccessible);
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Returns a report with opl1 and opl2 set. The other numbers stay at INVALID_VALUE, except
     * duration at 0, and the result can be extended with the chainable setters.
     */
    public static ReportInfo create(int opl1, int opl2) {
        ReportInfo info = new ReportInfo();
        try {
            info.setOpl1(opl1);
            info.setOpl2(opl2);
        } catch (Exception e) {
            Logger.printException(e);
        }
        return info;
    }


    private boolean isString(Field field) {
        if (null == field)
            return false;
        return field.getType().equals(String.class);
    }

    /**
     * Both int and Integer match. Every int field declared here is primitive, so getInt can read
     * it.
     */
    private boolean isInt(Field field) {
        if (null == field)
            return false;
        return field.getType().equals(Integer.class) || field.getType().equals(int.class);
    }

    private boolean isLong(Field field) {
        if (null == field)
            return false;
        return field.getType().equals(Long.class) || field.getType().equals(long.class);
    }

    public String getRefer() {
        return refer;
    }

    public ReportInfo setRefer(String refer) {
        this.refer = refer;
        return this;
    }

    public String getAppid() {
        return appid;
    }

    public ReportInfo setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getVer() {
        return ver;
    }

    public ReportInfo setVer(String ver) {
        this.ver = ver;
        return this;
    }

    public String getDevice() {
        return device;
    }

    public ReportInfo setDevice(String device) {
        this.device = device;
        return this;
    }

    public String getOs() {
        return os;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it can't sit inside a setter chain.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public String getQua() {
        return qua;
    }

    public ReportInfo setQua(String qua) {
        this.qua = qua;
        return this;
    }

    public String getGuid() {
        return guid;
    }

    public ReportInfo setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public long getOplid() {
        return oplid;
    }

    public ReportInfo setOplid(long oplid) {
        this.oplid = oplid;
        return this;
    }

    public String getMaterialid() {
        return materialid;
    }

    public ReportInfo setMaterialid(String materialid) {
        this.materialid = materialid;
        return this;
    }

    public int getRet() {
        return ret;
    }

    /**
     * Leaving ret at INVALID_VALUE keeps it out of fillMap's output, while toJsonObject still
     * writes -999.
     */
    public ReportInfo setRet(int ret) {
        this.ret = ret;
        return this;
    }

    public String getResolution() {
        return resolution;
    }

    public ReportInfo setResolution(String resolution) {
        this.resolution = resolution;
        return this;
    }

    public int getOpl1() {
        return opl1;
    }

    public ReportInfo setOpl1(int opl1) {
        this.opl1 = opl1;
        return this;
    }

    public int getOpl2() {
        return opl2;
    }

    public ReportInfo setOpl2(int opl2) {
        this.opl2 = opl2;
        return this;
    }

    public long getOptime() {
        return optime;
    }

    public ReportInfo setOptime(long optime) {
        this.optime = optime;
        return this;
    }

    public String getNet() {
        return net;
    }

    public ReportInfo setNet(String net) {
        this.net = net;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ReportInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * duration starts at 0, so passing INVALID_VALUE here is the only way to keep it out of
     * fillMap's output.
     */
    public ReportInfo setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public String getSource() {
        return source;
    }

    public ReportInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public String getStr1() {
        return str1;
    }

    public ReportInfo setStr1(String str1) {
        this.str1 = str1;
        return this;
    }
}
