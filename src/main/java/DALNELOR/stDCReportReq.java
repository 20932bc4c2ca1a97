/*
 * Report request pairing a string id (tag 0) with a list of stMetaReportDataItem entries (tag 1).
 * Both are written unconditionally and both are required by readFrom, so an incoming message
 * missing either tag fails to decode.
 */
package DALNELOR;

import CALNEBEX.stMetaReportDataItem;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * * 数据上报请求结构
 */
public final class stDCReportReq extends JceStruct
{

	public String dcid = "";
	public ArrayList<stMetaReportDataItem> data = null;

	/** 
	 * CTOR
	* */
	public stDCReportReq()
	{
	}

	public stDCReportReq(String dcid, ArrayList<stMetaReportDataItem> data)
	{
		this.dcid = dcid;
		this.data = data;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(dcid, 0);
		_os.write(data, 1);
	}

	/**
	 * Seeded with one item in the static block below so the stream has an element type for
	 * decoding tag 1.
	 */
	static ArrayList<stMetaReportDataItem> cache_data = new ArrayList<stMetaReportDataItem>();

	static
	{
		stMetaReportDataItem localstMetaReportDataItem = new stMetaReportDataItem();
		cache_data.add(localstMetaReportDataItem);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		dcid = _is.readString(0, true);
		data = (ArrayList<stMetaReportDataItem>) _is.read(cache_data, 1, true);
	}

}
