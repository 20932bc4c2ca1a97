/*
 * Response holding one int at JCE tag 0, always written and required on read, so a message without
 * it fails to decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stPostMsgRsp extends JceStruct {

	public int hold = 0;

	public stPostMsgRsp() {
	}

	public stPostMsgRsp(int hold) {
		this.hold = hold;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.hold, 0);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.hold = stream.read(this.hold, 0, true);
	}
}
