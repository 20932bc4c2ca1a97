/*
 * Request for sending a gift. writeTo always writes four fields at tags 0 to 3, and readFrom
 * requires them. An optional list of report items sits at tag 4.
 */
package DALNELOR;

import CALNEBEX.stMetaReportDataItem;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stPostGiftReq extends JceStruct {

	/**
	 * Shared single-element template that tells stream.read the element type of the list at tag 4.
	 */
	static ArrayList<stMetaReportDataItem> cache_data = new ArrayList<stMetaReportDataItem>();

	static {
		stMetaReportDataItem item = new stMetaReportDataItem();
		cache_data.add(item);
	}

	public int gift_type = 0;
	public String accepter_id = "";
	public int num = 0;
	public String accepter_personid = "";
	public ArrayList<stMetaReportDataItem> data = null;

	public stPostGiftReq() {
	}

	public stPostGiftReq(int gift_type, String accepter_id, int num,
			String accepter_personid, ArrayList<stMetaReportDataItem> data) {
		this.gift_type = gift_type;
		this.accepter_id = accepter_id;
		this.num = num;
		this.accepter_personid = accepter_personid;
		this.data = data;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		// Tags 0 to 3 are written unconditionally, so accepter_id and accepter_personid must be
		// set before encoding.
		stream.write(this.gift_type, 0);
		stream.write(this.accepter_id, 1);
		stream.write(this.num, 2);
		stream.write(this.accepter_personid, 3);
		// A null list is left out, which matches its optional read.
		if (this.data != null) {
			stream.write(this.data, 4);
		}

	}

	@Override
	public void readFrom(JceInputStream stream) {
		// A missing tag among 0 to 3 makes the read fail instead of keeping the current value.
		this.gift_type = stream.read(this.gift_type, 0, true);
		this.accepter_id = stream.readString(1, true);
		this.num = stream.read(this.num, 2, true);
		this.accepter_personid = stream.readString(3, true);
		this.data = (ArrayList<stMetaReportDataItem>) stream.read(cache_data,
				4, false);
	}
}
