/*
 * Wraps a list of recommended-feed structs and encodes it on a JCE stream as tag 0, with each
 * element encoding itself through its own writeTo and readFrom.
 */
package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stDiscoveryRecommendFeedList extends JceStruct
{

    public stDiscoveryRecommendFeedList()
    {
        feedRecommendList = null;
    }

    public stDiscoveryRecommendFeedList(ArrayList<stDiscoveryRecommendFeed> feedRecommendList)
    {
        this.feedRecommendList = null;
        this.feedRecommendList = feedRecommendList;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(feedRecommendList != null)
            jceoutputstream.write(feedRecommendList, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The prototype list's single element tells the reader to build recommended-feed objects
        // for each entry. If tag 0 is absent, the field does not receive a decoded list.
        feedRecommendList = (ArrayList)jceinputstream.read(cache_feedRecommendList, 0, false);
    }

    public ArrayList<stDiscoveryRecommendFeed> feedRecommendList;
    static ArrayList<stDiscoveryRecommendFeed> cache_feedRecommendList;

    static 
    {
        cache_feedRecommendList = new ArrayList<stDiscoveryRecommendFeed>();
        // Built once when the class loads and used only as a type sample, never as returned data.
        stDiscoveryRecommendFeed stdiscoveryrecommendfeed = new stDiscoveryRecommendFeed();
        cache_feedRecommendList.add(stdiscoveryrecommendfeed);
    }
}
