/*
 * Chooses which WNS server setup the client uses in debuggable builds, either production or one of
 * several debug environments with fixed addresses. A choice is applied by setting the client's
 * debug IP JSON and the global ServerEnv type. restoreSavedEnvironment rebuilds the environment
 * list, reads the saved environment id from default shared preferences, and applies any
 * non-production match. addConfig applies a given config directly. The list is static and is
 * filled only by restoreSavedEnvironment, so getConfigs returns null until that method has run.
 */
package com.tencent.oscar.utils.network.wns;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.config.ServerEnv;
import com.tencent.wns.client.WnsClient;

import java.util.ArrayList;

public class WnsEnvironmentSwitcher implements ConfigProvider {

    /**
     * The singleton is created when the class loads, and its constructor fetches the WnsClient
     * from WnsClientHolder once and keeps it.
     */
    private static WnsEnvironmentSwitcher INSTANCE = new WnsEnvironmentSwitcher();

    private static ArrayList<EnvConfig> environments;

    private WnsClient wnsClient;

    private static void initEnvironments() {
        // Each call builds a new list that replaces the previous one. The production entry has no
        // addresses, and each debug entry has a single ServerAddresses.
        environments = new ArrayList<>();
        environments.add(new EnvConfig(WnsEnvironment.WORK_ENVIROMENT));

        environments.add(new EnvConfig(WnsEnvironment.DEV001, new ServerAddresses(0, "203.0.113.1", "203.0.113.2", "203.0.113.3")));
        environments.add(new EnvConfig(WnsEnvironment.DB2, new ServerAddresses(0, "203.0.113.4", "203.0.113.5", "203.0.113.6")));
        environments.add(new EnvConfig(WnsEnvironment.DEV004, new ServerAddresses(0, "203.0.113.7", "203.0.113.8", "203.0.113.9")));
    }

    private WnsEnvironmentSwitcher() {
        this.wnsClient = WnsClientHolder.getInstance().getWnsClient();
    }

    public static WnsEnvironmentSwitcher getInstance() {
        return INSTANCE;
    }

    void restoreSavedEnvironment(Context context) {
        initEnvironments();
        // Nothing is read or applied unless the app is debuggable, so non-debuggable builds never
        // change the client's debug IP here.
        if (DebugFlags.checkAppDebuggable(LifePlayApplication.get())) {
            int currentEnviromentValue;
            // This sets the default id used when nothing is saved: DB2 if App.get() reports a
            // debuggable app, production otherwise. A value saved under the TinNewService key
            // overrides it.
            if (DebugFlags.checkAppDebuggable(App.get())) {
                currentEnviromentValue = WnsEnvironment.DB2.getId();
            } else {
                currentEnviromentValue = WnsEnvironment.WORK_ENVIROMENT.getId();
            }
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(LifePlayApplication.get());
            currentEnviromentValue = shared.getInt("TinNewService", currentEnviromentValue);
            EnvConfig currentEnviroment = null;
            // Environments are matched by id, and entries with a null environment are skipped. If
            // no id matches, currentEnviroment stays null and nothing is applied.
            if (environments != null) {
                for (EnvConfig e : environments) {
                    if (e.getEnvironment() == null)
                        continue;
                    if (currentEnviromentValue == e.getEnvironment().getId()) {
                        currentEnviroment = e;
                        break;
                    }
                }
            }
            Logger.info("WnsSwitchEnviromentAgent", "currentEnviromentValue:" + currentEnviromentValue + ",currentEnviroment:" + currentEnviroment);
            // A saved choice of production is not applied here, so the client's debug IP and
            // ServerEnv.type keep whatever values they already had.
            if (null != currentEnviroment && currentEnviroment.getEnvironment() != WnsEnvironment.WORK_ENVIROMENT) {
                applyEnvironment(currentEnviroment, false);
            }
        }
    }

