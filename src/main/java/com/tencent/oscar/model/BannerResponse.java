/*
 * Wraps a discovery-page response as a Parcelable list of BannerOpdata plus its attach info
 * string. The constructor converts each non-null stMetaOpdata in order. writeToParcel writes
 * attachInfo and then the list, and the Parcel constructor reads them back in that same order.
 */
package com.tencent.oscar.model;

import DALNELOR.stGetDiscoveryPageDataRsp;

import CALNEBEX.stMetaOpdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BannerResponse implements Parcelable {
    public ArrayList<BannerOpdata> bannerOpdataArrayList;
    String attachInfo;

    /**
     * If rsp or rsp.ops is null, the list stays null rather than empty. Null entries inside ops
     * are dropped, so three ops with one null yield two banners.
     */
    public BannerResponse(stGetDiscoveryPageDataRsp rsp) {
        if (rsp != null) {
            this.attachInfo = rsp.attach_info;
            if (rsp.ops != null) {
                this.bannerOpdataArrayList = new ArrayList<>();
                for (stMetaOpdata data : rsp.ops) {
                    if (data != null) {
                        this.bannerOpdataArrayList.add(new BannerOpdata(data));
                    }
                }
            }
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attachInfo);
        dest.writeTypedList(this.bannerOpdataArrayList);
    }

    public BannerResponse() {
    }

    protected BannerResponse(Parcel in) {
        this.attachInfo = in.readString();
        this.bannerOpdataArrayList = in.createTypedArrayList(BannerOpdata.CREATOR);
    }

    public static final Creator<BannerResponse> CREATOR = new BannerResponseCreator();
}
