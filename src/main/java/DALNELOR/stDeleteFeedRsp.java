/*
 * Returns one feed struct under tag 0. readFrom decodes it through a static template of the feed
 * type that is built the first time it is needed.
 */
package DALNELOR;

import CALNEBEX.stMetaFeed;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stDeleteFeedRsp extends JceStruct
{
    public stMetaFeed feed = null;

    public stDeleteFeedRsp()
    {
    }

    public stDeleteFeedRsp(stMetaFeed feed_)
    {
        feed = feed_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(feed, 0);
    }

    static stMetaFeed cache_feed;

    public void readFrom(JceInputStream jce_is)
    {
        // The template is built on the first decode and shared by every later call, and feed
        // receives whatever the read returns.
        if (null == cache_feed) {
            cache_feed = new stMetaFeed();
        }
        feed = (stMetaFeed) jce_is.read(cache_feed, 0, true);
    }
}
