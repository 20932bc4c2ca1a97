/*
 * Holds one operations banner entry taken from an stMetaOpdata and makes it Parcelable. setValues
 * copies the id and type, then pulls the display fields out of the opdata's data map by key.
 * writeToParcel and the Parcel constructor must write and read the seven fields in the same order.
 */
package com.tencent.oscar.model;

import CALNEBEX.stMetaOpdata;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerOpdata implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly, because Parcel reads are
        // positional.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.detail);
        dest.writeString(this.thumburl);
        dest.writeString(this.relatedId);
        dest.writeString(this.videoUrl);
    }

    public BannerOpdata() {
    }

    // 运营数据专题标签类型
    public static final int TYPE_SENCONDARY_TOPIC = 1; // 二级标题
    public static final int TYPE_PRIMARY_TOPIC = 2; // 一级标题
    // 运营位唯一ID
    public String id = "";
    // 运营位类型
    public int type;
    // 专题名称
    public String name = "";
    // 专题描述
    public String detail = "";
    // 专题图片 URL
    public String thumburl = "";

    // 专题ID
    public String relatedId = "";

    // 问开打开视频URL
    public String videoUrl = "";


    public BannerOpdata(stMetaOpdata opdata) {
        setValues(opdata);
    }

    /**
     * A null opdata leaves every current value unchanged, and a null data map updates only id and
     * type. The map keys differ from the field names: detail comes from "wording" and videoUrl
     * from "video_url", and whatever get returns replaces the empty-string default.
     */
    public void setValues(stMetaOpdata opdata) {
        if (opdata != null) {
            this.id = opdata.id;
            this.type = opdata.type;
            if (opdata.data != null) {
                this.name = opdata.data.get("name");
                this.detail = opdata.data.get("wording");
                this.thumburl = opdata.data.get("thumburl");
                this.relatedId = opdata.data.get("relatedId");
                this.videoUrl = opdata.data.get("video_url");
            }
        }
    }

    protected BannerOpdata(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.name = in.readString();
        this.detail = in.readString();
        this.thumburl = in.readString();
        this.relatedId = in.readString();
        this.videoUrl = in.readString();
    }

    public static final Creator<BannerOpdata> CREATOR = new BannerOpdataCreator();
}
