/*
 * Requests the full audio URL for one song_id, sent under tag 0 and read back from that tag as a
 * required string.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetMaterialFullAudioUrlReq extends JceStruct {
   public String song_id = "";

   public stGetMaterialFullAudioUrlReq() {
   }

   public stGetMaterialFullAudioUrlReq(String song_id) {
      this.song_id = song_id;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.song_id, 0);
   }

   public void readFrom(JceInputStream _is) {
      this.song_id = _is.readString(0, true);
   }
}
