/*
 * Asks for materials in a set of categories, sending the category_ids list under tag 0 and an
 * integer type under tag 1; both tags are required on read.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetMaterialByCategoryReq extends JceStruct {
   static ArrayList<String> cache_category_ids = new ArrayList();
   public ArrayList<String> category_ids = null;
   public int type = 0;

   public stGetMaterialByCategoryReq() {
   }

   public stGetMaterialByCategoryReq(ArrayList<String> category_ids, int type) {
      this.category_ids = category_ids;
      this.type = type;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.category_ids, 0);
      _os.write(this.type, 1);
   }

   public void readFrom(JceInputStream _is) {
      this.category_ids = (ArrayList)_is.read(cache_category_ids, 0, true);
      this.type = _is.read(this.type, 1, true);
   }

   static {
      // The empty string only marks the list elements as strings for the decoder; this list is
      // never written out.
      cache_category_ids.add("");
   }
}
