/*
 * Holds one page of comments in reply to a comment-list request, serialized under JCE tags 0 to 2.
 * All three tags are written unconditionally and required on read, and the comment list is decoded
 * against the static cache_comments prototype.
 */
package DALNELOR;

import CALNEBEX.stMetaComment;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetFeedCommentListRsp extends JceStruct {
   /**
    * Prototype list whose single stMetaComment, added in the static block, tells the JCE reader
    * which element type to decode for tag 1.
    */
   static ArrayList<stMetaComment> cache_comments = new ArrayList();
   public String attach_info = "";
   public ArrayList<stMetaComment> comments = null;
   public boolean is_finished = true;

   public stGetFeedCommentListRsp() {
   }

   public stGetFeedCommentListRsp(String attach_info, ArrayList<stMetaComment> comments, boolean is_finished) {
      this.attach_info = attach_info;
      this.comments = comments;
      this.is_finished = is_finished;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.attach_info, 0);
      _os.write(this.comments, 1);
      _os.write(this.is_finished, 2);
   }

   public void readFrom(JceInputStream _is) {
      this.attach_info = _is.readString(0, true);
      this.comments = (ArrayList)_is.read(cache_comments, 1, true);
      // Because this read is required, a missing tag 2 fails the decode instead of keeping the
      // default true.
      this.is_finished = _is.read(this.is_finished, 2, true);
   }

   static {
      cache_comments.add(new stMetaComment());
   }
}
