/*
 * Supplies the upload library's environment by delegating to Device.Network, NetworkDash, WifiDash
 * and Native. e() maps the current network state to a small integer code. k(), l() and m() use
 * that code to pick per-network keys from the "HuaBaoPhotoUploadSpec" section of AppConfig,
 * falling back to fixed defaults. Observers registered through a(observer) are each wrapped in a
 * NetworkChangeListener that is both added to NetworkDash and kept in networkListeners, the only
 * state this class holds.
 */
package com.tencent.oscar.utils.upload;

import com.tencent.base.os.Device;
import com.tencent.base.os.Native;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.base.os.info.ServiceProvider;
import com.tencent.base.os.info.WifiDash;
import com.tencent.oscar.config.AppConfig;
import com.tencent.upload.uinterface.IUploadEnv;

import java.util.ArrayList;

/**
 * 网络信息提供者<br>
 * 代理NetworkDash工具中的网络监听功能,提供两方面的实现<br>
 * 1.实现各个网络监听接口,获取并监听网络状态 2.实现相应的配置读取参数获取的功能
 */
public final class NetworkInfoProvider implements IUploadEnv {
    /**
     * Holds every wrapper created by a(observer); this class only appends to it, so each wrapper
     * stays referenced for the provider's lifetime.
     */
    private ArrayList<NetworkStateListener> networkListeners = new ArrayList<NetworkStateListener>();

    /**
     * 本地库是否加载正确
     */
    @Override
    public boolean a(String name) {
        return Native.loadLibrary(name);
    }

    /**
     * 网络状况是否可用
     */
    @Override
    public boolean a() {
        return Device.Network.isAvailable();

    }

    /**
     * 是不是属于wap网络
     */
    @Override
    public boolean b() {
        return Device.Network.isWap();
    }

    /**
     * 是不是属于手机 数据连接
     */
    @Override
    public boolean c() {
        return Device.Network.isMobile();
    }

    /**
     * 是不是属于wifi
     */
    @Override
    public boolean d() {
        return Device.Network.isWifi();
    }

    /**
     * 返回当前网络类型（wifi/2g/3g/4g/other）
     *
     * @return 　1 if this is wifi; 2:3g;3:2g;4:4g;0:others
     */
    @Override
    public int e() {
        // A null current state yields 0, the same as an unknown type.
        NetworkState state = NetworkDash.getCurrState();

        int networktype = 0;
        if (state != null) {
            // The codes do not follow generation order: k(), l() and m() rely on 2 meaning 3G and
            // 3 meaning 2G. Those three have no case for 4, so a 4G connection falls to their
            // defaults.
            switch (state.getType()) {
            case WIFI:
                networktype = 1;
                break;
            case MOBILE_4G:
                networktype = 4;
                break;
            case MOBILE_3G:
                networktype = 2;
                break;
            case MOBILE_2G:
                networktype = 3;
                break;
            default:
                break;
            }
        }

        return networktype;
    }

    /**
     * 返回运营商:0:None;1:中国移动;2:中国联通;3:中国电信
     */
    @Override
    public int f() {
        ServiceProvider provider = NetworkDash.getAccessPoint().getProvider();
        int serviceProvider = 0;
        // The default branch covers every other provider value and gives 0.
        switch (provider) {
        case CHINA_MOBILE:
            serviceProvider = 1;
            break;
        case CHINA_TELECOM:
            serviceProvider = 3;
            break;
        case CHINA_UNICOM:
            serviceProvider = 2;
            break;
        default:
            serviceProvider = 0;
        }

        return serviceProvider;
    }

    /**
     * 返回运营商名称
     */
    @Override
    public String g() {
        return NetworkDash.getProvider().getName();
    }

    /**
     * 返回Apn的名称 cmwap/ctwap..
     */
    @Override
    public String h() {
        return NetworkDash.getApnName();
    }

    /**
     * 返回当前Bssid信息
     */
    @Override
    public String i() {
        return WifiDash.getBSSID();
    }

    /**
     * 添加网络状态监听事件
     */
    @Override
    public void a(final IUploadEnv.NetworkStateObserver listener) {
        // Each call creates a new wrapper, so registering the same observer twice adds two
        // listeners to NetworkDash.
        NetworkChangeListener networkListener = new NetworkChangeListener(this, listener);
        networkListeners.add(networkListener);
        NetworkDash.addListener(networkListener);
    }

    /**
     * 取得上传协议
     */
    @Override
    public int j() {
        // Fixed at 1 whatever the network.
        return 1;
    }

    /**
     * 按当前网络类型读取文件并发数配置
     */
    @Override
    public int k() {
        // The start value of 3 is returned for 4G and unknown networks, and also when the
        // configured string fails to parse. Example: Wi-Fi with a configured "5" gives 5, while
        // "x" prints the exception and keeps 3.
        int concurrency = 3;
        int networkType = e();

        switch (networkType) {
        case 1:
            try {
                // The "3" passed as the default string matches the start value, so a missing key
                // and a bad key both end at 3.
                concurrency = Integer.parseInt(AppConfig.getStringOrDefault("HuaBaoPhotoUploadSpec",
                        "FileConcurrentWifi", "3"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        case 2:
            try {
                concurrency = Integer.parseInt(AppConfig.getStringOrDefault("HuaBaoPhotoUploadSpec",
                        "FileConcurrent3G", "3"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        case 3:
            try {
                concurrency = Integer.parseInt(AppConfig.getStringOrDefault("HuaBaoPhotoUploadSpec",
                        "FileConcurrent2G", "3"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        default:
            concurrency = 3;
        }

        return concurrency;
    }

    /**
     * 按当前网络类型读取连接数配置
     */
    @Override
    public int l() {
        // Same pattern as k() with a default of 2. Example: on 4G e() returns 4, no case matches,
        // and the result is 2 without reading any config.
        int count = 2;
        int networkType = e();

        switch (networkType) {
        case 1:

            try {
                count = Integer.parseInt(AppConfig.getStringOrDefault("HuaBaoPhotoUploadSpec",
                        "SocketCountWifi", "2"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        case 2:
            try {
                count = Integer.parseInt(AppConfig.getStringOrDefault("HuaBaoPhotoUploadSpec",
                        "SocketCount3G", "2"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        case 3:
            try {
                count = Integer.parseInt(AppConfig.getStringOrDefault("HuaBaoPhotoUploadSpec",
                        "SocketCount2G", "2"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        default:
            count = 2;
        }

        return count;
    }

    /**
     * 按当前网络类型读取批量控制数配置
     */
    @Override
    public int m() {
        // Same pattern again with a default of 8; only the Wi-Fi, 3G and 2G codes read
        // BatchControlCount keys.
        int batchCount = 8;
        int networkType = e();
        switch (networkType) {
        case 1:
            try {
                batchCount = Integer.parseInt(AppConfig.getStringOrDefault("HuaBaoPhotoUploadSpec",
                        "BatchControlCountWifi", "8"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        case 2:
            try {
                batchCount = Integer.parseInt(AppConfig.getStringOrDefault("HuaBaoPhotoUploadSpec",
                        "BatchControlCount3G", "8"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        case 3:
            try {
                batchCount = Integer.parseInt(AppConfig.getStringOrDefault("HuaBaoPhotoUploadSpec",
                        "BatchControlCount2G", "8"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        default:
            batchCount = 8;
        }
        return batchCount;
    }

}
