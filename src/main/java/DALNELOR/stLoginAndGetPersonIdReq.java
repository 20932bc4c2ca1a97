/*
 * Request whose only field is a string written at JCE tag 0; readFrom requires that tag, so a
 * message without it cannot be decoded.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stLoginAndGetPersonIdReq extends JceStruct {

	public String nothing = "";

	public stLoginAndGetPersonIdReq() {
	}

	public stLoginAndGetPersonIdReq(String nothing) {
		this.nothing = nothing;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.nothing, 0);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.nothing = stream.readString(0, true);
	}
}
