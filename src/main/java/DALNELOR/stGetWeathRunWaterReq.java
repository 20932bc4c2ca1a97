/*
 * Request that holds one string, attach_info, as JCE tag 0; readFrom treats that tag as required,
 * so decoding fails when it is absent.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetWeathRunWaterReq extends JceStruct {

	public String attach_info = "";

	public stGetWeathRunWaterReq() {
	}

	public stGetWeathRunWaterReq(String attach_info) {
		this.attach_info = attach_info;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.attach_info, 0);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.attach_info = stream.readString(0, true);
	}
}
