/*
 * Holds a list of feed id strings that is written to and read from a JCE stream as tag 0.
 */
package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stDiscoveryFeedDetect extends JceStruct
{

    public stDiscoveryFeedDetect()
    {
        feedIdList = null;
    }

    public stDiscoveryFeedDetect(ArrayList<String> feedIdList)
    {
        this.feedIdList = null;
        this.feedIdList = feedIdList;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(feedIdList != null)
            jceoutputstream.write(feedIdList, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The cached one-element list serves as a prototype, so the reader knows to decode string
        // elements, and false marks the tag as optional.
        feedIdList = (ArrayList)jceinputstream.read(cache_feedIdList, 0, false);
    }

    public ArrayList<String> feedIdList;
    static ArrayList<String> cache_feedIdList;

    static 
    {
        // The single empty string is only a type sample for readFrom and is never returned as
        // data.
        cache_feedIdList = new ArrayList<String>();
        cache_feedIdList.add("");
    }
}
