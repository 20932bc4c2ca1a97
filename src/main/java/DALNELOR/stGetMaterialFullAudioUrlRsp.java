/*
 * Returns an audio_url under required tag 0 and an integer retcode under tag 1. The retcode is
 * always written but optional on read, so a missing tag leaves the field at its current value, 0
 * on a new object.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetMaterialFullAudioUrlRsp extends JceStruct {
   public String audio_url = "";
   public int retcode = 0;

   public stGetMaterialFullAudioUrlRsp() {
   }

   public stGetMaterialFullAudioUrlRsp(String audio_url, int retcode) {
      this.audio_url = audio_url;
      this.retcode = retcode;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.audio_url, 0);
      _os.write(this.retcode, 1);
   }

   public void readFrom(JceInputStream _is) {
      this.audio_url = _is.readString(0, true);
      this.retcode = _is.read(this.retcode, 1, false);
   }
}
