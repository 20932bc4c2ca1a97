/*
 * Carries attach_info under tag 0 and a page of friend rank items under tag 1. Both are written
 * unconditionally and required on read. The single stMetaFriendRankItem in cache_rank_list tells
 * the decoder the list's element type.
 */
package DALNELOR;

import CALNEBEX.stMetaFriendRankItem;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetFriendRankListRsp extends JceStruct {
   static ArrayList<stMetaFriendRankItem> cache_rank_list = new ArrayList();
   public String attach_info = "";
   public ArrayList<stMetaFriendRankItem> rank_list = null;

   public stGetFriendRankListRsp() {
   }

   public stGetFriendRankListRsp(String attach_info, ArrayList<stMetaFriendRankItem> rank_list) {
      this.attach_info = attach_info;
      this.rank_list = rank_list;
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.attach_info, 0);
      _os.write(this.rank_list, 1);
   }

   public void readFrom(JceInputStream _is) {
      this.attach_info = _is.readString(0, true);
      this.rank_list = (ArrayList)_is.read(cache_rank_list, 1, true);
   }

   static {
      cache_rank_list.add(new stMetaFriendRankItem());
   }
}
