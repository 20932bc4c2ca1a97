/*
 * Describes a category tree node with an id, a name, nested sub-categories of the same type, a
 * list of material structs and three integer fields, serialized on a JCE stream under tags 0 to 6.
 * Because subCategory holds more instances of this class, writeTo and readFrom recurse through the
 * whole tree.
 */
package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stMetaCategory extends JceStruct
{

    public stMetaCategory()
    {
        id = "";
        name = "";
        subCategory = null;
        materials = null;
        mask = 0;
        rich_flag = 0;
        version = 0;
    }

    public stMetaCategory(String id, String name, ArrayList<stMetaCategory> subCategory, ArrayList<stMetaMaterial> materials, int mask, int rich_flag, int version)
    {
        this.id = "";
        this.name = "";
        this.subCategory = null;
        this.materials = null;
        this.mask = 0;
        this.rich_flag = 0;
        this.version = 0;
        this.id = id;
        this.name = name;
        this.subCategory = subCategory;
        this.materials = materials;
        this.mask = mask;
        this.rich_flag = rich_flag;
        this.version = version;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // The string and list fields at tags 0 to 3 are written only when non-null. The mask, flag
        // and version ints at tags 4 to 6 are always written.
        if(id != null)
            jceoutputstream.write(id, 0);
        if(name != null)
            jceoutputstream.write(name, 1);
        if(subCategory != null)
            jceoutputstream.write(subCategory, 2);
        if(materials != null)
            jceoutputstream.write(materials, 3);
        jceoutputstream.write(mask, 4);
        jceoutputstream.write(rich_flag, 5);
        jceoutputstream.write(version, 6);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        id = jceinputstream.readString(0, false);
        name = jceinputstream.readString(1, false);
        // The two cached one-element lists supply element types: categories for tag 2 and
        // materials for tag 3. Decoding a sub-category runs this same readFrom again for each
        // nested node.
        subCategory = (ArrayList)jceinputstream.read(cache_subCategory, 2, false);
        materials = (ArrayList)jceinputstream.read(cache_materials, 3, false);
        // Passing the current int value as the default keeps it unchanged when the tag is missing.
        mask = jceinputstream.read(mask, 4, false);
        rich_flag = jceinputstream.read(rich_flag, 5, false);
        version = jceinputstream.read(version, 6, false);
    }

    public String id;
    public String name;
    public ArrayList<stMetaCategory> subCategory;
    public ArrayList<stMetaMaterial> materials;
    public int mask;
    public int rich_flag;
    public int version;
    static ArrayList<stMetaCategory> cache_subCategory;
    static ArrayList<stMetaMaterial> cache_materials;

    static 
    {
        cache_subCategory = new ArrayList<stMetaCategory>();
        // This constructor call runs while the class is still initializing, which works only
        // because the constructor reads no static field. Any change that makes it read the caches
        // would see them unset.
        stMetaCategory stmetacategory = new stMetaCategory();
        cache_subCategory.add(stmetacategory);
        cache_materials = new ArrayList<stMetaMaterial>();
        stMetaMaterial stmetamaterial = new stMetaMaterial();
        cache_materials.add(stmetamaterial);
    }
}
