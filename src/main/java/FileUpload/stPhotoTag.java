package FileUpload;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A text tag placed on a photo at a position.
 */
public final class stPhotoTag extends JceStruct implements Cloneable {

    public String content = "";
    public int x = 0;
    public int y = 0;

    public stPhotoTag() {
    }

    public stPhotoTag(String content, int x, int y) {
        this.content = content;
        this.x = x;
        this.y = y;
    }

    public String className() {
        return "FileUpload.stPhotoTag";
    }

    public String fullClassName() {
        return "FileUpload.stPhotoTag";
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean equals(Object o) {
        if (!(o instanceof stPhotoTag)) {
            return false;
        }
        stPhotoTag t = (stPhotoTag) o;
        return JceUtil.equals(this.content, t.content) && JceUtil.equals(this.x, t.x) && JceUtil.equals(this.y, t.y);
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[]{content, x, y});
    }

    /**
     * super.clone is shallow, so the clone shares its objects with the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (content != null) {
            _os.write(content, 0);
        }
        _os.write(x, 1);
        _os.write(y, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.content = _is.readString(0, false);
        this.x = _is.read(x, 1, false);
        this.y = _is.read(y, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(content, "content");
        _ds.display(x, "x");
        _ds.display(y, "y");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(content, true);
        _ds.displaySimple(x, true);
        _ds.displaySimple(y, false);
    }
}
