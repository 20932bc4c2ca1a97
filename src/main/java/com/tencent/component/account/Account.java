package com.tencent.component.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.utils.Preconditions;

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
    private volatile Account$Extras extras;

    /**
     * Externalizable needs this public no-argument constructor; the empty name passes the non-null
     * check.
     */
    public Account()
    {
        this("", null);
    }

    public Account(String name, String token)
    {
        Preconditions.ensure(name != null);
        this.name = name;
        this.token = token;
    }

    /**
     * Extras are copied into a new map, not shared with the source.
     */
    public Account(Account account)
    {
        this.name = account.name;
        this.token = account.token;

        // A source without extras leaves this one without any until they are first requested.
        if (null != account.extras)
        {
            Account$Extras extras = ensureExtras();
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

    public Account$Extras getExtras()
    {
        return ensureExtras();
    }

    /**
     * Only an account with the same name can be merged. The token is always replaced, even with
     * null. Extras are replaced only when the other account has some; otherwise the current ones
     * stay.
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
            Account$Extras extras = ensureExtras();
            extras.clear();
            extras.putAll(account.extras);
        }

        return true;
    }

    /**
     * Double-checked creation; extras is volatile so other threads see a fully built map.
     */
    private Account$Extras ensureExtras()
    {
        if (null == extras)
        {
            synchronized (this)
            {
                if (null == extras)
                {
                    extras = new Account$Extras();
                }
            }
        }

        return extras;
    }

    /**
     * Fields must be read in the same order writeExternal writes them. Extras may come back null.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        name = (String) in.readObject();
        token = (String) in.readObject();
        extras = (Account$Extras) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(name);
        out.writeObject(token);
        // writeObject needs a serializable extras map when it is not null.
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
     * Reads in the same order as writeToParcel: name, token, then extras, which may be null.
     */
    protected Account(Parcel in)
    {
        this.name = in.readString();
        this.token = in.readString();
        this.extras = in.readParcelable(Account$Extras.class.getClassLoader());
    }
}
