/*
 * Returns the materials for a topic as a single list under required tag 0. cache_materials holds
 * one empty stMetaMaterial so the decoder knows which struct type to build for each list entry.
 */
package DALNELOR;

import CALNEBEX.stMetaMaterial;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetMaterialsByTopicRsp extends JceStruct {
   static ArrayList<stMetaMaterial> cache_materials = new ArrayList();
   public ArrayList<stMetaMaterial> materials = null;

   public stGetMaterialsByTopicRsp() {
   }

   public stGetMaterialsByTopicRsp(ArrayList<stMetaMaterial> materials) {
      this.materials = materials;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.materials, 0);
   }

   public void readFrom(JceInputStream _is) {
      this.materials = (ArrayList)_is.read(cache_materials, 0, true);
   }

   static {
      cache_materials.add(new stMetaMaterial());
   }
}
