/*
 * Returns a page of feeds, the attach_info for the next request, an is_finished flag and an
 * optional followinfo map from strings to integers. Tags 0 to 2 are always written and required on
 * read. Tag 3 is written only when followinfo is non-null and may be absent on decode. The static
 * prototypes supply the element types for tag 1 and the key and value types for tag 3.
 */
package DALNELOR;

import CALNEBEX.stMetaFeed;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class stGetFeedListRsp extends JceStruct {
   static ArrayList<stMetaFeed> cache_feeds = new ArrayList();
   static Map<String, Integer> cache_followinfo;
   public String attach_info = "";
   public ArrayList<stMetaFeed> feeds = null;
   public boolean is_finished = true;
   public Map<String, Integer> followinfo = null;

   public stGetFeedListRsp() {
   }

   public stGetFeedListRsp(String attach_info, ArrayList<stMetaFeed> feeds, boolean is_finished, Map<String, Integer> followinfo) {
      this.attach_info = attach_info;
      this.feeds = feeds;
      this.is_finished = is_finished;
      this.followinfo = followinfo;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.attach_info, 0);
      _os.write(this.feeds, 1);
      _os.write(this.is_finished, 2);
      if (null != this.followinfo) {
         _os.write(this.followinfo, 3);
      }

   }

   public void readFrom(JceInputStream _is) {
      this.attach_info = _is.readString(0, true);
      this.feeds = (ArrayList)_is.read(cache_feeds, 1, true);
      this.is_finished = _is.read(this.is_finished, 2, true);
      this.followinfo = (Map)_is.read(cache_followinfo, 3, false);
   }

   static {
      cache_feeds.add(new stMetaFeed());
      cache_followinfo = new HashMap();
      // The single empty-string key mapped to 0 only marks the map as String to Integer for the
      // decoder and carries no follow data.
      cache_followinfo.put("", 0);
   }
}
