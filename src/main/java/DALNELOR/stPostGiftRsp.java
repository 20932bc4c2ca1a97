/*
 * Response with two optional structs, a wealth summary at tag 0 and a run record at tag 1. Each is
 * written only when non-null and read as optional.
 */
package DALNELOR;

import CALNEBEX.stWealthInfo;
import CALNEBEX.stWealthRunRecord;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stPostGiftRsp extends JceStruct {

	/**
	 * Shared templates that supply the struct types stream.read decodes at tags 0 and 1.
	 */
	static stWealthInfo cache_left_wealth = new stWealthInfo();
	static stWealthRunRecord cache_record = new stWealthRunRecord();

	public stWealthInfo left_wealth = null;
	public stWealthRunRecord record = null;

	public stPostGiftRsp() {
	}

	public stPostGiftRsp(stWealthInfo left_wealth, stWealthRunRecord record) {
		this.left_wealth = left_wealth;
		this.record = record;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		// A null field is skipped, so the matching tag is then absent from the encoded message.
		if (this.left_wealth != null) {
			stream.write(this.left_wealth, 0);
		}

		if (this.record != null) {
			stream.write(this.record, 1);
		}

	}

	@Override
	public void readFrom(JceInputStream stream) {
		this.left_wealth = (stWealthInfo) stream.read(cache_left_wealth, 0, false);
		this.record = (stWealthRunRecord) stream.read(cache_record, 1, false);
	}
}
