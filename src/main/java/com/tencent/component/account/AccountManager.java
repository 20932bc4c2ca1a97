/*
 * Manages accounts keyed by name, plus the id of the active account, all stored in one private
 * SharedPreferences file. Each account is Java-serialized, encrypted with a key made from its name
 * and a random seed kept in the same file, Base64-encoded and saved under "account:id:" plus the
 * name; the active id is saved under "account:active". The account map and the active id each load
 * lazily on first use, under separate monitors: the accounts map guards the cache and lock guards
 * activeId, while creating the preferences and the seed synchronizes on the manager itself. Every
 * write is committed synchronously.
 */
package com.tencent.component.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.component.utils.Base64Codec;
import com.tencent.component.utils.CloseUtils;
import com.tencent.component.utils.Logger;
import com.tencent.component.utils.ObjectUtils;
import com.tencent.component.utils.crypto.Cryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用户信息管理器, 负责用户及当前用户的保存与管理
 */
public class AccountManager<T extends Account>
{
    private static final String TAG = "AccountManager";

    private final HashMap<String, T> accounts = new HashMap<String, T>();
    private final Context context;
    private final String namespace;

    private volatile String activeId;
    private volatile SharedPreferences prefs;
    private final Object lock = new Object();
    /**
     * These flags are only ever set to true, so each lazy load runs at most once per manager
     * instance.
     */
    private volatile boolean activeLoaded = false;
    private volatile boolean accountsLoaded = false;

    protected AccountManager(Context context, String namespace)
    {
        this.context = context.getApplicationContext();
        this.namespace = namespace;
    }

    public boolean hasActiveAccount()
    {
        return resolveActiveId() != null;
    }

    public String getActiveAccountId()
    {
        return resolveActiveId();
    }

    public T getActiveAccount()
    {
        // The id lookup and the account lookup hold different locks, so this yields null when the
        // active id names an account missing from the cache.
        String id = resolveActiveId();
        return id != null ? getAccount(id) : null;
    }

    public T getAccount(String id)
    {
        synchronized (accounts)
        {
            loadAccounts();
            return accounts.get(id);
        }
    }

    public void saveAccount(T account)
    {
        if (account == null)
        {
            return;
        }

        synchronized (accounts)
        {
            loadAccounts();
            Account current = accounts.get(account.getName());
            // A new account is cached by reference; an existing one is updated in place, so
            // instances handed out earlier by getAccount see the new token and extras.
            if (null == current)
            {
                accounts.put(account.getName(), account);
                writeAccount(account);
            }
            else if (current.mergeFrom(account))
            {
                writeAccount((T) current);
            }
        }
    }

    public void addAccount(T account)
    {
        if (account == null)
        {
            return;
        }

        // The active id is the account name, so a later getActiveAccount finds the saved instance
        // under that key.
        saveAccount(account);
        setActiveAccount(account.getName());
    }

    public void removeAccount(String id)
    {
        if (id == null)
        {
            return;
        }

        synchronized (accounts)
        {
            loadAccounts();
            accounts.remove(id);
            removeAccountEntry(id);
        }

        // Runs outside the accounts lock and clears the active id only if it was the removed
        // account.
        clearActiveId(id);
    }

    public void updateAccount(T account)
    {
        if (account == null)
        {
            return;
        }

        synchronized (accounts)
        {
            loadAccounts();
            Account current = accounts.get(account.getName());
            // Unlike saveAccount, an account that is not already cached is ignored rather than
            // added.
            if (null != current && current.mergeFrom(account))
            {
                writeAccount((T) current);
            }
        }
    }

    public void setActiveAccount(String id)
    {
        storeActiveId(id);
    }

    private String resolveActiveId()
    {
        synchronized (lock)
        {
            ensureActiveLoaded();
            // A null id is re-read from the file on every call, so an id written there later is
            // picked up; a non-null id is served from memory.
            if (null == activeId)
            {
                activeId = readStoredActiveId();
            }
            return activeId;
        }
    }

    private void storeActiveId(String id)
    {
        synchronized (lock)
        {
            ensureActiveLoaded();
            // Skips the commit when nothing changed; passing null clears the active account.
            if (!ObjectUtils.equal(activeId, id))
            {
                activeId = id;
                writeActiveId(id);
            }
        }
    }

    private void clearActiveId(String id)
    {
        synchronized (lock)
        {
            ensureActiveLoaded();
            if (ObjectUtils.equal(activeId, id))
            {
                activeId = null;
                writeActiveId(null);
            }
        }
    }

    private String readStoredActiveId()
    {
        return getPreferences().getString("account:active", null);
    }

    private void writeActiveId(String id)
    {
        // In SharedPreferences, putString with null removes the key, so writeActiveId(null) leaves
        // no active entry.
        getPreferences().edit().putString("account:active", id).commit();
    }

    private void ensureActiveLoaded()
    {
        if (!activeLoaded)
        {
            // Callers hold lock, so only one thread performs this first read.
            activeLoaded = true;
            activeId = readStoredActiveId();
        }
    }

    private void writeAccount(T account)
    {
        String text = encodeAccount(account);
        // When encoding fails, nothing is written and any earlier stored entry for this name stays
        // as it was.
        if (null != text)
        {
            getPreferences().edit().putString("account:id:" + account.getName(), text).commit();
        }
    }

    private void removeAccountEntry(String id)
    {
        getPreferences().edit().remove("account:id:" + id).commit();
    }

