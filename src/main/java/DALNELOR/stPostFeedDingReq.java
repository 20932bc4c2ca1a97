/*
 * Request with a feed_id string and an optional list of report items. Its tags start at 1, so no
 * tag 0 is written, and both sides must keep using tags 1 and 2.
 */
package DALNELOR;

import CALNEBEX.stMetaReportDataItem;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stPostFeedDingReq extends JceStruct {

	/**
	 * Single-element template that gives stream.read the item type for the list at tag 2.
	 */
	static ArrayList<stMetaReportDataItem> cache_data = new ArrayList<stMetaReportDataItem>();

	static {
		stMetaReportDataItem item = new stMetaReportDataItem();
		cache_data.add(item);
	}

	public String feed_id = "";
	public ArrayList<stMetaReportDataItem> data = null;

	public stPostFeedDingReq() {
	}

	public stPostFeedDingReq(String feed_id, ArrayList<stMetaReportDataItem> data) {
		this.feed_id = feed_id;
		this.data = data;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.feed_id, 1);
		// A null list is omitted; tag 2 is read as optional to match.
		if (this.data != null) {
			stream.write(this.data, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.feed_id = stream.readString(1, true);
		this.data = (ArrayList<stMetaReportDataItem>) stream.read(cache_data,
				2, false);
	}
}
