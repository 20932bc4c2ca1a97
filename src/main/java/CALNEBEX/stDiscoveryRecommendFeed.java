/*
 * Carries one recommended feed: its id, a score, play, agree and comment counts, a creation time
 * and a person id, serialized to a JCE stream under tags 0 to 6. The tag numbers in writeTo and
 * readFrom must match pairwise, or fields will decode into the wrong members.
 */
package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stDiscoveryRecommendFeed extends JceStruct
{

    public stDiscoveryRecommendFeed()
    {
        feedId = "";
        score = 0.0D;
        playCount = 0;
        agreeCount = 0;
        commentCount = 0;
        createTime = 0;
        person_id = "";
    }

    public stDiscoveryRecommendFeed(String feedId, double score, int playCount, int agreeCount, int commentCount, int createTime, String person_id)
    {
        this.feedId = "";
        this.score = 0.0D;
        this.playCount = 0;
        this.agreeCount = 0;
        this.commentCount = 0;
        this.createTime = 0;
        this.person_id = "";
        this.feedId = feedId;
        this.score = score;
        this.playCount = playCount;
        this.agreeCount = agreeCount;
        this.commentCount = commentCount;
        this.createTime = createTime;
        this.person_id = person_id;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // The two string fields are written only when non-null, so a null id or person id leaves
        // tag 0 or tag 6 out of the encoding. The numeric fields in between are always written.
        if(feedId != null)
            jceoutputstream.write(feedId, 0);
        jceoutputstream.write(score, 1);
        jceoutputstream.write(playCount, 2);
        jceoutputstream.write(agreeCount, 3);
        jceoutputstream.write(commentCount, 4);
        jceoutputstream.write(createTime, 5);
        if(person_id != null)
            jceoutputstream.write(person_id, 6);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        feedId = jceinputstream.readString(0, false);
        // Each numeric read passes the field's current value as the default, so a tag missing from
        // the input leaves that field as it was, which is zero on a freshly built object.
        score = jceinputstream.read(score, 1, false);
        playCount = jceinputstream.read(playCount, 2, false);
        agreeCount = jceinputstream.read(agreeCount, 3, false);
        commentCount = jceinputstream.read(commentCount, 4, false);
        createTime = jceinputstream.read(createTime, 5, false);
        person_id = jceinputstream.readString(6, false);
    }

    public String feedId;
    public double score;
    public int playCount;
    public int agreeCount;
    public int commentCount;
    public int createTime;
    public String person_id;
}
