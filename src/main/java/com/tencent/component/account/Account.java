/*
 * Represents one user account: a required non-null name, an optional token and a lazily created
 * Extras map. Copying and merging fill this account's own Extras from the source rather than
 * taking over the source's Extras object. The same three fields go through Java externalization
 * (writeExternal/readExternal) and Android parceling (writeToParcel and the Parcel constructor),
 * in the order name, token, extras.
 */
package com.tencent.component.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.utils.Preconditions;
import com.tencent.component.utils.TypedMap;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 用户信息实现
 * 
 */
public class Account implements Parcelable, Externalizable
{
    private String name;
    private String token;
    /**
     * Null until getExtras, the copy constructor or mergeFrom needs it; ensureExtras creates it
     * with double-checked locking, so volatile makes the new map visible to other threads, and
     * serialization writes null while it is unset.
     */
    private volatile Extras extras;

    public Account()
    {
        // The empty name passes the non-null check in the two-argument constructor, and
        // Externalizable needs this public no-argument constructor to rebuild an account before
        // readExternal runs.
        this("", null);
    }

    public Account(String name, String token)
    {
        Preconditions.ensure(name != null);
        this.name = name;
        this.token = token;
    }

    public Account(Account account)
    {
        this.name = account.name;
        this.token = account.token;

        // When the source has no Extras, none is created here, so the copy's field stays null
        // until someone asks for it.
        if (null != account.extras)
        {
            Extras extras = ensureExtras();
            extras.clear();
            extras.putAll(account.extras);
        }
    }

    public String getName()
    {
        return name;
    }

    public String getToken()
    {
        return token;
    }

    public Extras getExtras()
    {
        return ensureExtras();
    }

    /**
     * Returns false only when the names differ, changing nothing; otherwise the token is always
     * overwritten, even with null, while extras are replaced only if the incoming account has some
     * and are kept as they are otherwise.
     */
    public boolean mergeFrom(Account account)
    {
        if (!name.equals(account.name))
        {
            return false;
        }

        token = account.token;
        if (null != account.extras)
        {
            Extras extras = ensureExtras();
            extras.clear();
            extras.putAll(account.extras);
        }

        return true;
    }

    private Extras ensureExtras()
    {
        if (null == extras)
        {
            synchronized (this)
            {
                if (null == extras)
                {
                    extras = new Extras();
                }
            }
        }

        return extras;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        name = (String) in.readObject();
        token = (String) in.readObject();
        // Can set extras back to null when it was written as null; getExtras then creates a fresh
        // empty map.
        extras = (Extras) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(name);
        out.writeObject(token);
        out.writeObject(extras);
    }

    public static final Creator<Account> CREATOR = new AccountCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(token);
        dest.writeParcelable(extras, flags);
    }

    /**
     * Must read in the same order writeToParcel writes (name, token, extras); a different order
     * would put the token into the name field.
     */
    protected Account(Parcel in)
    {
        this.name = in.readString();
        this.token = in.readString();
        this.extras = in.readParcelable(Extras.class.getClassLoader());
    }

    /**
     * 用户额外信息
     * 
     */
    public static final class Extras extends TypedMap<String> implements Parcelable
    {
        public static final Creator<Extras> CREATOR = new ExtrasCreator();

        public Extras()
        {
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The Parcel constructor reads this map back with readMap, so these two must stay in
            // step.
            dest.writeMap(getMap());
        }

        protected Extras(Parcel in)
        {
            in.readMap(getMap(), getClass().getClassLoader());
        }
    }
}
