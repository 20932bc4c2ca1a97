package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A user's wealth: flowers and score.
 */
public final class stWealthInfo extends JceStruct {

    public int flower_num = 0;
    public int score = 0;

    public stWealthInfo() {
    }

    public stWealthInfo(int flower_num, int score) {
        this.flower_num = flower_num;
        this.score = score;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(flower_num, 0);
        _os.write(score, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.flower_num = _is.read(flower_num, 0, false);
        this.score = _is.read(score, 1, false);
    }
}
