/*
 * Requests one material by material_id, written under tag 0 and read back from the same tag as a
 * required string.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetMaterialReq extends JceStruct {
   public String material_id = "";

   public stGetMaterialReq() {
   }

   public stGetMaterialReq(String material_id) {
      this.material_id = material_id;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.material_id, 0);
   }

   public void readFrom(JceInputStream _is) {
      this.material_id = _is.readString(0, true);
   }
}
