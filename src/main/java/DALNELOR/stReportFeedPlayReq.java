/*
 * Request holding one feed_id string at JCE tag 0, always written by writeTo; readFrom requires
 * it, so a message without it fails to decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stReportFeedPlayReq extends JceStruct {

	public String feed_id = "";

	public stReportFeedPlayReq() {
	}

	public stReportFeedPlayReq(String feed_id) {
		this.feed_id = feed_id;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.feed_id, 0);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.feed_id = stream.readString(0, true);
	}
}
