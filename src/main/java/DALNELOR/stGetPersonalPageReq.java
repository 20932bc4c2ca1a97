/*
 * Requests a person's page with person_id under required tag 0, an integer type under tag 1 and
 * attach_info under tag 2. Tags 1 and 2 are optional on read; when tag 1 is missing, type keeps
 * its current value.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetPersonalPageReq extends JceStruct {
   static int cache_type = 0;
   public String person_id = "";
   public int type = 0;
   public String attach_info = "";

   public stGetPersonalPageReq() {
   }

   public stGetPersonalPageReq(String person_id, int type, String attach_info) {
      this.person_id = person_id;
      this.type = type;
      this.attach_info = attach_info;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.person_id, 0);
      _os.write(this.type, 1);
      // A null attach_info is left out rather than written, which the optional read of tag 2
      // accepts.
      if (null != this.attach_info) {
         _os.write(this.attach_info, 2);
      }

   }

   public void readFrom(JceInputStream _is) {
      this.person_id = _is.readString(0, true);
      this.type = _is.read(this.type, 1, false);
      this.attach_info = _is.readString(2, false);
   }
}
