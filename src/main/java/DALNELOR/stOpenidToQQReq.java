/*
 * Request holding one optional openid string at JCE tag 0.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stOpenidToQQReq extends JceStruct {

	public String openid = "";

	public stOpenidToQQReq() {
	}

	public stOpenidToQQReq(String openid) {
		this.openid = openid;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		// A null openid leaves tag 0 out, and readFrom reads that tag as optional to match.
		if (this.openid != null) {
			stream.write(this.openid, 0);
		}

	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.openid = stream.readString(0, false);
	}
}
