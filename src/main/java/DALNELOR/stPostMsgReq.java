/*
 * Request with a receiver id, an int type and a content string, all required. Its tags run from 1
 * to 3, with no tag 0, so any peer must use the same numbering.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stPostMsgReq extends JceStruct {

	public String accepter_personid = "";
	public int type = 0;
	public String content = "";

	public stPostMsgReq() {
	}

	public stPostMsgReq(String accepter_personid, int type, String content) {
		this.accepter_personid = accepter_personid;
		this.type = type;
		this.content = content;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		// Tag numbering starts at 1 here; readFrom reads from tag 1 to match.
		stream.write(this.accepter_personid, 1);
		stream.write(this.type, 2);
		stream.write(this.content, 3);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.accepter_personid = stream.readString(1, true);
		this.type = stream.read(this.type, 2, true);
		this.content = stream.readString(3, true);
	}
}
