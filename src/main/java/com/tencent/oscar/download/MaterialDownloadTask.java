/*
 * Describes one material download, for an effect (type 1), a filter (type 2) or a font (type 3).
 * Each constructor takes the URL, name and id from different fields of its source, builds
 * <dir>/<name>.zip and keeps the source object so it can be parceled. The Parcel constructor reads
 * the same nine values that writeToParcel writes, in the same order, with the material last.
 * listener, retryCount and cancelled are not parceled. Two tasks are equal when type, name and id
 * all match.
 */
package com.tencent.oscar.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.xffects.model.EffectMaterial;
import com.tencent.xffects.model.FilterDesc;
import com.tencent.xffects.model.FontMaterial;

import java.io.File;

public class MaterialDownloadTask implements Parcelable {
    private static final String logTag = MaterialDownloadTask.class.getSimpleName();

    public String url;//下载地址
    public int materialType;
    public String materialName;
    public int materialId;
    public String filePath;//下载到磁盘的地址
    public DownloadStatus listener;
    public int retryCount = 0;//重试了几次
    public boolean cancelled = false;//是否取消
    public float progress = 0;//进度
    public long startTime = 0;//开始下载的位置
    /**
     * 1 for a high-priority task and 0 otherwise, set from each constructor's high flag.
     */
    public byte priority = 0;
    /**
     * The source EffectMaterial, FilterDesc or FontMaterial, written last into the parcel.
     */
    public Parcelable material;

    public MaterialDownloadTask(EffectMaterial material, boolean high) {
        url = material.getUrl();
        materialName = material.getName();
        materialType = 1;
        // Effect ids are strings; the task keeps the id's hash as its int id.
        materialId = material.getId() == null ? 0 : material.getId().hashCode();
        filePath = material.dirPath + File.separator + materialName + ".zip";
        this.material = material;

        priority = (byte)(high ? 1 : 0);
        Logger.debug(logTag, "download effect, path: " + filePath);
    }


    public MaterialDownloadTask(FilterDesc material, boolean high) {
        url = material.thumbnail;
        materialName = material.name;
        materialType = 2;
        // A filter task takes its URL from thumbnail and its id from duration, so two filters with
        // the same name and duration compare equal.
        materialId = material.duration;
        filePath = material.iconPath + File.separator + materialName + ".zip";
        this.material = material;
        priority = (byte) (high ? 1 : 0);
        Logger.debug(logTag, "download filter, path: " + filePath);
    }

    public MaterialDownloadTask(FontMaterial material, boolean high) {
        // A font task takes its URL from familyName and never sets materialId, so the id stays 0
        // and fonts are told apart by name only.
        url = material.familyName;
        materialName = material.name;
        materialType = 3;
        filePath = material.fontPath + File.separator + materialName + ".zip";
        this.material = material;
        priority = (byte)(high ? 1 : 0);
        Logger.debug(logTag, "download font, path: " + filePath);
    }



    public MaterialDownloadTask(Parcel parcel) {
        try {
            url = parcel.readString();
            materialName = parcel.readString();
            materialType = parcel.readInt();
            materialId = parcel.readInt();
            filePath = parcel.readString();
            progress = parcel.readFloat();
            startTime = parcel.readLong();
            priority = parcel.readByte();
            // Only type 1 uses the EffectMaterial class loader; every other type reads the
            // material with the FilterDesc loader.
            if (materialType == 1) {
                material = parcel.readParcelable(EffectMaterial.class.getClassLoader());
            } else {
                material = parcel.readParcelable(FilterDesc.class.getClassLoader());
            }

            parcel.dataPosition();
        } catch (Exception e) {
            // A failed read rewinds the parcel to 0 and leaves the unread fields at their
            // defaults.
            parcel.setDataPosition(0);
            Logger.error(logTag, "parse task failed,", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        try {
            parcel.writeString(url);
            parcel.writeString(materialName);
            parcel.writeInt(materialType);
            parcel.writeInt(materialId);
            parcel.writeString(filePath);
            parcel.writeFloat(progress);
            parcel.writeLong(startTime);
            parcel.writeByte(priority);
            parcel.writeParcelable(material, i);
        } catch (Exception e) {
            Logger.error(logTag, "write task failed,", e);
        }
    }

    public static final Parcelable.Creator<MaterialDownloadTask> CREATOR = new Parcelable.Creator<MaterialDownloadTask>() {
        @Override
        public MaterialDownloadTask createFromParcel(Parcel parcel) {
            return new MaterialDownloadTask(parcel);
        }

        @Override
        public MaterialDownloadTask[] newArray(int i) {
            return new MaterialDownloadTask[i];
        }
    };

    /**
     * 设置开始下载的位置，仅在进度为0时生效
     */
    public void setStartTime(long startTime) {
        if (this.progress == 0) {
            this.startTime = startTime;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Example: two effect tasks with the same name whose string ids hash to the same value are
        // equal, while a filter and a font of the same name are not, because their types differ.
        if (o instanceof MaterialDownloadTask && o != null && materialType == ((MaterialDownloadTask)o).materialType && TextUtils.equals(materialName, ((MaterialDownloadTask)o).materialName) && materialId == ((MaterialDownloadTask)o).materialId) {
            return true;
        } else {
            return false;
        }
    }
}
