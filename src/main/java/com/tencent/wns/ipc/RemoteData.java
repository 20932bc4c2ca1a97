package com.tencent.wns.ipc;

import android.os.Bundle;

import java.io.Serializable;

public abstract class RemoteData {

    /**
     * The bundle is built with this class's loader so that Parcelable values read back from it can
     * load this app's classes.
     */
    protected Bundle data = new Bundle(getClass().getClassLoader());

    /**
     * This field is never written to the bundle, so it is not carried by toBundle().
     */
    private Object extra;

    public RemoteData() {
    }

    public RemoteData(Bundle bundle) {
        this();
        // The loader must be set before putAll. Copying unparcels the incoming bundle, and without
        // the loader custom Parcelables fail to load.
        bundle.setClassLoader(getClass().getClassLoader());
        fromBundle(bundle);
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * This merges rather than replaces: keys absent from the bundle keep their current values.
     */
    public void fromBundle(Bundle bundle) {
        data.putAll(bundle);
    }

    /**
     * Returns the live backing bundle, so changes made to it change this object.
     */
    public Bundle toBundle() {
        return data;
    }

    public Serializable getValue() {
        return data.getSerializable("def.value");
    }

    public void setValue(Serializable value) {
        data.putSerializable("def.value", value);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "." + data.toString();
    }
}
