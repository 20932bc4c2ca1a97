/*
 * Holds one network-request report: device, network and account values filled in by the String
 * constructor, plus server address, sizes, timing and result that the caller sets afterwards
 * through the setters. Reports are stored as a JSON array. toJsonString writes each report through
 * toJsonObject, and toList rebuilds each one through the JSONObject constructor, which expects
 * every key that toJsonObject writes. For sending, toParams builds name/value pairs under the
 * FIELD_ keys, while fillMap copies fields by reflection into two string maps. toString lists the
 * instance fields by reflection for logging.
 */
package com.tencent.oscar.utils.report;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Numeric fields start at -999 to mean not set. fillMap leaves such values out, while toJsonObject
 * and toParams pass them through as -999.
 */
public class HubbleReportInfo {
    /**
     * Key names used only by toParams. The JSON form uses the camel-case field names instead, so a
     * value is stored under "reqSize" in JSON but sent as FIELD_REQUEST_SIZE's "reqsize".
     */
    public static final String FIELD_USER_IP = "cipuser";
    public static final String FIELD_APN = "apn";
    public static final String FIELD_RELEASE_VERSION = "releaseversion";
    public static final String FIELD_SERVER_IP = "serverip";
    public static final String FIELD_PORT = "port";
    public static final String FIELD_REQUEST_SIZE = "reqsize";
    public static final String FIELD_RESPONSE_SIZE = "rspsize";
    public static final String FIELD_RESULT_CODE = "resultcode";
    public static final String FIELD_COMMAND_ID = "commandid";
    public static final String FIELD_STIME = "stime";
    public static final String FIELD_DEVICE = "device";
    public static final String FIELD_SDK_VERSION = "sdkversion";
    public static final String FIELD_TOUIN = "touin";
    public static final String FIELD_TIME_COST = "tmcost";
    public static final String FIELD_TEST = "test";
    public static final String FIELD_APPID = "appid";
    public static final String FIELD_FREQUENCY = "frequency";
    public static final String FIELD_BUILD_VERSION = "build";
    public static final String FIELD_DEVICE_INFO = "deviceinfo";
    /**
     * Copied into fillMap's map as "1" and listed by toString, but neither toJsonObject nor
     * toParams includes it.
     */
    private int test = 1;
    /**
     * Sent by toParams as FIELD_APPID. toJsonObject doesn't write it, so an object rebuilt by
     * toList carries this initial value, not one given to setAppId.
     */
    private int appId = 1000336;
    private String releaseVersion = "";
    private String commandId = "";
    private String userIp = "";
    private String apn = "";
    private String resultCode = "";
    private String stime = "";
    private String device = "";
    private String sdkVersion = "";
    private String toUin = "";
    /**
     * The String constructor leaves timeCost, reqSize, rspSize and port at -999, so fillMap omits
     * them until a setter gives them another value.
     */
    private long timeCost = -999;
    private long reqSize = -999;
    private long rspSize = -999;
    /**
     * Starts at -999 like the other numbers, but the String constructor changes it to 1.
     */
    private int frequency = -999;
    private String serverIp = "";
    private String build = "";
    private String deviceInfo = "";
    private int port = -999;

    /**
     * Fills the device, network and account fields when the report is created. serverIp, port, the
     * sizes, timeCost, resultCode and stime stay unset until the caller sets them. This throws if
     * the version name has no dot, because the release version is cut at its last dot here.
     */
    public HubbleReportInfo(String commandId) {
        this.commandId = commandId;
        this.apn = DeviceUtils.getNetworkName();
        String versionName = DeviceUtils.getVersionName(AppContext.get());
        // The substring ends just before the last dot: a version name "1.2.3" gives "AND_QZ_1.2".
        this.releaseVersion = "AND_QZ_" + versionName.substring(0, versionName.lastIndexOf("."));
        this.userIp = DeviceUtils.getLocalIpAddress();
        this.device = Build.DEVICE;
        this.sdkVersion = Build.VERSION.SDK;

        // With no current user the literal "0" is stored, which is not empty, so fillMap still
        // copies toUin into extraMap.
        if (LifePlayApplication.getCurrUser() != null)
            this.toUin = LifePlayApplication.getAccountManager().getActiveAccountId();
        else
            this.toUin = "0";

        // frequency is the only number this constructor moves off -999, so fillMap includes it
        // ("1") from the start.
        this.frequency = 1;
        this.build = DeviceUtils.getShortVersionName(LifePlayApplication.get());
        // device holds Build.DEVICE and deviceInfo holds Build.MANUFACTURER, so the two carry
        // different values.
        this.deviceInfo = Build.MANUFACTURER;
    }

