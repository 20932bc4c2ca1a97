/*
 * Response that pairs a person_id string at tag 0 with a registered flag at tag 1. writeTo always
 * emits both tags, and readFrom requires both.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stLoginAndGetPersonIdRsp extends JceStruct {

	public String person_id = "";
	public boolean registered = true;

	public stLoginAndGetPersonIdRsp() {
	}

	public stLoginAndGetPersonIdRsp(String person_id, boolean registered) {
		this.person_id = person_id;
		this.registered = registered;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.person_id, 0);
		stream.write(this.registered, 1);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.person_id = stream.readString(0, true);
		// Because the tag is required, a missing flag fails the read instead of keeping the value
		// passed in.
		this.registered = stream.read(this.registered, 1, true);
	}
}
