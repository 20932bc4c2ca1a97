/*
 * Returns one material under required tag 0, decoded with cache_material as the struct prototype,
 * plus total_feed_num under tag 1. That count is always written but optional on read, so it stays
 * 0 on a fresh object when the tag is absent.
 */
package DALNELOR;

import CALNEBEX.stMetaMaterial;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetMaterialRsp extends JceStruct {
   static stMetaMaterial cache_material = new stMetaMaterial();
   public stMetaMaterial material = null;
   public int total_feed_num = 0;

   public stGetMaterialRsp() {
   }

   public stGetMaterialRsp(stMetaMaterial material, int total_feed_num) {
      this.material = material;
      this.total_feed_num = total_feed_num;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.material, 0);
      _os.write(this.total_feed_num, 1);
   }

   public void readFrom(JceInputStream _is) {
      this.material = (stMetaMaterial)_is.read(cache_material, 0, true);
      this.total_feed_num = _is.read(this.total_feed_num, 1, false);
   }
}