    /**
     * Reverse of toJsonObject. getString, getInt and getLong throw JSONException on a missing key,
     * so the object must carry all 17 keys that toJsonObject writes. A null object leaves every
     * field at its initial value ("" and -999). appId and test aren't read and keep their
     * defaults.
     */
    public HubbleReportInfo(JSONObject accessElementObject) throws JSONException {
        if (null != accessElementObject) {
            this.apn = accessElementObject.getString("apn");
            this.releaseVersion = accessElementObject.getString("releaseVersion");
            this.serverIp = accessElementObject.getString("serverIp");
            this.port = accessElementObject.getInt("port");
            this.reqSize = accessElementObject.getLong("reqSize");
            this.rspSize = accessElementObject.getLong("rspSize");
            this.resultCode = accessElementObject.getString("resultCode");
            this.commandId = accessElementObject.getString("commandId");
            this.stime = accessElementObject.getString("stime");
            this.userIp = accessElementObject.getString("userIp");
            this.device = accessElementObject.getString("device");
            this.sdkVersion = accessElementObject.getString("sdkVersion");
            this.toUin = accessElementObject.getString("toUin");
            this.timeCost = accessElementObject.getLong("timeCost");
            this.frequency = accessElementObject.getInt("frequency");
            this.build = accessElementObject.getString("build");
            this.deviceInfo = accessElementObject.getString("deviceInfo");
        }
    }

    /**
     * Maps a request result code to the report's result value:
     * 0 for success, -1 for timeout or no result, -2 otherwise.
     */
    private int getResultCode(int code) {
        switch (code) {
            case 200:
                return 0;
            case 408:
            case -999:
                return -1;
            default:
                return -2;
        }
    }

    private String getCommandId(String apiName) {
        return "";
    }

    /**
     * Writes the 17 stored fields under camel-case keys. Null or empty strings become "" because
     * JSONObject.put with a null value drops the key, and the JSON constructor would then fail on
     * getString. Numbers go in as they are, -999 included.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject accessElementObject = new JSONObject();
        accessElementObject.put("apn", TextUtils.isEmpty(this.apn) ? "" : apn);
        accessElementObject.put("releaseVersion", TextUtils.isEmpty(this.releaseVersion) ? "" : releaseVersion);
        accessElementObject.put("serverIp", TextUtils.isEmpty(this.serverIp) ? "" : serverIp);
        accessElementObject.put("port", port);
        accessElementObject.put("reqSize", reqSize);
        accessElementObject.put("rspSize", rspSize);
        accessElementObject.put("resultCode", TextUtils.isEmpty(this.resultCode) ? "" : resultCode);
        accessElementObject.put("commandId", TextUtils.isEmpty(this.commandId) ? "" : commandId);
        accessElementObject.put("stime", TextUtils.isEmpty(this.stime) ? "" : stime);
        accessElementObject.put("userIp", TextUtils.isEmpty(this.userIp) ? "" : userIp);
        accessElementObject.put("device", TextUtils.isEmpty(this.device) ? "" : device);
        accessElementObject.put("sdkVersion", TextUtils.isEmpty(this.sdkVersion) ? "" : sdkVersion);
        accessElementObject.put("toUin", TextUtils.isEmpty(this.toUin) ? "" : toUin);
        accessElementObject.put("timeCost", timeCost);
        accessElementObject.put("frequency", frequency);
        accessElementObject.put("build", TextUtils.isEmpty(this.build) ? "" : build);
        accessElementObject.put("deviceInfo", TextUtils.isEmpty(this.deviceInfo) ? "" : deviceInfo);
        return accessElementObject;
    }

    /**
     * Serializes the list as a JSON array string. A report whose toJsonObject throws JSONException
     * is logged and left out, so the array can be shorter than the list.
     */
    public static String toJsonString(List<HubbleReportInfo>reportList) {
        JSONArray array = new JSONArray();
        // A null or empty list gives the text "[]", which toList turns back into an empty list.
        if (null == reportList || 0 == reportList.size()) {
            return array.toString();
        }
        for (HubbleReportInfo accessInfo : reportList) {
            try {
                array.put(accessInfo.toJsonObject());
            } catch (JSONException e) {
                Logger.printException(e);
            }
        }
        return array.toString();
    }

