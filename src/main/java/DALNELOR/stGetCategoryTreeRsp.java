/*
 * Returns one required list of categories at tag 0, decoded through a static one-element template
 * list.
 */
package DALNELOR;

import CALNEBEX.stMetaCategory;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetCategoryTreeRsp extends JceStruct
{
    public ArrayList<stMetaCategory> categories = null;

    public stGetCategoryTreeRsp()
    {
    }

    public stGetCategoryTreeRsp(ArrayList<stMetaCategory> categories_)
    {
        categories = categories_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(categories, 0);
    }

    static ArrayList<stMetaCategory> cache_categories;

    static {
        // The list is built once at class load, and its single stMetaCategory supplies the element
        // type that erased generics cannot. readFrom fails if tag 0 is missing.
        cache_categories = new ArrayList<stMetaCategory>();
        stMetaCategory tmp = new stMetaCategory();
        cache_categories.add(tmp);
    }

    public void readFrom(JceInputStream jce_is)
    {
        categories = (ArrayList<stMetaCategory>) jce_is.read(cache_categories, 0, true);
    }
}
