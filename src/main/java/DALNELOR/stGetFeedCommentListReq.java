/*
 * Carries a request for a feed's comment list as a JCE struct: writeTo emits attach_info under tag
 * 0 and feed_id under tag 1, and readFrom reads both back under the same tags as required strings.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetFeedCommentListReq extends JceStruct {
   public String attach_info = "";
   public String feed_id = "";

   public stGetFeedCommentListReq() {
   }

   public stGetFeedCommentListReq(String attach_info, String feed_id) {
      this.attach_info = attach_info;
      this.feed_id = feed_id;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.attach_info, 0);
      _os.write(this.feed_id, 1);
   }

   public void readFrom(JceInputStream _is) {
      this.attach_info = _is.readString(0, true);
      this.feed_id = _is.readString(1, true);
   }
}
