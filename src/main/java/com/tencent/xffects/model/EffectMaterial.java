package com.tencent.xffects.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect material: its id, shown name, the directory holding its config (a local path or
 * "assets://..."), thumbnail, kind, version and download status. The config file is
 * path/name.xml (or .dat).
 */
public class EffectMaterial implements Parcelable {

    public static final Parcelable.Creator CREATOR = new EffectMaterialCreator();

    public String id;
    public String name;
    public String path;
    public String thumbnail;
    public int type;
    public int version;
    public int status;
    public String url;
    public String dirPath;
    public List<String> filterIds = new ArrayList<>();

    public EffectMaterial(String id, String name, String path, String thumbnail, int type, int version, int status) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.thumbnail = thumbnail;
        this.type = type;
        this.version = version;
        this.status = status;
    }

    /**
     * Read order mirrors writeToParcel.
     */
    protected EffectMaterial(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        thumbnail = in.readString();
        type = in.readInt();
        version = in.readInt();
        status = in.readInt();
        url = in.readString();
        dirPath = in.readString();
        filterIds = new ArrayList<>();
        in.readStringList(filterIds);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(thumbnail);
        dest.writeInt(type);
        dest.writeInt(version);
        dest.writeInt(status);
        dest.writeString(url);
        dest.writeString(dirPath);
        dest.writeStringList(filterIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "EffectMaterial{id='" + id + "', name='" + name + "', path='" + path + "', status=" + status + "}";
    }
}
