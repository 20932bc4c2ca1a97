/*
 * Describes one material: its identity, display text, version numbers, package URL and local path.
 * It is built either from explicit values or from a server stMetaMaterial, and it can be carried
 * across Parcels. writeToParcel and the Parcel constructor must keep the same fifteen-field order.
 */
package com.tencent.oscar.model;

import CALNEBEX.stMetaMaterial;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialMetaData implements Parcelable, BaseColumns {

    public String id;

    public String name;

    /**
     * Gson fills this from the JSON key titleindex rather than from the field name.
     */
    @SerializedName("titleindex")
    public List<HighlightIndex> nameIndices;

    public String desc;

    /**
     * Gson fills this from the JSON key descindex.
     */
    @SerializedName("descindex")
    public List<HighlightIndex> descIndices;

    public String type;

    public String thumbUrl;

    public int version = 0;

    public int miniSptVersion = 0;

    public String packageUrl;

    public String path;

    public int feedNum = 0;

    // 瀑布流所用变量
    public String feedlist_time_id;

    // 瀑布流所用变量
    public String feedlist_hot_id;

    // 瀑布流所用变量
    public List<String> topic_ids;


    // 素材属性
    public int mask = 0;

    // 素材短名字
    public String shortName = "";

    public int rich_flag = 0;

    public String title;

    /**
     * A material that ships with the app (LocalDataInitializer's seed list).
     */
    public MaterialMetaData(String id, String name, String shortName, String type, String thumbUrl,
                            int version, String path, int mask) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.type = type;
        this.thumbUrl = thumbUrl;
        this.version = version;
        this.path = path;
        this.mask = mask;
    }

    /**
     * Copies the server fields one for one but leaves path, title and the two highlight lists
     * unset, so they stay null. topic_ids is assigned by reference, so later changes to the
     * server's list show through here.
     */
    public MaterialMetaData(stMetaMaterial s) {
        id = s.id;
        name = s.name;
        desc = s.desc;
        type = s.type;
        thumbUrl = s.thumbUrl;
        version = s.version;
        miniSptVersion = s.miniSptVersion;
        packageUrl = s.packageUrl;
        feedlist_time_id = s.feedlist_time_id;
        feedlist_hot_id = s.feedlist_hot_id;
        topic_ids = s.topic_ids;
        mask = s.mask;
        shortName = s.shortName;
        rich_flag = s.rich_flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // nameIndices, descIndices and title are not written, so they come back null after a
        // Parcel round trip.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.type);
        dest.writeString(this.thumbUrl);
        dest.writeInt(this.version);
        dest.writeInt(this.miniSptVersion);
        dest.writeString(this.packageUrl);
        dest.writeString(this.path);
        dest.writeString(this.feedlist_time_id);
        dest.writeString(this.feedlist_hot_id);
        dest.writeStringList(this.topic_ids);
        dest.writeInt(this.mask);
        dest.writeString(this.shortName);
        dest.writeInt(this.rich_flag);
    }

    protected MaterialMetaData(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        type = in.readString();
        thumbUrl = in.readString();
        version = in.readInt();
        miniSptVersion = in.readInt();
        packageUrl = in.readString();
        path = in.readString();
        feedlist_time_id = in.readString();
        feedlist_hot_id = in.readString();
        // createStringArrayList pairs with writeStringList, so a null topic_ids written out is
        // read back as null.
        topic_ids = in.createStringArrayList();
        mask = in.readInt();
        shortName = in.readString();
        rich_flag = in.readInt();
    }

    public static final Parcelable.Creator<MaterialMetaData> CREATOR = new MaterialMetaDataCreator();

    /**
     * Pairs a start offset with a length. Gson fills these objects from the highlight index
     * arrays.
     */
    public static class HighlightIndex {

        public int start;

        public int len;
    }
}
