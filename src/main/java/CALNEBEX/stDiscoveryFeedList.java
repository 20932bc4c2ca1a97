/*
 * Holds a list of feed id strings that is encoded on a JCE stream under tag 0, with the same
 * layout as the feed-detect struct.
 */
package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stDiscoveryFeedList extends JceStruct
{

    public stDiscoveryFeedList()
    {
        feedIdList = null;
    }

    public stDiscoveryFeedList(ArrayList<String> feedIdList)
    {
        this.feedIdList = null;
        this.feedIdList = feedIdList;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A null list is skipped entirely, so the reader sees tag 0 as absent.
        if(feedIdList != null)
            jceoutputstream.write(feedIdList, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The static list below gives the reader the element type, and false lets the tag be
        // missing.
        feedIdList = (ArrayList)jceinputstream.read(cache_feedIdList, 0, false);
    }

    public ArrayList<String> feedIdList;
    static ArrayList<String> cache_feedIdList;

    static 
    {
        cache_feedIdList = new ArrayList<String>();
        cache_feedIdList.add("");
    }
}
