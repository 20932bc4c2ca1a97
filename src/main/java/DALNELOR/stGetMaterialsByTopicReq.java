/*
 * Requests the materials tied to one topic_id, written under tag 0 and read back from that tag as
 * a required string.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetMaterialsByTopicReq extends JceStruct {
   public String topic_id = "";

   public stGetMaterialsByTopicReq() {
   }

   public stGetMaterialsByTopicReq(String topic_id) {
      this.topic_id = topic_id;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.topic_id, 0);
   }

   public void readFrom(JceInputStream _is) {
      this.topic_id = _is.readString(0, true);
   }
}
