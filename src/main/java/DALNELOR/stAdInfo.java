/*
 * Describes one ad: four integer id and type fields, a list of source structs, an optional action,
 * and begin and end times, encoded on tags 0 to 7. Integers and times are always written, while
 * the list and action are written only when non-null. Every tag is optional when read.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stAdInfo extends JceStruct
{

	public int task_id = 0;
	public int resource_id = 0;
	public int pattern_id = 0;
	public int oper_type = 0;
	public ArrayList<stAdSource> sources = null;
	public stAction action = null;
	public long begin_time = 0;
	public long end_time = 0;

	public stAdInfo()
	{
	}

	public stAdInfo(int task_id, int resource_id, int pattern_id, int oper_type, ArrayList<stAdSource> sources, stAction action, long begin_time, long end_time)
	{
		this.task_id = task_id;
		this.resource_id = resource_id;
		this.pattern_id = pattern_id;
		this.oper_type = oper_type;
		this.sources = sources;
		this.action = action;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(task_id, 0);
		_os.write(resource_id, 1);
		_os.write(pattern_id, 2);
		_os.write(oper_type, 3);
		if (sources != null)
		{
			_os.write(sources, 4);
		}
		if (action != null)
		{
			_os.write(action, 5);
		}
		_os.write(begin_time, 6);
		_os.write(end_time, 7);
	}

	/**
	 * Holds one stAdSource so the stream has an element type for the entries of list tag 4; the
	 * static block below adds that element when the class is initialized.
	 */
	static ArrayList<stAdSource> cache_sources = new ArrayList<stAdSource>();

	static
	{
		stAdSource localstAdSource = new stAdSource();
		cache_sources.add(localstAdSource);
	}

	/**
	 * Template for decoding the nested action on tag 5.
	 */
	static stAction cache_action = new stAction();

	@Override
	public void readFrom(JceInputStream _is)
	{
		task_id = _is.read(task_id, 0, false);
		resource_id = _is.read(resource_id, 1, false);
		pattern_id = _is.read(pattern_id, 2, false);
		oper_type = _is.read(oper_type, 3, false);
		sources = (ArrayList<stAdSource>) _is.read(cache_sources, 4, false);
		action = (stAction) _is.read(cache_action, 5, false);
		begin_time = _is.read(begin_time, 6, false);
		end_time = _is.read(end_time, 7, false);
	}

}
