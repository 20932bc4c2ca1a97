/*
 * Answers the upload library's configuration queries with fixed numbers and strings, server
 * entries read from the "PhotoSvrList" section of AppConfig, the active account id, the device
 * manufacturer and the app version tag. The class keeps no state, so each call reads AppConfig or
 * the account again, and changes show up on the next query.
 */
package com.tencent.oscar.utils.upload;

import android.os.Build;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.config.AppConfig;

public class UploadConfig implements com.tencent.upload.uinterface.IUploadConfig {

    @Override
    public long a() {
        return 604800000L;
    }

    @Override
    public int b() {
        return 1;
    }

    @Override
    public int c() {
        return 10;
    }

    @Override
    public int d() {
        return 15;
    }

    @Override
    public String e() {
        // Four numbers returned together as one comma-separated string.
        return "80,443,8080,14000";
    }

    @Override
    public int f() {
        return 0;
    }

    @Override
    public int g() {
        return 0;
    }

    @Override
    public int h() {
        return 0;
    }

    @Override
    public int i() {
        return 0;
    }

    @Override
    public String j() {
        // j and l read different keys (OptimumIP1, OptimumIP2), while k and m both read
        // OptimumIP_SHAKAUP and so return the same value.
        return AppConfig.getString("PhotoSvrList", "OptimumIP1");
    }

    @Override
    public String k() {
        return AppConfig.getString("PhotoSvrList", "OptimumIP_SHAKAUP");
    }

    @Override
    public String l() {
        return AppConfig.getString("PhotoSvrList", "OptimumIP2");
    }

    @Override
    public String m() {
        return AppConfig.getString("PhotoSvrList", "OptimumIP_SHAKAUP");
    }

    @Override
    public String n() {
        // n, s and x each return null.
        return null;
    }

    @Override
    public String o() {
        // o and q pass a fixed default string for when the key yields nothing; p and r both read
        // ShakaURL_UP with no default.
        return AppConfig.getStringOrDefault("PhotoSvrList", "PhotoURL1", "photo-upload-primary.example");
    }

    @Override
    public String p() {
        return AppConfig.getString("PhotoSvrList", "ShakaURL_UP");
    }

    @Override
    public String q() {
        return AppConfig.getStringOrDefault("PhotoSvrList", "PhotoURL2", "photo-upload-backup.example");
    }

    @Override
    public String r() {
        return AppConfig.getString("PhotoSvrList", "ShakaURL_UP");
    }

    @Override
    public String s() {
        return null;
    }

    @Override
    public String t() {
        // The backup getters t to w follow the same key pattern as j to m, with BackupIP_SHAKAUP
        // read by both u and w.
        return AppConfig.getString("PhotoSvrList", "BackupIP1");
    }

    @Override
    public String u() {
        return AppConfig.getString("PhotoSvrList", "BackupIP_SHAKAUP");
    }

    @Override
    public String v() {
        return AppConfig.getString("PhotoSvrList", "BackupIP2");
    }

    @Override
    public String w() {
        return AppConfig.getString("PhotoSvrList", "BackupIP_SHAKAUP");
    }

    @Override
    public String x() {
        return null;
    }

    @Override
    public long y() {
        String uin = LifePlayApplication.getAccountManager().getActiveAccountId();
        // A null account id gives 0; any other value goes to Long.parseLong, which throws
        // NumberFormatException for empty or non-numeric text.
        return uin == null ? 0 : Long.parseLong(uin);
    }

    /**
     * 获取当前设备厂商.
     *
     * @return 设备厂商
     */
    @Override
    public String z() {
        return Build.MANUFACTURER;
    }

    @Override
    public int A() {
        return 0;
    }

    @Override
    public int B() {
        return 0;
    }

    @Override
    public String C() {
        // Three numbers returned as one pipe-separated string.
        return "1440|1200|700";
    }

    @Override
    public com.tencent.upload.uinterface.IUploadConfig.UploadImageSize a(com.tencent.upload.uinterface.IUploadConfig.UploadImageSize config, int objectNumInRequest,
            com.tencent.upload.uinterface.AbstractUploadTask task) {
        // Copies the first two fields of the given size and sets the third to 100;
        // objectNumInRequest and task do not affect the result.
        return new com.tencent.upload.uinterface.IUploadConfig.UploadImageSize(config.a, config.b, 100);
    }

    @Override
    public String D() {
        return AppConfig.getVersionTag();
    }

    @Override
    public String a(String value) {
        // Returns an empty string for any input, and b(path) returns 100 for any path.
        return "";
    }

    @Override
    public float b(String path) {
        return 100;
    }

    @Override
    public int E() {
        return 1000331;
    }

    @Override
    public int F() {
        return 0;
    }

    @Override
    public int G() {
        return 0;
    }

    @Override
    public boolean H() {
        return false;
    }

    @Override
    public int a(int preferedUploadRate) {
        return 0;
    }

    @Override
    public int I() {
        return 0;
    }

}
