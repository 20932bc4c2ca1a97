/*
 * Wraps a single feed_id as a JCE request struct, written and read under tag 0; readFrom treats
 * the tag as required, so a stream without it does not decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetFeedDetailReq extends JceStruct {
   public String feed_id = "";

   public stGetFeedDetailReq() {
   }

   public stGetFeedDetailReq(String feed_id) {
      this.feed_id = feed_id;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.feed_id, 0);
   }

   public void readFrom(JceInputStream _is) {
      this.feed_id = _is.readString(0, true);
   }
}