    /**
     * Inverse of toJsonString. A JSONException, whether from text that isn't an array or from an
     * element missing a key, is logged, and the reports parsed before it are returned. If element
     * 2 fails, the result holds elements 0 and 1.
     */
    public static List<HubbleReportInfo> toList(String jsonString) {
        List<HubbleReportInfo> list = new ArrayList<HubbleReportInfo>();
        // Only the exact text "{}" yields null. Any other text goes to the array parser, and an
        // empty string ends in a logged exception and an empty list.
        if ("{}".equals(jsonString)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                HubbleReportInfo info = new HubbleReportInfo(object);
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
                // The accessible flag is saved and restored in finally, so setAccessible(true)
                // lasts only for this one read.
                boolean defaultFieldAccessible = field.isAccessible();
                try {
                    // The FIELD_ constants are static and final, so this check keeps them out of
                    // the output.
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
                    // A failure reading one field is logged, and the loop goes on to the next
                    // field.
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
     * Non-empty strings go to extraMap, and int or long values other than -999 go to map, each
     * keyed by field name. As in toString, static fields are skipped, so the FIELD_ string
     * constants are left out. If a map is null,
     * each affected field throws inside the loop and is only logged.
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
                    if (Modifier.isStatic(field.getModifiers()))
                        continue;
                    field.setAccessible(true);
                    // String fields go through TextUtils.isEmpty, so null and "" are both left
                    // out. Fields of any other type match no branch and are ignored.
                    if (isString(field)) {
                        String value = (String) field.get(this);
                        if (TextUtils.isEmpty(value))
                            continue;
                        extraMap.put(field.getName(), value);

                    } else if (isInt(field)) {
                        // For a report made by the String constructor with nothing set, map
                        // receives test, appId and frequency, while port, reqSize, rspSize and
                        // timeCost are still -999 and are skipped.
                        int value = field.getInt(this);
                        if (value != (-999))
                            map.put(field.getName(), String.valueOf(value));
                    } else if (isLong(field)) {
                        long value = field.getLong(this);
                        if (value != (-999))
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
     * Type tests that choose fillMap's branch. A null field counts as no match.
     */
    private boolean isString(Field field) {
        if (null == field)
            return false;
        return field.getType().equals(String.class);
    }

    /**
     * Both the primitive and the boxed type match. Every int field declared here is primitive, so
     * getInt can read it.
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

    public String getServerIp() {
        return serverIp;
    }

    /**
     * serverIp, port, reqSize, rspSize and timeCost keep their initial values from the String
     * constructor, so these setters are how a caller fills them.
     */
    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getReqSize() {
        return reqSize;
    }

    public void setReqSize(long reqSize) {
        this.reqSize = reqSize;
    }

    public long getRspSize() {
        return rspSize;
    }

    public void setRspSize(long rspSize) {
        this.rspSize = rspSize;
    }

    public long getTimeCost() {
        return timeCost;
    }

    /**
     * Setting -999 has the same effect as never setting timeCost: fillMap leaves it out.
     */
    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * The app's version name without its last segment, prefixed with "AND_QZ_".
     */
    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getToUin() {
        return toUin;
    }

    public void setToUin(String toUin) {
        this.toUin = toUin;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Builds 18 name/value pairs under the FIELD_ keys. Unlike fillMap, unset numbers are sent as
     * "-999", and a null string becomes the text "null". The release version is the one recorded
     * in the field. test is never included.
     */
    public List<AbstractMap.SimpleEntry<String, String>>toParams() {
        // The capacity of 19 leaves room for one entry beyond the 18 added below.
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<AbstractMap.SimpleEntry<String, String>>(19);
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_APPID, String.valueOf(getAppId())));
        // getReleaseVersion() returns the version recorded in the field.
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_RELEASE_VERSION, String.valueOf(getReleaseVersion())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_COMMAND_ID, String.valueOf(getCommandId())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_USER_IP, String.valueOf(getUserIp())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_APN, String.valueOf(getApn())));
        // This calls the String getResultCode(), not the private int overload, so the stored text
        // is sent unchanged.
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_RESULT_CODE, String.valueOf(getResultCode())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_STIME, String.valueOf(getStime())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_DEVICE, String.valueOf(getDevice())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_SDK_VERSION, String.valueOf(getSdkVersion())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_TOUIN, String.valueOf(getToUin())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_TIME_COST, String.valueOf(getTimeCost())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_REQUEST_SIZE, String.valueOf(getReqSize())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_RESPONSE_SIZE, String.valueOf(getRspSize())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_FREQUENCY, String.valueOf(getFrequency())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_SERVER_IP, String.valueOf(getServerIp())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_BUILD_VERSION, String.valueOf(getBuild())));
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_DEVICE_INFO, String.valueOf(getDeviceInfo())));
        // Numbers go through String.valueOf, so a port that was never set is sent as "-999".
        params.add(new AbstractMap.SimpleEntry<String, String>(FIELD_PORT, String.valueOf(getPort())));
        return params;
    }

    /**
     * Returns the stored text as set by setResultCode or read from JSON; the int overload above is
     * a separate method.
     */
    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
