/*
 * Replies to a by-category material request with three lists: category materials under tag 0,
 * unfinished ids under tag 1 and failed ids under tag 2. All three are written unconditionally and
 * required on read, so a reply must carry every tag even when a list has no entries. Each static
 * cache list holds one placeholder element that only tells the decoder its element type.
 */
package DALNELOR;

import CALNEBEX.stMetaCategory;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetMaterialByCategoryRsp extends JceStruct {
   static ArrayList<stMetaCategory> cache_category_materials = new ArrayList();
   static ArrayList<String> cache_unfinished_ids;
   static ArrayList<String> cache_failed_ids;
   public ArrayList<stMetaCategory> category_materials = null;
   public ArrayList<String> unfinished_ids = null;
   public ArrayList<String> failed_ids = null;

   public stGetMaterialByCategoryRsp() {
   }

   public stGetMaterialByCategoryRsp(ArrayList<stMetaCategory> category_materials, ArrayList<String> unfinished_ids, ArrayList<String> failed_ids) {
      this.category_materials = category_materials;
      this.unfinished_ids = unfinished_ids;
      this.failed_ids = failed_ids;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.category_materials, 0);
      _os.write(this.unfinished_ids, 1);
      _os.write(this.failed_ids, 2);
   }

   public void readFrom(JceInputStream _is) {
      this.category_materials = (ArrayList)_is.read(cache_category_materials, 0, true);
      this.unfinished_ids = (ArrayList)_is.read(cache_unfinished_ids, 1, true);
      this.failed_ids = (ArrayList)_is.read(cache_failed_ids, 2, true);
   }

   static {
      cache_category_materials.add(new stMetaCategory());
      // These two prototypes are created in the static block, so like cache_category_materials
      // they exist before any readFrom can run.
      cache_unfinished_ids = new ArrayList();
      cache_unfinished_ids.add("");
      cache_failed_ids = new ArrayList();
      cache_failed_ids.add("");
   }
}
