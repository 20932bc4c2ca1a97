/*
 * JCE struct holding an attach string on tag 0 and a list of stMetaMaterial records on tag 1, both
 * written unconditionally and both required when read back.
 */
package DALNELOR;

import CALNEBEX.stMetaMaterial;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetRecommandMaterialRsp extends JceStruct
{
	public String attach_info = "";
	public java.util.ArrayList<stMetaMaterial> materials = null;

	public stGetRecommandMaterialRsp()
	{
	}

	public stGetRecommandMaterialRsp(String attach_info, java.util.ArrayList<stMetaMaterial> materials)
	{
		this.attach_info = attach_info;
		this.materials = materials;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(attach_info, 0);
		_os.write(materials, 1);
	}

	/**
	 * One blank element lets readFrom learn the list's element type; the list is shared by all
	 * instances and is never returned as data.
	 */
	static java.util.ArrayList<stMetaMaterial> cache_materials = new java.util.ArrayList<stMetaMaterial>();
	static {
		CALNEBEX.stMetaMaterial material = new CALNEBEX.stMetaMaterial();
		cache_materials.add(material);
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, true);
		this.materials = (java.util.ArrayList<stMetaMaterial>) _is.read(cache_materials, 1, true);
	}

}