    private void loadAccounts()
    {
        if (!accountsLoaded)
        {
            // The flag is set before scanning, so a load that throws partway is not retried;
            // callers hold the accounts lock.
            accountsLoaded = true;
            Set<String> failed = null;

            Map<String, ?> map = getPreferences().getAll();
            if (null != map)
            {
                for (Map.Entry<String, ?> entry : map.entrySet())
                {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    // Skips the seed and active-id keys and any value that is not a string.
                    if (key == null || value == null || !(value instanceof String) || !key.startsWith("account:id:"))
                    {
                        continue;
                    }

                    // The key suffix is the name used to derive the decryption key, but the cache
                    // key is the name inside the decoded account.
                    Account account = decodeAccount(key.substring("account:id:".length()), (String) value);
                    if (null != account)
                    {
                        accounts.put(account.getName(), (T) account);
                    }
                    else
                    {
                        if (failed == null)
                        {
                            failed = new HashSet<String>();
                        }
                        failed.add(key);
                    }
                }
            }

            // Entries that failed to decode are removed after the scan instead of while iterating
            // the getAll result, and are not tried again.
            if (null != failed)
            {
                for (String key : failed)
                {
                    getPreferences().edit().remove(key).commit();
                    Logger.info(TAG, "clean failed account with " + key);
                }
            }
        }
    }

    private SharedPreferences getPreferences()
    {
        if (null == prefs)
        {
            synchronized (this)
            {
                if (null == prefs)
                {
                    // For package "pkg" and namespace "ns" the file is "pkg_preferences_ns"; an
                    // empty or null namespace gives "pkg_preferences".
                    String name = context.getPackageName() + "_preferences";
                    if (!TextUtils.isEmpty(namespace))
                    {
                        name += ("_" + namespace);
                    }

                    prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }

    private String encodeAccount(T account)
    {
        ObjectOutputStream out = null;
        try
        {
            if (null != account)
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                out = new ObjectOutputStream(bos);
                // The account is Externalizable, so this goes through writeExternal and stores
                // name, token and extras.
                out.writeObject(account);

                byte[] data = bos.toByteArray();
                if (null != data)
                {
                    // Flags 0 here must match the flags used by Base64Codec.decode in
                    // decodeAccount.
                    return Base64Codec.encodeToString(encrypt(account.getName(), data), 0);
                }
            }
        }
        catch (Throwable e)
        {
            Logger.error(TAG, "fail to encode account", e);
        }
        finally
        {
            CloseUtils.closeSilently(out);
        }

        return null;
    }

    private T decodeAccount(String key, String value)
    {
        ObjectInputStream in = null;
        try
        {
            if (null != value)
            {
                byte[] data = Base64Codec.decode(value, 0);
                if (null != data)
                {
                    in = new ObjectInputStream(new ByteArrayInputStream(decrypt(key, data)));
                    Object obj = in.readObject();

                    return (T) obj;
                }
            }
        }
        catch (Throwable e)
        {
            Logger.error(TAG, "fail to decode account", e);
        }
        finally
        {
            CloseUtils.closeSilently(in);
        }

        return null;
    }

    private byte[] encrypt(String key, byte[] data)
    {
        return new Cryptor(deriveKey(key)).encrypt(data);
    }

    private byte[] decrypt(String key, byte[] data)
    {
        return new Cryptor(deriveKey(key)).decrypt(data);
    }

    private byte[] deriveKey(String key)
    {
        // The key is the name's bytes XORed with the bytes of the seed's decimal text; for example
        // name "bob" and seed 42 give "bob" against "42", a 3-byte key of 'b'^'4', 'o'^'2', 'b'. A
        // null name counts as empty, so the key is just the seed text.
        return xorBytes((key == null ? "" : key).getBytes(), String.valueOf(getSeed()).getBytes());
    }

    private long getSeed()
    {
        SharedPreferences pref = getPreferences();
        long seed = 0;
        if (pref.contains("account:time"))
        {
            seed = pref.getLong("account:time", 0);
        }
        else
        {
            // 缺失Seed，重新在同步保护中生成，避免同时密钥不一致
            synchronized (this)
            {
                if (pref.contains("account:time"))
                {
                    seed = pref.getLong("account:time", 0);
                }
                else
                {
                    // Every stored account's key depends on this value, so a different seed makes
                    // all existing entries undecodable, and loadAccounts would then delete them.
                    seed = new SecureRandom().nextLong();
                    pref.edit().putLong("account:time", seed).commit();
                }
            }
        }
        return seed;
    }

    // XORs the shorter array into the longer one and returns the longer one
    private static byte[] xorBytes(byte[] src, byte[] dst)
    {
        // Writes into the longer array itself, here both are fresh arrays from getBytes. With
        // equal lengths dst counts as the longer; a null src returns dst, and a null dst returns
        // src.
        if (null != src)
        {
            if (null == dst)
            {
                dst = src;
            }
            else
            {
                byte[] b1 = null;
                byte[] b2 = null;

                if (src.length > dst.length)
                {
                    b1 = src;
                    b2 = dst;
                }
                else
                {
                    b1 = dst;
                    b2 = src;
                }

                if (b1 != src)
                {
                    dst = src;
                }

                int len = b2.length;
                for (int i = 0; i < len; ++i)
                {
                    b1[i] ^= b2[i];
                }
                dst = b1;
            }
        }

        return dst;
    }
}
