/*
 * Carries a feed's detail reply: the feed itself under tag 0 and the list of ding users under tag
 * 1. Both tags are required on read. The static cache_feed and cache_dingUsers instances only show
 * the decoder which struct and list element types to build.
 */
package DALNELOR;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaPerson;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetFeedDetailRsp extends JceStruct {
   static stMetaFeed cache_feed = new stMetaFeed();
   static ArrayList<stMetaPerson> cache_dingUsers = new ArrayList();
   public stMetaFeed feed = null;
   public ArrayList<stMetaPerson> dingUsers = null;

   public stGetFeedDetailRsp() {
   }

   public stGetFeedDetailRsp(stMetaFeed feed, ArrayList<stMetaPerson> dingUsers) {
      this.feed = feed;
      this.dingUsers = dingUsers;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.feed, 0);
      _os.write(this.dingUsers, 1);
   }

   public void readFrom(JceInputStream _is) {
      this.feed = (stMetaFeed)_is.read(cache_feed, 0, true);
      this.dingUsers = (ArrayList)_is.read(cache_dingUsers, 1, true);
   }

   static {
      // The single element gives the reader the element type to decode for the tag 1 list.
      cache_dingUsers.add(new stMetaPerson());
   }
}
