package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A friend's entry in the weekly play ranking.
 */
public final class stMetaFriendRankItem extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stMetaPerson cache_person = new stMetaPerson();

    public stMetaPerson person = null;
    public int weeklyPlayNum = 0;

    public stMetaFriendRankItem() {
    }

    public stMetaFriendRankItem(stMetaPerson person, int weeklyPlayNum) {
        this.person = person;
        this.weeklyPlayNum = weeklyPlayNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (person != null) {
            _os.write(person, 0);
        }
        _os.write(weeklyPlayNum, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.person = (stMetaPerson) _is.read(cache_person, 0, false);
        this.weeklyPlayNum = _is.read(weeklyPlayNum, 1, false);
    }
}
