/*
 * Carries a JCE response made of a continuation string, an optional list of run records and a
 * finished flag. writeTo and readFrom must use the same tags, 0 to 2. readFrom fails without tag 0
 * and treats tags 1 and 2 as optional.
 */
package DALNELOR;

import CALNEBEX.stWealthRunRecord;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetWealthRunWaterRsp extends JceStruct {

	/**
	 * A single-element template list shared by all instances; its element gives stream.read the
	 * element type it needs to decode the list at tag 1.
	 */
	static ArrayList<stWealthRunRecord> cache_records = new ArrayList<stWealthRunRecord>();

	static {
		stWealthRunRecord record = new stWealthRunRecord();
		cache_records.add(record);
	}

	public String attach_info = "";
	public ArrayList<stWealthRunRecord> records = null;
	public boolean is_finished = true;

	public stGetWealthRunWaterRsp() {
	}

	public stGetWealthRunWaterRsp(String attach_info,
			ArrayList<stWealthRunRecord> records, boolean is_finished) {
		this.attach_info = attach_info;
		this.records = records;
		this.is_finished = is_finished;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.attach_info, 0);
		// A null list is skipped rather than written, so tag 1 is then absent from the output.
		if (this.records != null) {
			stream.write(this.records, 1);
		}

		stream.write(this.is_finished, 2);
	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.attach_info = stream.readString(0, true);
		this.records = (ArrayList<stWealthRunRecord>) stream.read(
				cache_records, 1, false);
		// When tag 2 is missing, is_finished keeps its current value, which is true on a freshly
		// built instance.
		this.is_finished = stream.read(this.is_finished, 2, false);
	}
}
