/*
 * Requests a page of a feed list identified by feedlist_id, together with attach_info and an
 * integer request_type. All three fields go out under tags 0 to 2, and all three are required on
 * read.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetFeedListReq extends JceStruct {
   public String attach_info = "";
   public String feedlist_id = "";
   public int request_type = 0;

   public stGetFeedListReq() {
   }

   public stGetFeedListReq(String attach_info, String feedlist_id, int request_type) {
      this.attach_info = attach_info;
      this.feedlist_id = feedlist_id;
      this.request_type = request_type;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.attach_info, 0);
      _os.write(this.feedlist_id, 1);
      _os.write(this.request_type, 2);
   }

   public void readFrom(JceInputStream _is) {
      this.attach_info = _is.readString(0, true);
      this.feedlist_id = _is.readString(1, true);
      // Passing the field selects the int overload of read; because the tag is required, that
      // value is not used as a fallback when the tag is missing.
      this.request_type = _is.read(this.request_type, 2, true);
   }
}
