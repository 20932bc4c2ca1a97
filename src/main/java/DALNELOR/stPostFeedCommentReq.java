/*
 * Request made of a feed_id string (tag 0), a comment struct (tag 1) and an optional list of
 * report items (tag 2). readFrom requires tags 0 and 1, and writeTo always writes them.
 */
package DALNELOR;

import CALNEBEX.stMetaComment;
import CALNEBEX.stMetaReportDataItem;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stPostFeedCommentReq extends JceStruct {

	/**
	 * Shared template objects handed to stream.read; they supply the struct type for tag 1 and,
	 * through the single list element, the item type for tag 2.
	 */
	static stMetaComment cache_comment = new stMetaComment();
	static ArrayList<stMetaReportDataItem> cache_data = new ArrayList<stMetaReportDataItem>();

	static {
		stMetaReportDataItem item = new stMetaReportDataItem();
		cache_data.add(item);
	}

	public String feed_id = "";
	public stMetaComment comment = null;
	public ArrayList<stMetaReportDataItem> data = null;

	public stPostFeedCommentReq() {
	}

	public stPostFeedCommentReq(String feed_id, stMetaComment comment,
			ArrayList<stMetaReportDataItem> data) {
		this.feed_id = feed_id;
		this.comment = comment;
		this.data = data;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.feed_id, 0);
		stream.write(this.comment, 1);
		// Only a non-null list is written, which matches the optional read of tag 2.
		if (this.data != null) {
			stream.write(this.data, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.feed_id = stream.readString(0, true);
		this.comment = (stMetaComment) stream.read(cache_comment, 1, true);
		this.data = (ArrayList<stMetaReportDataItem>) stream.read(cache_data,
				2, false);
	}
}
