/*
 * Response holding one optional string at JCE tag 0. It is written only when non-null and read as
 * optional.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stPublishShuoShuoRsp extends JceStruct {

	public String tid = "";

	public stPublishShuoShuoRsp() {
	}

	public stPublishShuoShuoRsp(String tid) {
		this.tid = tid;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		if (this.tid != null) {
			stream.write(this.tid, 0);
		}

	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.tid = stream.readString(0, false);
	}
}
