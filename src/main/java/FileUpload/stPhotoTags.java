/*
 * Wraps a list of stPhotoTag entries as a single optional field on tag 0, adding accessors,
 * JCE-based equality, cloning and text display helpers. writeTo omits a null list and readFrom
 * accepts its absence.
 */
package FileUpload;

import java.util.ArrayList;

public final class stPhotoTags extends com.qq.taf.jce.JceStruct implements java.lang.Cloneable
{

    public stPhotoTags(ArrayList<stPhotoTag> photoTag)
    {
    	this.photoTag=photoTag;
    }

    public ArrayList<stPhotoTag> getPhotoTag()
    {
        return photoTag;
    }

    public void setPhotoTag(ArrayList<stPhotoTag> photoTag)
    {
    	this.photoTag=photoTag;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        // Two instances are equal when JceUtil.equals finds their lists equal.
        stPhotoTags t = (stPhotoTags) o;
        return (com.qq.taf.jce.JceUtil.equals(this.photoTag, t.photoTag));
    }

    public int hashCode()
    {
        // Every call prints a stack trace and returns 0, so all instances share one hash code.
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        if (photoTag != null)
        {
            _os.write(photoTag, 0);
        }
    }

    static ArrayList<stPhotoTag> cache_photoTag;
    /**
     * The one template element tells the stream to decode list entries as stPhotoTag.
     */
    static
    {
    	stPhotoTag o=new stPhotoTag();
        cache_photoTag = new ArrayList<stPhotoTag>();
        cache_photoTag.add(o);
    }

    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {

    	photoTag = (ArrayList<stPhotoTag>) _is.read(cache_photoTag, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(photoTag, "photoTag");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.displaySimple(photoTag, false);
    }

    public String className()
    {
        // These literal names are not derived from the class, so they must be updated by hand if
        // the class or package is renamed.
        return "FileUpload.stPhotoTags";
    }

    public String fullClassName()
    {
        return "FileUpload.stPhotoTags";
    }

    public stPhotoTags()
    {
    }

    /**
     * Declared last but still initialized before any constructor body runs, so the list
     * constructor's argument replaces this null default.
     */
    public ArrayList<stPhotoTag> photoTag = null;
}
