/*
 * Response with one string field, nothing, on tag 0; writeTo always emits it and readFrom requires
 * it to be present.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * *  数据上报响应结构
 */
public final class stDCReportRsp extends JceStruct
{

	public String nothing = "";

    /**
     * CTOR
    */
	public stDCReportRsp()
	{
	}

	public stDCReportRsp(String nothing)
	{
		this.nothing = nothing;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(nothing, 0);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		nothing = _is.readString(0, true);
	}

}
