/*
 * JCE struct holding attach_info on tag 0 and a list of stAdInfo entries on tag 1, both optional.
 * writeTo skips any null field, and readFrom accepts streams that lack either tag.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetSplashRsp extends JceStruct
{
	public String attach_info = "";
	public java.util.ArrayList<stAdInfo> ad_infos = null;

	public stGetSplashRsp()
	{
	}

	public stGetSplashRsp(String attach_info, java.util.ArrayList<stAdInfo> ad_infos)
	{
		this.attach_info = attach_info;
		this.ad_infos = ad_infos;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (attach_info != null) {
			_os.write(attach_info, 0);
		}
		if (ad_infos != null) {
			_os.write(ad_infos, 1);
		}
	}

	/**
	 * One blank stAdInfo tells readFrom the list's element type; the list is shared statically.
	 */
	static java.util.ArrayList<stAdInfo> cache_ad_infos = new java.util.ArrayList<stAdInfo>();
	static {
		stAdInfo info = new stAdInfo();
		cache_ad_infos.add(info);
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, false);
		this.ad_infos = (java.util.ArrayList<stAdInfo>) _is.read(cache_ad_infos, 1, false);
	}

}
