/*
 * Wire struct pairing an integer type (tag 0) with an optional scheme (tag 1); writeTo and
 * readFrom must keep these tag numbers in step.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stAction extends JceStruct
{

	public int type = 0;
	public DALNELOR.stScheme scheme = null;

	public stAction()
	{
	}

	public stAction(int type, DALNELOR.stScheme scheme)
	{
		this.type = type;
		this.scheme = scheme;
	}

	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(type, 0);
		// A null scheme is left off the wire, and readFrom treats tag 1 as optional.
		if (scheme != null)
		{
			_os.write(scheme, 1);
		}
	}

	static int cache_type;
	static stScheme cache_scheme = new stScheme();

	@Override
	public void readFrom(JceInputStream _is)
	{
		type = _is.read(type, 0, false);
		scheme = (stScheme) _is.read(cache_scheme, 1, false);
	}

}
