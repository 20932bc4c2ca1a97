/*
 * Request of five fields at tags 0 to 4. writeTo skips the string at tag 0 and the map at tag 4
 * when they are null, and always writes the three longs. readFrom treats every tag as optional and
 * keeps a field's current value when its tag is missing.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class stPublishShuoShuoReq extends JceStruct {

	/**
	 * The one entry of empty key and empty value only tells stream.read the String key and value
	 * types of the map at tag 4.
	 */
	static Map<String, String> cache_extendinfo = new HashMap<String, String>();

	static {
		String key = "";
		String value = "";
		cache_extendinfo.put(key, value);
	}

	public String fileid = "";
	public long duration = 0L;
	public long filesize = 0L;
	public long uin = 0L;
	public Map<String, String> extendinfo = null;

	public stPublishShuoShuoReq() {
	}

	public stPublishShuoShuoReq(String fileid, long duration, long filesize,
			long uin, Map<String, String> extendinfo) {
		this.fileid = fileid;
		this.duration = duration;
		this.filesize = filesize;
		this.uin = uin;
		this.extendinfo = extendinfo;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		// A null fileid is left out; tag 0 is read as optional to match.
		if (this.fileid != null) {
			stream.write(this.fileid, 0);
		}

		stream.write(this.duration, 1);
		stream.write(this.filesize, 2);
		stream.write(this.uin, 3);
		if (this.extendinfo != null) {
			stream.write(this.extendinfo, 4);
		}

	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.fileid = stream.readString(0, false);
		// For example, a message with no tag 2 leaves filesize at its current value, 0L on a fresh
		// instance.
		this.duration = stream.read(this.duration, 1, false);
		this.filesize = stream.read(this.filesize, 2, false);
		this.uin = stream.read(this.uin, 3, false);
		this.extendinfo = (Map<String, String>) stream.read(cache_extendinfo, 4,
				false);
	}
}
