/*
 * Returns a required attach_info at tag 0, a required categories list at tag 1 and an optional
 * nowTimestamp at tag 2. Unlike the feed list responses, writeTo writes categories without a null
 * check and readFrom demands it.
 */
package DALNELOR;

import CALNEBEX.stMetaCategory;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetCategoryRsp extends JceStruct
{
    public String attach_info = "";
    public ArrayList<stMetaCategory> categories = null;
    public int nowTimestamp = 0;

    public stGetCategoryRsp()
    {
    }

    public stGetCategoryRsp(String attach_info_, ArrayList<stMetaCategory> categories_, int nowTimestamp_)
    {
        attach_info = attach_info_;
        categories = categories_;
        nowTimestamp = nowTimestamp_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
        jce_os.write(categories, 1);
        jce_os.write(nowTimestamp, 2);
    }

    static ArrayList<stMetaCategory> cache_categories;

    static {
        // The one stMetaCategory in this static list tells the decoder which element type to
        // create. The list is shared by all instances and is only read from in this class.
        cache_categories = new ArrayList<stMetaCategory>();
        stMetaCategory tmp = new stMetaCategory();
        cache_categories.add(tmp);
    }

    public void readFrom(JceInputStream jce_is)
    {
        attach_info = jce_is.readString(0, true);

        categories = (ArrayList<stMetaCategory>) jce_is.read(cache_categories, 1, true);
        nowTimestamp = jce_is.read(nowTimestamp, 2, false);
    }
}