    /**
     * Production clears the debug IP and sets ServerEnv to release. Any other environment gets a
     * JSON config from buildIpConfig and sets ServerEnv to debug. A null config does nothing.
     */
    private void applyEnvironment(EnvConfig newEnvironment, boolean isSaveToSharedPreference) {
        if (newEnvironment != null) {
            Logger.info("Device", "切换环境至" + newEnvironment.getEnvironment());
            if (newEnvironment.getEnvironment() == WnsEnvironment.WORK_ENVIROMENT) {
                // 正式环境
                wnsClient.setDebugIp(null);

                ServerEnv.type = ServerEnv.TYPE_RELEASE;
            } else {
                String debugIp = buildIpConfig(newEnvironment);
                wnsClient.setDebugIp(debugIp);

                ServerEnv.type = ServerEnv.TYPE_DEBUG;
            }
        }
    }

    private String buildIpConfig(EnvConfig envConfig) {
        /**
         * ip config template sample fill in _DEBUG_IP to wnsClient.setDebugIp
         *
         * _DEBUG_IP:{"mobile":{"cmcc":"ip:8080","unicom":"ip:8080","telecom":"ip:8080"},
         * "wifi":"ip:8080","default":"ip:8080"}
         */
        ServerAddresses defaultHost = envConfig.getHost(0);
        // Hosts are read from slots 0, 1 and 2. If slot 0 exists, it feeds every carrier and wifi.
        // Otherwise slot 1 feeds the three carriers and slot 2 feeds wifi.
        ServerAddresses wifiHost = envConfig.getHost(2);
        ServerAddresses mobileHost = envConfig.getHost(1);

        String cmcc = null;
        String unicom = null;
        String telecom = null;
        String wifi = null;
        String defaultIp = null;
        String mobileIp = null;

        if (defaultHost != null) {
            defaultIp = defaultHost.getIp();
            // Unicom and telecom fall back to the host's main IP when their own IP is empty. Cmcc
            // always takes the main IP.
            unicom = TextUtils.isEmpty(defaultHost.getUnicomIp()) ? defaultIp : defaultHost.getUnicomIp();
            telecom = TextUtils.isEmpty(defaultHost.getTelecomIp()) ? defaultIp : defaultHost.getTelecomIp();
            cmcc = defaultIp;
            wifi = defaultIp;
        } else {
            if (null != mobileHost) {
                mobileIp = mobileHost.getIp();
                unicom = TextUtils.isEmpty(mobileHost.getUnicomIp()) ? mobileIp : mobileHost.getUnicomIp();
                telecom = TextUtils.isEmpty(mobileHost.getTelecomIp()) ? mobileIp : mobileHost.getTelecomIp();
                cmcc = mobileIp;
            }
            if (wifiHost != null) {
                wifi = wifiHost.getIp();
            }
        }

        // For example, a slot 0 host with main IP X and empty unicom and telecom IPs gives X:8080
        // for cmcc, unicom, telecom, wifi and default. The default key reuses the wifi value, and
        // every entry gets port 8080.
        StringBuilder debugIp = new StringBuilder();
        debugIp.append("{");
        debugIp.append("\"mobile\":");
        debugIp.append("{");
        debugIp.append("\"cmcc\":\"").append(cmcc).append(":8080\",");
        debugIp.append("\"unicom\":\"").append(unicom).append(":8080\",");
        debugIp.append("\"telecom\":\"").append(telecom).append(":8080\"");
        debugIp.append("},");
        debugIp.append("\"wifi\":\"").append(wifi).append(":8080\",");
        debugIp.append("\"default\":\"").append(wifi).append(":8080\"");
        debugIp.append("}");

        return debugIp.toString();
    }

    @Override
    public void addConfig(EnvConfig envConfig) {
        // The config is applied immediately, and the list returned by getConfigs is left
        // unchanged.
        applyEnvironment(envConfig, true);
    }

    @Override
    public ArrayList<EnvConfig> getConfigs() {
        // This returns the static list itself, which is null until restoreSavedEnvironment has
        // run.
        return environments;
    }
}
