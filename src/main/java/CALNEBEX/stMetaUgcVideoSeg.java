package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An uploaded video file: id, size, checksum, play position and dimensions.
 */
public final class stMetaUgcVideoSeg extends JceStruct {

    public String file_id = "";
    public int file_size = 0;
    public String sha1 = "";
    public int play_index = 0;
    public int duration = 0;
    public int width = 0;
    public int height = 0;

    public stMetaUgcVideoSeg() {
    }

    public stMetaUgcVideoSeg(String file_id, int file_size, String sha1, int play_index,
            int duration, int width, int height) {
        this.file_id = file_id;
        this.file_size = file_size;
        this.sha1 = sha1;
        this.play_index = play_index;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (file_id != null) {
            _os.write(file_id, 0);
        }
        _os.write(file_size, 1);
        if (sha1 != null) {
            _os.write(sha1, 2);
        }
        _os.write(play_index, 3);
        _os.write(duration, 4);
        _os.write(width, 5);
        _os.write(height, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.file_id = _is.readString(0, false);
        this.file_size = _is.read(file_size, 1, false);
        this.sha1 = _is.readString(2, false);
        this.play_index = _is.read(play_index, 3, false);
        this.duration = _is.read(duration, 4, false);
        this.width = _is.read(width, 5, false);
        this.height = _is.read(height, 6, false);
    }
}
