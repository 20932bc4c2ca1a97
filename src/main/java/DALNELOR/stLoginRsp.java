/*
 * Response of three ints at tags 0 to 2, all written by writeTo. readFrom treats each tag as
 * optional, so a missing one leaves its field at the current value, which is 0 on a fresh
 * instance.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stLoginRsp extends JceStruct {

	public int chain_auth_status = 0;
	public int deblocking_timestamp = 0;
	public int login_gain_flower_num = 0;

	public stLoginRsp() {
	}

	public stLoginRsp(int chain_auth_status, int deblocking_timestamp,
			int login_gain_flower_num) {
		this.chain_auth_status = chain_auth_status;
		this.deblocking_timestamp = deblocking_timestamp;
		this.login_gain_flower_num = login_gain_flower_num;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.chain_auth_status, 0);
		stream.write(this.deblocking_timestamp, 1);
		stream.write(this.login_gain_flower_num, 2);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		// For example, a message holding only tag 0 sets chain_auth_status and leaves the other
		// two fields unchanged.
		this.chain_auth_status = stream.read(this.chain_auth_status, 0, false);
		this.deblocking_timestamp = stream.read(this.deblocking_timestamp, 1,
				false);
		this.login_gain_flower_num = stream.read(this.login_gain_flower_num, 2,
				false);
	}
}
