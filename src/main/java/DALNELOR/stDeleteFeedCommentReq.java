/*
 * Carries a feed id and a comment in a JCE struct under tags 0 and 1. writeTo and readFrom must
 * use the same tags so that both ends agree on the layout.
 */
package DALNELOR;

import CALNEBEX.stMetaComment;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stDeleteFeedCommentReq extends JceStruct
{
    public String feed_id = "";
    public stMetaComment comment = null;

    public stDeleteFeedCommentReq()
    {
    }

    public stDeleteFeedCommentReq(String feed_id_, stMetaComment comment_)
    {
        feed_id = feed_id_;
        comment = comment_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(feed_id, 0);
        jce_os.write(comment, 1);
    }

    static stMetaComment cache_comment;

    public void readFrom(JceInputStream jce_is)
    {
        feed_id = jce_is.readString(0, true);

        // The template is created on first decode and reused by later calls, and it tells the
        // stream which struct type to build for tag 1.
        if (null == cache_comment) {
            cache_comment = new stMetaComment();
        }
        comment = (stMetaComment) jce_is.read(cache_comment, 1, true);
    }
}
