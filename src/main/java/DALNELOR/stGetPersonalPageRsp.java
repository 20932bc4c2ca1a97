/*
 * Serializes a JCE struct holding an stMetaPerson, six integer counters, an stMetaFeed list, a
 * byte flag and an attach string, each bound to a fixed tag from 0 to 9. writeTo emits the fields
 * in ascending tag order and readFrom reads them back in that same order, so both methods must
 * keep identical tag numbers. The static cache objects are shared by every instance and serve
 * readFrom only as type templates.
 */
package DALNELOR;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaPerson;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetPersonalPageRsp extends JceStruct
{
	public stMetaPerson person = null;
	public int feed_num = 0;
	public int related_feed_num = 0;
	public int follower_num = 0;
	public int interester_num = 0;
	public int friend_num = 0;
	public int relationship = 0;
	public java.util.ArrayList<stMetaFeed> feeds = null;
	public byte is_finished = 0;
	public String attach_info = "";

	public stGetPersonalPageRsp()
	{
	}

	public stGetPersonalPageRsp(stMetaPerson person, int feed_num, int related_feed_num, int follower_num, int interester_num, int friend_num, int relationship, java.util.ArrayList<stMetaFeed> feeds, byte is_finished, String attach_info)
	{
		this.person = person;
		this.feed_num = feed_num;
		this.related_feed_num = related_feed_num;
		this.follower_num = follower_num;
		this.interester_num = interester_num;
		this.friend_num = friend_num;
		this.relationship = relationship;
		this.feeds = feeds;
		this.is_finished = is_finished;
		this.attach_info = attach_info;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(person, 0);
		_os.write(feed_num, 1);
		_os.write(related_feed_num, 2);
		_os.write(follower_num, 3);
		_os.write(interester_num, 4);
		_os.write(friend_num, 5);
		_os.write(relationship, 6);
		// feeds and attach_info are written only when non-null, so a null value leaves tag 7 or
		// tag 9 out of the stream.
		if (feeds != null) {
			_os.write(feeds, 7);
		}
		_os.write(is_finished, 8);
		if (attach_info != null) {
			_os.write(attach_info, 9);
		}
	}

	static stMetaPerson cache_person = new stMetaPerson();
	static java.util.ArrayList<stMetaFeed> cache_feeds = new java.util.ArrayList<stMetaFeed>();
	static {
		CALNEBEX.stMetaFeed feed = new CALNEBEX.stMetaFeed();
		cache_feeds.add(feed);
	}

	public void readFrom(JceInputStream _is)
	{
		// Tags 0 to 5 are required, so a stream missing any of them fails to decode; tags 6 to 9
		// may be absent.
		this.person = (stMetaPerson) _is.read(cache_person, 0, true);
		this.feed_num = _is.read(feed_num, 1, true);
		this.related_feed_num = _is.read(related_feed_num, 2, true);
		this.follower_num = _is.read(follower_num, 3, true);
		this.interester_num = _is.read(interester_num, 4, true);
		this.friend_num = _is.read(friend_num, 5, true);
		this.relationship = _is.read(relationship, 6, false);
		this.feeds = (java.util.ArrayList<stMetaFeed>) _is.read(cache_feeds, 7, false);
		this.is_finished = _is.read(is_finished, 8, false);
		this.attach_info = _is.readString(9, false);
	}

}
