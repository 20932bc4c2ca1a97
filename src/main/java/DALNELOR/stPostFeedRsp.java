/*
 * Response carrying one feed struct at JCE tag 0, which writeTo always writes and readFrom
 * requires.
 */
package DALNELOR;

import CALNEBEX.stMetaFeed;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stPostFeedRsp extends JceStruct {

	/**
	 * Shared template that tells stream.read which struct type to decode at tag 0.
	 */
	static stMetaFeed cache_feed = new stMetaFeed();

	public stMetaFeed feed = null;

	public stPostFeedRsp() {
	}

	public stPostFeedRsp(stMetaFeed feed) {
		this.feed = feed;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.feed, 0);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.feed = (stMetaFeed) stream.read(cache_feed, 0, true);
	}
}
