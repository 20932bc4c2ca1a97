/*
 * Defines eleven fixed run-type values, each an instance holding an int code and a name, plus int
 * constants that repeat the codes. Each instance adds itself to a shared lookup table as it is
 * built. The two convert methods scan that table to map a code or a name back to its instance.
 */
package CALNEBEX;

import java.io.Serializable;

public final class eWealthRunType
    implements Serializable
{

    public static final int _eCpReward = 9;
    public static final int _eGreatFeed = 5;
    public static final int _eInviteFriend = 0;
    public static final int _ePlayFeed = 7;
    public static final int _ePostFeed = 2;
    public static final int _eRecommendFeed = 6;
    public static final int _eRegFund = 8;
    public static final int _eSendFlower = 4;
    public static final int _eSetUser = 10;
    public static final int _eShareFeed = 3;
    public static final int _eSign = 1;
    /**
     * Must stay declared above the instances, because static fields initialize in text order and
     * each constructor writes into this array. Its length must equal the number of instances,
     * since convert dereferences every slot.
     */
    private static eWealthRunType __values[] = new eWealthRunType[11];
    public static final eWealthRunType eCpReward = new eWealthRunType(9, 9, "eCpReward");
    public static final eWealthRunType eGreatFeed = new eWealthRunType(5, 5, "eGreatFeed");
    public static final eWealthRunType eInviteFriend = new eWealthRunType(0, 0, "eInviteFriend");
    public static final eWealthRunType ePlayFeed = new eWealthRunType(7, 7, "ePlayFeed");
    public static final eWealthRunType ePostFeed = new eWealthRunType(2, 2, "ePostFeed");
    public static final eWealthRunType eRecommendFeed = new eWealthRunType(6, 6, "eRecommendFeed");
    public static final eWealthRunType eRegFund = new eWealthRunType(8, 8, "eRegFund");
    public static final eWealthRunType eSendFlower = new eWealthRunType(4, 4, "eSendFlower");
    public static final eWealthRunType eSetUser = new eWealthRunType(10, 10, "eSetUser");
    public static final eWealthRunType eShareFeed = new eWealthRunType(3, 3, "eShareFeed");
    public static final eWealthRunType eSign = new eWealthRunType(1, 1, "eSign");
    private String __T;
    private int __value;

    private eWealthRunType(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        // Index and value match for every instance here, so slot n holds the instance whose code
        // is n.
        __values[index] = this;
    }

    public static eWealthRunType convert(int value)
    {
        // For example, convert(4) checks slots 0 to 4 and returns eSendFlower. An unknown code
        // fails the assertion when assertions are enabled and otherwise returns null.
        for(int j = 0; j < __values.length; j++)
            if(__values[j].value() == value)
                return __values[j];
        assert false;
        return null;
    }

    public static eWealthRunType convert(String name)
    {
        // Matches against toString, which returns the name given at construction, so the
        // comparison is exact and case-sensitive.
        for(int i = 0; i < __values.length; i++)
            if(__values[i].toString().equals(name))
                return __values[i];
        assert false;
        return null;
    }

    public int value()
    {
        return __value;
    }

    public String toString()
    {
        return __T;
    }
}
