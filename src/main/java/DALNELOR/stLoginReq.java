/*
 * Request with a single string at JCE tag 0, which readFrom requires, so a message that lacks it
 * fails to decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stLoginReq extends JceStruct {

	public String nothing = "";

	public stLoginReq() {
	}

	public stLoginReq(String nothing) {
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
