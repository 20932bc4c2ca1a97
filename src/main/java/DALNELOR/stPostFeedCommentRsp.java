/*
 * Response carrying one comment struct at JCE tag 0, which writeTo always writes and readFrom
 * requires.
 */
package DALNELOR;

import CALNEBEX.stMetaComment;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stPostFeedCommentRsp extends JceStruct {

	/**
	 * Shared template that tells stream.read which struct type to decode at tag 0.
	 */
	static stMetaComment cache_comment = new stMetaComment();

	public stMetaComment comment = null;

	public stPostFeedCommentRsp() {
	}

	public stPostFeedCommentRsp(stMetaComment comment) {
		this.comment = comment;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.comment, 0);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.comment = (stMetaComment) stream.read(cache_comment, 0, true);
	}
}
