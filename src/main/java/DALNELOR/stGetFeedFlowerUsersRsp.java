/*
 * Carries one page of stGiftInfo entries with attach_info and is_finished, using the same layout
 * as the ding-user reply. Tag 0 is required. Tag 1 is written only when flowerUsers is non-null,
 * and tags 1 and 2 are optional on read.
 */
package DALNELOR;

import CALNEBEX.stGiftInfo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetFeedFlowerUsersRsp extends JceStruct {
   /**
    * Holds one empty stGiftInfo so the JCE reader knows to decode tag 1 as a list of that struct;
    * the shown code adds nothing else to it.
    */
   static ArrayList<stGiftInfo> cache_flowerUsers = new ArrayList();
   public String attach_info = "";
   public ArrayList<stGiftInfo> flowerUsers = null;
   public boolean is_finished = true;

   public stGetFeedFlowerUsersRsp() {
   }

   public stGetFeedFlowerUsersRsp(String attach_info, ArrayList<stGiftInfo> flowerUsers, boolean is_finished) {
      this.attach_info = attach_info;
      this.flowerUsers = flowerUsers;
      this.is_finished = is_finished;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.attach_info, 0);
      if (null != this.flowerUsers) {
         _os.write(this.flowerUsers, 1);
      }

      _os.write(this.is_finished, 2);
   }

   public void readFrom(JceInputStream _is) {
      this.attach_info = _is.readString(0, true);
      // An absent tag 1 is accepted here rather than failing the decode, unlike the required read
      // of tag 0.
      this.flowerUsers = (ArrayList)_is.read(cache_flowerUsers, 1, false);
      this.is_finished = _is.read(this.is_finished, 2, false);
   }

   static {
      cache_flowerUsers.add(new stGiftInfo());
   }
}
