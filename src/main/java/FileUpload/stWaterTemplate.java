/*
 * Carries a watermark template id and its content as two optional strings on tags 0 and 1, with
 * getters and setters, JCE-based equality, cloning and display helpers. Either string may be null:
 * writeTo then omits its tag and readFrom tolerates the absence.
 */
package FileUpload;

public final class stWaterTemplate extends com.qq.taf.jce.JceStruct implements java.lang.Cloneable
{

    public stWaterTemplate(String sWaterTemplateID, String sWaterContent)
    {
    	this.sWaterTemplateID=sWaterTemplateID;
    	this.sWaterContent=sWaterContent;
    }

    public String getSWaterTemplateID()
    {
        return sWaterTemplateID;
    }

    public void setSWaterTemplateID(String sWaterTemplateID)
    {
    	this.sWaterTemplateID=sWaterTemplateID;
    }

    public String getSWaterContent()
    {
        return sWaterContent;
    }

    public void setSWaterContent(String sWaterContent)
    {
    	this.sWaterContent=sWaterContent;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        // Equality requires both strings to match under JceUtil.equals; a matching id alone is not
        // enough.
        stWaterTemplate t = (stWaterTemplate) o;
        return (com.qq.taf.jce.JceUtil.equals(this.sWaterTemplateID, t.sWaterTemplateID) &&
			com.qq.taf.jce.JceUtil.equals(this.sWaterContent, t.sWaterContent));
    }

    public int hashCode()
    {
        // Prints a stack trace on every call and always returns 0, giving every instance the same
        // hash.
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
            // If super.clone refuses, the method returns null; the assert trips only when
            // assertions are enabled.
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
        if (sWaterTemplateID != null)
        {
            _os.write(sWaterTemplateID, 0);
        }
        if (sWaterContent != null)
        {
            _os.write(sWaterContent, 1);
        }
    }
   
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {    	
		// Tags read here must match those in writeTo: 0 for the id and 1 for the content.
		sWaterTemplateID = _is.readString(0, false);
		sWaterContent = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(sWaterTemplateID, "sWaterTemplateID");
        _ds.display(sWaterContent, "sWaterContent");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        // The flag is true for the id and false for the content, the last field, so a separator is
        // marked only between the two.
        _ds.displaySimple(sWaterTemplateID, true);
        _ds.displaySimple(sWaterContent, false);
    }

    public String className()
    {
        return "FileUpload.stWaterTemplate";
    }

    public String fullClassName()
    {
        return "FileUpload.stWaterTemplate";
    }

    public stWaterTemplate()
    {
    }

    /**
     * These defaults apply to the no-argument constructor; the two-argument constructor overwrites
     * them, since field initializers run before its body.
     */
    public String sWaterTemplateID = "";
    public String sWaterContent = "";
}
