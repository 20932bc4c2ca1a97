/*
 * Returns one page of ding users together with attach_info and an is_finished flag. Unlike the
 * comment-list reply, tags 1 and 2 are optional here: writeTo leaves tag 1 out when dingUsers is
 * null, and readFrom accepts the absence of either tag.
 */
package DALNELOR;

import CALNEBEX.stMetaPerson;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetFeedDingUsersRsp extends JceStruct {
   static ArrayList<stMetaPerson> cache_dingUsers = new ArrayList();
   public String attach_info = "";
   public ArrayList<stMetaPerson> dingUsers = null;
   public boolean is_finished = true;

   public stGetFeedDingUsersRsp() {
   }

   public stGetFeedDingUsersRsp(String attach_info, ArrayList<stMetaPerson> dingUsers, boolean is_finished) {
      this.attach_info = attach_info;
      this.dingUsers = dingUsers;
      this.is_finished = is_finished;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.attach_info, 0);
      // Skipping a null list keeps tag 1 out of the stream, which the optional read of tag 1 in
      // readFrom tolerates.
      if (null != this.dingUsers) {
         _os.write(this.dingUsers, 1);
      }

      _os.write(this.is_finished, 2);
   }

   public void readFrom(JceInputStream _is) {
      this.attach_info = _is.readString(0, true);
      this.dingUsers = (ArrayList)_is.read(cache_dingUsers, 1, false);
      // If tag 2 is absent, the current value is kept, which is true from the field initializer on
      // a fresh object.
      this.is_finished = _is.read(this.is_finished, 2, false);
   }

   static {
      cache_dingUsers.add(new stMetaPerson());
   }
}
