/*
 * Keeps two file-backed configuration sets and hands their contents to Settings, IpInfoManager and
 * Observable observers. The first set holds a fixed list of core groups and is loaded in the
 * constructor. The second holds every pushed group and is loaded only when something first reads
 * it. onConfigUpdate decodes pushed byte blobs on a pool thread, merges them into both sets,
 * writes each set to its own app-private file, then sends a copy of the full set to Settings,
 * IpInfoManager and the observers. Each set is guarded by its own lock, and readers get copies of
 * the maps rather than the live ones.
 */
package com.tencent.wns.config;

import android.content.Context;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.base.debug.PerfLog;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.util.CaseInsensitiveHashMap;
import com.tencent.wns.debug.WnsLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class ConfigManager extends Observable
{
    /**
     * Stored in every saved Config. loadConfig drops any file whose stored number differs, so
     * changing this value makes existing files load as empty.
     */
    private static final int VERSION_CODE = 6;
    /**
     * Settings and ipManager receive the case-insensitive map built in configUpdate, on every load
     * and every update.
     */
    Settings settings = null;
    IpInfoManager ipManager = null;
    /**
     * Both file names are relative to the app files directory, which is where openFileInput and
     * openFileOutput read and write.
     */
    String configBusiPath = "wns_configBusiV1";
    String configWnsPath = "wns_configWnsV1";
    /**
     * Guarded by cfgWnsLock. loadWns sets it, and it is never null after the constructor finishes.
     */
    Config cfgWns;
    /**
     * Guarded by cfgBusiLock. It stays null until waitForAllCfgLoaded first runs, so every reader
     * calls that method before using it.
     */
    Config cfgBusi;
    Context context = null;
    /**
     * Created eagerly when the class is initialised, so the constructor reads the file at that
     * moment. If Global.getContext() returns null then, nothing loads and saveConfig skips writing
     * until onInitialize runs again with a context.
     */
    private static ConfigManager configMgr = new ConfigManager();
    private static final String TAG = "ConfigManager";
    Object cfgWnsLock = new Object();

    Object cfgBusiLock = new Object();

    private ConfigManager()
    {
        // Settings and IpInfoManager must exist before onInitialize, because loadWns ends in
        // configUpdate, which calls both of them.
        long time = System.currentTimeMillis();

        this.settings = new Settings();
        this.ipManager = new IpInfoManager();
        onInitialize();
        PerfLog.w("ConfigManager init=" + (System.currentTimeMillis() - time));
    }

    public static ConfigManager getInstance()
    {
        return configMgr;
    }

    /**
     * Public and callable again: each call re-reads the context and replaces cfgWns with the file
     * contents, dropping in-memory changes that were never saved.
     */
    public void onInitialize()
    {
        this.context = Global.getContext();
        loadWns();
    }

    private void loadWns()
    {
        Map<String, Map<String, Object>> map = null;

        // The copy is taken under the lock, and configUpdate runs after the lock is released, so
        // Settings and IpInfoManager are called without cfgWnsLock held. An empty or missing file
        // gives a null copy, which configUpdate ignores.
        synchronized (this.cfgWnsLock)
        {
            this.cfgWns = loadConfig(this.configWnsPath, this.context);
            if (this.cfgWns != null)
            {
                map = deepCopy(this.cfgWns.value);

                WnsLog.i(TAG, "config file exists!");
            }
            else
            {
                this.cfgWns = new Config();

                WnsLog.e(TAG, "config file not exists!");
            }
        }

        configUpdate(map);
    }

    /**
     * Loads the file on the calling thread while holding cfgBusiLock, and only the first time.
     * Java locks are reentrant, so callers that already hold cfgBusiLock can call it.
     */
    final void waitForAllCfgLoaded()
    {
        synchronized (this.cfgBusiLock)
        {
            if (this.cfgBusi == null)
                loadAllCfg();
        }
    }

    /**
     * Replaces cfgBusi without checking its current value, so only waitForAllCfgLoaded's null
     * check keeps a loaded set from being reread.
     */
    private void loadAllCfg()
    {
        synchronized (this.cfgBusiLock)
        {
            this.cfgBusi = loadConfig(this.configBusiPath, this.context);
            if (this.cfgBusi != null)
            {
                WnsLog.i(TAG, "busi config file exists!");
            }
            else
            {
                this.cfgBusi = new Config();

                WnsLog.e(TAG, "busi config file not exists!");
            }
        }
    }

    /**
     * Returns the cookie string only when both sets hold the same non-null value, otherwise "".
     * Example: "abc" and "abc" give "abc", while "abc" and "xyz" give "". The two locks are taken
     * one after the other, not nested, so the values may come from different moments.
     */
    public String getConfigCookies()
    {
        String cookies1 = "";
        String cookies2 = "";

        synchronized (this.cfgWnsLock)
        {
            cookies1 = this.cfgWns.Cookies;
        }

        synchronized (this.cfgBusiLock)
        {
            waitForAllCfgLoaded();

            cookies2 = this.cfgBusi.Cookies;
        }

        if ((cookies1 != null) && (cookies2 != null))
        {
            if (!cookies1.equals(cookies2))
                cookies1 = "";
        }
        else
        {
            cookies1 = "";
        }

        // Only the hash is logged, never the cookie value.
        WnsLog.i(TAG, "cookies.hash = " + cookies1.hashCode());
        return cookies1;
    }

    /**
     * Same agreement rule for the scene flag: 3 and 3 give 3, while 3 and 5 give 0.
     */
    public int getConfigCookiesSceneFlag()
    {
        int sceneFlag1 = 0;

        synchronized (this.cfgWnsLock)
        {
            sceneFlag1 = this.cfgWns.mSceneFlag;
        }

        int sceneFlag2 = 0;
        synchronized (this.cfgBusiLock)
        {
            waitForAllCfgLoaded();

            sceneFlag2 = this.cfgBusi.mSceneFlag;
        }

        if (sceneFlag1 != sceneFlag2)
            sceneFlag1 = 0;

        WnsLog.i(TAG, "sceneFlag = " + sceneFlag1);
        return sceneFlag1;
    }

    /**
     * Returns null when an argument is null, the file is missing, the stream is null, the stored
     * version differs, or reading throws or runs out of memory. Callers replace null with an empty
     * Config.
     */
    public Config loadConfig(String cfgFile, Context context)
    {
        FileInputStream fis = null;
        Config config = null;
        try
        {
            if ((cfgFile == null) || (context == null))
                return config;

            String path = context.getFilesDir().getAbsolutePath() + File.separator + cfgFile;

            File file = new File(path);
            if (!file.exists())
            {
                WnsLog.i(TAG, file.getAbsolutePath() + " not exist");
                return config;
            }

            fis = context.openFileInput(cfgFile);
            if (fis == null)
            {
                WnsLog.i(TAG, "read null");
                return config;
            }

            Config cfg = new Config();
            // The ObjectInputStream constructor reads the stream header, so an empty or cut-off
            // file throws here and lands in the catch below.
            ObjectInputStream is = new ObjectInputStream(new BufferedInputStream(fis));

            // The whole file is parsed before the version check, so a file with the wrong version
            // is read in full and then thrown away.
            cfg.readExternal(is);

            boolean codeSame = false;
            try
            {
                if (cfg.version != VERSION_CODE)
                    WnsLog.w(TAG, "config versionCode not match, savedCode=" + cfg.version + ", expected versionCode=" + VERSION_CODE);
                else
                    codeSame = true;
            }
            catch (Exception e)
            {
                WnsLog.w(TAG, "read config version code fail");
            }

            if (codeSame)
            {
                config = cfg;
            }
        }
        catch (Exception e)
        {
            WnsLog.e(TAG, "loadConfig fail", e);
        }
        catch (OutOfMemoryError e)
        {
            WnsLog.e(TAG, "loadConfig fail", e);
        }
        finally
        {
            if (fis != null)
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    WnsLog.e(TAG, "loadConfig fail", e);
                }
        }

        return config;
    }

    /**
     * A null or empty map returns at once, leaving the cookies and flag unchanged. All other work
     * runs on a pool thread, so the caller returns before anything is saved. Two updates can run
     * at once, and each takes the two locks separately.
     */
    public void onConfigUpdate(final String cookies, final int flag, final Map<String, byte[]> config)
    {
        if ((config == null) || (config.isEmpty()))
            return;

        WnsThreadPool.getInstance().execute(new Runnable()
        {
            public void run()
            {
                Map newConfig = decodeRawCfg(config);

                WnsLog.i(TAG, "onUpdateCfg, cookies=" + cookies + ",cookies.hash = " + (
                        cookies == null ? 0 : cookies.hashCode()) + ", flag=" + flag + ", printing all new cfg values...");
                ConfigManager.this.printConfigItem(newConfig);
                // Cookies and flag are set even when the update holds none of the core groups.
                // updateWnsConfig then saves them whenever the decoded map is non-empty.
                synchronized (ConfigManager.this.cfgWnsLock)
                {
                    ConfigManager.this.cfgWns.mSceneFlag = flag;
                    ConfigManager.this.cfgWns.Cookies = cookies;
                    ConfigManager.this.updateWnsConfig(newConfig);
                }

                Map value = null;

                // All groups, the core ones included, are merged into the full set. The file is
                // written only if at least one group was merged.
                synchronized (ConfigManager.this.cfgBusiLock)
                {
                    ConfigManager.this.waitForAllCfgLoaded();
                    ConfigManager.this.cfgBusi.mSceneFlag = flag;
                    ConfigManager.this.cfgBusi.Cookies = cookies;
                    ConfigManager.this.saveConfig(newConfig, ConfigManager.this.configBusiPath, ConfigManager.this.cfgBusi);
                    value = ConfigManager.this.deepCopy(ConfigManager.this.cfgBusi.value);
                }

                // The copy of the full set, not just the new groups, goes both to Settings and
                // IpInfoManager and to the observers. If the set is empty it is null.
                ConfigManager.this.configUpdate(value);
                ConfigManager.this.notifyUpdateConfig(value);
            }
        });
    }

    /**
     * The caller must hold cfgWnsLock. Only these six keys are copied, and they must match
     * exactly, because newConfig is a case-sensitive HashMap. The file is rewritten whenever
     * newConfig is non-empty, even if none of the six keys is present.
     */
    final void updateWnsConfig(Map<String, Map<String, Object>> newConfig)
    {
        if ((newConfig == null) || (newConfig.isEmpty()))
            return;

        addConfigItem("LoginState", newConfig.get("LoginState"), this.cfgWns);
        addConfigItem("WNSSettting", newConfig.get("WNSSettting"), this.cfgWns);
        addConfigItem("TraceLog", newConfig.get("TraceLog"), this.cfgWns);
        addConfigItem("ReportSetting", newConfig.get("ReportSetting"), this.cfgWns);
        addConfigItem("WNSServerList", newConfig.get("WNSServerList"), this.cfgWns);
        addConfigItem("WifiOptimalSer", newConfig.get("WifiOptimalSer"), this.cfgWns);

        saveConfig(this.configWnsPath, this.cfgWns);
    }

    /**
     * Each raw value is decoded as a UniAttribute with UTF-8. Each outer key becomes one group
     * mapping attribute names to decoded objects. Null items and empty groups are dropped, and a
     * null or empty input returns null.
     */
    final Map<String, Map<String, Object>> decodeRawCfg(Map<String, byte[]> rawCfg)
    {
        Map config = null;
        if ((rawCfg == null) || (rawCfg.size() == 0))
            return config;

        // The capacity is set so the default 0.75 load factor needs no rehash: 6 entries give
        // (int)(6/0.75)+1 = 9.
        config = new HashMap((int)(rawCfg.size() / 0.75D) + 1);
        Set<String> rawCfgKeys = rawCfg.keySet();

        for (String rawCfgKey : rawCfgKeys)
        {
            UniAttribute v = new UniAttribute();
            v.setEncodeName("UTF-8");
            v.decode(rawCfg.get(rawCfgKey));

            if (v.isEmpty()) {
                continue;
            }

            Map cfgMap = null;
            cfgMap = new HashMap((int)(v.size() / 0.75D) + 1);
            for (String cfgItem : v.getKeySet())
            {
                if (v.get(cfgItem) != null)
                    cfgMap.put(cfgItem, v.get(cfgItem));
            }
            if (!cfgMap.isEmpty())
                config.put(rawCfgKey, cfgMap);
        }
        return config;
    }

    /**
     * Wraps the groups in a case-insensitive map so that Settings and IpInfoManager can look up
     * names in any case. Settings is updated before IpInfoManager.
     */
    final void configUpdate(Map<String, Map<String, Object>> cfg) {
        if ((cfg == null) || (cfg.isEmpty())) {
            return;
        }
        Map map = CaseInsensitiveHashMap.transform(cfg);
        this.settings.onConfigUpdate(map);
        this.ipManager.onConfigUpdate(map);
    }

    /**
     * The caller must hold the lock that guards config. The merged result is written only when
     * addConfigItem reports at least one non-empty group.
     */
    public void saveConfig(Map<String, Map<String, Object>> newConfig, String cfgFile, Config config)
    {
        if (newConfig == null)
        {
            return;
        }

        boolean hasNewItem = addConfigItem(newConfig, config);
        if (hasNewItem)
        {
            saveConfig(cfgFile, config);
        }
    }

    /**
     * Writes the whole Config. Mode 0 is Context.MODE_PRIVATE, which replaces the existing file.
     * Closing os flushes the buffer. Failures are only logged, and the in-memory Config keeps the
     * merged values.
     */
    private void saveConfig(String cfgFile, Externalizable config) {
        ObjectOutputStream os = null;
        try
        {
            WnsLog.i(TAG, "saving cfg to file " + cfgFile);
            if (this.context == null)
            {
                return;
            }

            FileOutputStream fos = this.context.openFileOutput(cfgFile, 0);

            os = new ObjectOutputStream(new BufferedOutputStream(fos));
            config.writeExternal(os);
        }
        catch (Exception e)
        {
            WnsLog.e(TAG, "saveConfig fail", e);
        }
        finally
        {
            if (os != null)
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    WnsLog.e(TAG, "saveConfig fail", e);
                }
        }
    }

    /**
     * Returns true if any group was merged. A Config whose value map is null merges nothing.
     */
    private boolean addConfigItem(Map<String, Map<String, Object>> newConfig, Config config)
    {
        boolean hasNewItem = false;
        if ((config.value != null) && (newConfig != null))
        {
            Set<String> keys = newConfig.keySet();
            for (String key : keys)
            {
                Map newValue = newConfig.get(key);

                if (addConfigItem(key, newValue, config))
                    hasNewItem = true;
            }
        }
        return hasNewItem;
    }

    /**
     * Merges item by item: new items overwrite ones with the same name, other items stay, and
     * nothing is removed. Example: {a=1,b=2} plus {b=3,c=4} gives {a=1,b=3,c=4}. A new group is
     * copied into a fresh HashMap rather than storing the caller's map.
     */
    private boolean addConfigItem(String key, Map<String, Object> newValue, Config config)
    {
        boolean hasNewItem = false;
        if ((config.value != null) && (newValue != null) && (!newValue.isEmpty()))
        {
            Map value = config.value.get(key);
            if (value != null)
            {
                value.putAll(newValue);
            }
            else
            {
                Map temp = new HashMap();
                temp.putAll(newValue);
                config.value.put(key, temp);
            }
            hasNewItem = true;
        }
        return hasNewItem;
    }

    public void notifyUpdateConfig(Map<String, Map<String, Object>> value)
    {
        try
        {
            WnsLog.i(TAG, "notify cfg update");
            // Observable.notifyObservers does nothing unless setChanged has been called first.
            // Observers run on the calling thread, which is the pool thread when called from
            // onConfigUpdate, and they may receive null.
            setChanged();
            notifyObservers(value);
        }
        catch (Exception e) {
            WnsLog.e(TAG, "notifyUpdateConfig fail!", e);
        }
    }

    public Settings getSetting()
    {
        return this.settings;
    }

    public IpInfoManager getIpInfoManager()
    {
        return this.ipManager;
    }

    /**
     * Returns a copy, or null when the full set is empty, so callers must handle null.
     */
    public Map<String, Map<String, Object>> getConfig()
    {
        synchronized (this.cfgBusiLock)
        {
            waitForAllCfgLoaded();

            return deepCopy(this.cfgBusi.value);
        }
    }

    /**
     * Copies each inner map into a new HashMap, one level deep, while the item values themselves
     * are shared. Null or empty groups are skipped, and a null or empty source returns null rather
     * than an empty map.
     */
    final Map<String, Map<String, Object>> deepCopy(Map<String, Map<String, Object>> src)
    {
        if ((src == null) || (src.isEmpty()))
            return null;

        Map<String, Map<String, Object>> dst = new HashMap();

        for (Map.Entry<String, Map<String, Object>> entry : src.entrySet())
        {
            Map cfg = entry.getValue();

            if ((cfg == null) || (cfg.isEmpty())) {
                continue;
            }
            Map n = new HashMap();
            n.putAll(cfg);
            dst.put(entry.getKey(), n);
        }
        return dst;
    }

    /**
     * Logs one group, and only when the group is present and non-empty.
     */
    private void printConfigItem(Map<String, Map<String, Object>> newConfig, String key)
    {
        if ((newConfig == null) || (newConfig.isEmpty()))
            return;
        Map item = newConfig.get(key);
        if ((item == null) || (item.isEmpty()))
            return;
        WnsLog.i(TAG, "cfg for key:" + key + "{ " + item + "}");
    }

    /**
     * Logs on a pool thread, so the update path is not slowed by building strings. Each group is
     * logged on its own line.
     */
    final void printConfigItem(final Map<String,Map<String,Object>> newConfig)
    {
        if ((newConfig == null) || (newConfig.isEmpty()))
            return;
        WnsThreadPool.getInstance().execute(new Runnable()
        {
            public void run() {
                long timecost = System.currentTimeMillis();

                StringBuilder sb = new StringBuilder();
                for (Map.Entry objEntry : newConfig.entrySet())
                {
                    Map itemMap = null;
                    sb.setLength(0);
                    sb.append("main key = ").append((String)objEntry.getKey()).append("{");

                    // these groups are logged as value hashes only
                    if (("DownloadDirectIP_a".equals(objEntry.getKey())) || 
                        ("PhotoABSvrList".equals(objEntry.getKey())) || 
                        ("PhotoSvrList".equals(objEntry.getKey())) || 
                        ("ExtraConfig".equals(objEntry.getKey())))
                    {
                        // For these four groups, only each item's hashCode is logged. Values are
                        // non-null here because decodeRawCfg drops null items.
                        sb.append("only value hash || ");
                        if (objEntry.getValue() != null)
                        {
                            itemMap = (Map)objEntry.getValue();
                            for (Map.Entry itemEntry : (Set<Map.Entry>)itemMap.entrySet())
                            {
                                sb.append((String)itemEntry.getKey()).append("=").append(itemEntry.getValue().hashCode()).append(",");
                            }
                        }
                    }
                    else {
                        sb.append("values || ").append(objEntry.getValue());
                    }
                    sb.append("}");

                    WnsLog.i("ConfigManager", sb.toString());
                }

                timecost = System.currentTimeMillis() - timecost;
                WnsLog.w("ConfigManager", "configManager print  time cost=" + timecost);
            }
        });
    }

    /**
     * Delegates to Settings.getLong. The Settings instance holds whatever the latest configUpdate
     * passed to it.
     */
    public long getWnsSettingCfg(String key, long nDefault)
    {
        Settings cfg = getSetting();

        return cfg.getLong(key, nDefault);
    }

    /**
     * The stored format is: scene flag int, version int, cookies UTF, group count, then for each
     * group its key UTF and item count, then for each item its name UTF and an object.
     */
    static final class Config implements Externalizable
    {
        int mSceneFlag = 0;

        String Cookies = null;

        /**
         * A new Config carries the current version, so a file saved from it passes the check in
         * loadConfig.
         */
        int version = VERSION_CODE;

        Map<String, Map<String, Object>> value = new HashMap();
        private static final long serialVersionUID = 7089438007967540671L;

        Config()
        {
            this.Cookies = "";
            this.mSceneFlag = 0;
        }

        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
        {
            int size = 0;
            this.mSceneFlag = in.readInt();
            this.version = in.readInt();
            this.Cookies = in.readUTF();

            int count = 0;
            size = in.readInt();

            Map map = null;
            // Groups are read only while the count is between 1 and 999. Any other count reads no
            // groups.
            for (; (size > 0) && (size < 1000); size--)
            {
                String key = in.readUTF();

                int hsize = in.readInt();
                // Item counts get the same 1 to 999 limit. A new HashMap is created only when the
                // count is in that range.
                if ((hsize > 0) && (hsize < 1000)) {
                    map = new HashMap();
                }
                for (; (hsize > 0) && (hsize < 1000); hsize--)
                {
                    String name = in.readUTF();
                    map.put(name, in.readObject());

                    count++;
                }

                if ((key != null) && (map != null)) {
                    this.value.put(key, map);
                }

            }

            // Logs the total number of items read across all groups, plus the cookie hash, not the
            // cookie value.
            WnsLog.i(ConfigManager.TAG, "read cfg.size " + count + ",cookies.hash=" + (this.Cookies == null ? 0 : this.Cookies.hashCode()) + ",flag=" + this.mSceneFlag);
        }

        public void writeExternal(ObjectOutput out) throws IOException
        {
            int count = 0;
            int size = 0;
            out.writeInt(this.mSceneFlag);
            out.writeInt(this.version);
            // Null cookies are written as "", because writeUTF cannot take null, so a reload gives
            // "" rather than null.
            out.writeUTF(this.Cookies == null ? "" : this.Cookies);
            size = this.value.size();
            out.writeInt(size);
            if (size > 0)
            {
                for (Map.Entry objEntry : this.value.entrySet())
                {
                    String key = (String)objEntry.getKey();

                    Map map = (Map)objEntry.getValue();
                    out.writeUTF(key);
                    // A null group is written with an item count of 0, which keeps later groups
                    // aligned for readExternal.
                    if (map != null)
                    {
                        int hsize = map.size();
                        out.writeInt(hsize);
                        for (Map.Entry subEntry : (Set<Map.Entry>)map.entrySet())
                        {
                            out.writeUTF((String)subEntry.getKey());
                            // ObjectOutputStream.writeObject throws NotSerializableException for
                            // values that are not Serializable. That failure is logged by
                            // saveConfig and leaves the file incomplete.
                            out.writeObject(subEntry.getValue());
                            count++;
                        }
                    }
                    else {
                        out.writeInt(0);
                    }
                }
            }
            WnsLog.i(ConfigManager.TAG, "save cfg.size " + count + ",cookies.hash=" + (this.Cookies == null ? 0 : this.Cookies.hashCode()) + ",flag=" + this.mSceneFlag);
        }
    }
}
