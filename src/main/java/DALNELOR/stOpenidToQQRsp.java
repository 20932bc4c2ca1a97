/*
 * Response with a single long uin at tag 0; the tag is optional on read, so when it is absent uin
 * keeps its current value, 0L on a new instance.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stOpenidToQQRsp extends JceStruct {

	public long uin = 0L;

	public stOpenidToQQRsp() {
	}

	public stOpenidToQQRsp(long uin) {
		this.uin = uin;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.uin, 0);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.uin = stream.read(this.uin, 0, false);
	}
}
