/*
 * Requests a friend ranking list using only attach_info, written under tag 0 and read back from
 * the same tag as a required string.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetFriendRankListReq extends JceStruct {
   public String attach_info = "";

   public stGetFriendRankListReq() {
   }

   public stGetFriendRankListReq(String attach_info) {
      this.attach_info = attach_info;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.attach_info, 0);
   }

   public void readFrom(JceInputStream _is) {
      this.attach_info = _is.readString(0, true);
   }
}
