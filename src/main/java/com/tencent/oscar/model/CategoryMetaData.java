/*
 * Builds a tree of material categories from stMetaCategory. Each node holds its child categories
 * and the materials that pass the MaterialUtils checks, and the tree can be carried across
 * Parcels. The stMetaCategory constructor recurses into subCategory, so the whole server tree is
 * converted in one call. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.tencent.oscar.model;

import CALNEBEX.stMetaCategory;
import CALNEBEX.stMetaMaterial;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.oscar.utils.MaterialUtils;

import java.util.ArrayList;

public class CategoryMetaData implements Parcelable {

    public String id = "";

    public String name = "";

    public ArrayList<CategoryMetaData> subCategories = null;

    public ArrayList<MaterialMetaData> materials = null;

    public int mask = 0;

    public int version = 0;

    public CategoryMetaData() {
        subCategories = new ArrayList<>();
        materials = new ArrayList<>();
    }

    /**
     * cata must be non-null, because its fields are read directly before any check. Only its
     * subCategory and materials lists are null-checked.
     */
    public CategoryMetaData(stMetaCategory cata) {
        id = cata.id;
        name = cata.name;
        mask = cata.mask;
        version = cata.version;
        subCategories = new ArrayList<>();
        materials = new ArrayList<>();

        if (cata.subCategory != null) {
            for (stMetaCategory child : cata.subCategory) {
                if (child != null) {
                    subCategories.add(new CategoryMetaData(child));
                }
            }
        }

        // A material is kept only when isMaterialAvailable returns true and requiresNewerMiniSpt
        // returns false. Other materials are skipped silently, so a category can end up with an
        // empty materials list.
        if (cata.materials != null) {
            for (stMetaMaterial s : cata.materials) {
                if (MaterialUtils.isMaterialAvailable(s) && !MaterialUtils.requiresNewerMiniSpt(s)) {
                    materials.add(new MaterialMetaData(s));
                }
            }
        }
    }

    protected CategoryMetaData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Nested lists are rebuilt with each type's CREATOR, so child categories pass back through
        // this same Parcel constructor recursively.
        this.subCategories = in.createTypedArrayList(CategoryMetaData.CREATOR);
        this.materials = in.createTypedArrayList(MaterialMetaData.CREATOR);
        this.mask = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.subCategories);
        dest.writeTypedList(this.materials);
        dest.writeInt(this.mask);
    }

    public static final Parcelable.Creator<CategoryMetaData> CREATOR = new CategoryMetaDataCreator();
}
