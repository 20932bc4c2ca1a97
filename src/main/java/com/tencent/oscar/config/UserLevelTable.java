/*
 * Maps a score to a user level, a level name, a threshold and an icon. All of these read two
 * static tables filled in once by the static initializer, a sorted map from minimum score to level
 * name and a list of icon resources. findLevel walks the thresholds in ascending order, and
 * getLevelIcon uses the level it returns as an index into the icon list, so position i in that
 * list must hold the icon for level i.
 */
package com.tencent.oscar.config;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * 用户等级表
 */
public class UserLevelTable {
    /**
     * Being a TreeMap, it iterates keys in ascending order, which findLevel and getThreshold rely
     * on to treat the iteration index as the level number.
     */
    private static TreeMap<Long, String> levelThresholds = new TreeMap<Long, String>();
    /**
     * Holds one icon per threshold, 22 of each, in level order.
     */
    private static LinkedList<Integer> levelIcons = new LinkedList<Integer>();

    static {
        levelThresholds.put(0L, "路人甲");
        levelThresholds.put(500L, "新晋群众演员");
        levelThresholds.put(1500L, "进阶群众演员");
        levelThresholds.put(3000L, "实力群众演员");
        levelThresholds.put(5000L, "新晋职业演员");
        levelThresholds.put(8000L, "进阶职业演员");
        levelThresholds.put(12000L, "实力职业演员");
        levelThresholds.put(18000L, "新晋实力演员");
        levelThresholds.put(26000L, "进阶实力演员");
        levelThresholds.put(36000L, "超级实力演员");
        levelThresholds.put(50000L, "新晋人气偶像");
        levelThresholds.put(70000L, "进阶人气偶像");
        levelThresholds.put(100000L, "超级人气偶像");
        levelThresholds.put(150000L, "新晋当红明星");
        levelThresholds.put(250000L, "进阶当红明星");
        levelThresholds.put(450000L, "超级当红明星");
        levelThresholds.put(1450000L, "新晋大腕明星");
        levelThresholds.put(6450000L, "进阶大腕明星");
        levelThresholds.put(16450000L, "超级大腕明星");
        levelThresholds.put(66450000L, "新晋天王影帝");
        levelThresholds.put(166450000L, "进阶天王影帝");
        levelThresholds.put(1166450000L, "超级天王影帝");


        levelIcons.add(R.drawable.icon_user_level_0);
        levelIcons.add(R.drawable.icon_user_level_1);
        levelIcons.add(R.drawable.icon_user_level_2);
        levelIcons.add(R.drawable.icon_user_level_3);
        levelIcons.add(R.drawable.icon_user_level_4);
        levelIcons.add(R.drawable.icon_user_level_5);
        levelIcons.add(R.drawable.icon_user_level_6);
        levelIcons.add(R.drawable.icon_user_level_7);
        levelIcons.add(R.drawable.icon_user_level_8);
        levelIcons.add(R.drawable.icon_user_level_9);
        levelIcons.add(R.drawable.icon_user_level_10);
        levelIcons.add(R.drawable.icon_user_level_11);
        levelIcons.add(R.drawable.icon_user_level_12);
        levelIcons.add(R.drawable.icon_user_level_13);
        levelIcons.add(R.drawable.icon_user_level_14);
        levelIcons.add(R.drawable.icon_user_level_15);
        levelIcons.add(R.drawable.icon_user_level_16);
        levelIcons.add(R.drawable.icon_user_level_17);
        levelIcons.add(R.drawable.icon_user_level_18);
        levelIcons.add(R.drawable.icon_user_level_19);
        levelIcons.add(R.drawable.icon_user_level_20);
        levelIcons.add(R.drawable.icon_user_level_21);
    }

    /**
     * Returns 22, one for each threshold entry.
     */
    public static int getLevelCount() {
        return levelThresholds.size();
    }

    /**
     * 根据积分获得等级、等级名称等信息
     *
     * @param score 用户积分
     * @return 等级信息
     */
    public static LevelInfo findLevel(long score) {
        // The result is never null; for a score below every threshold, such as a negative score,
        // level stays -1 and name stays null.
        LevelInfo info = new LevelInfo();
        Iterator<Long> itr = levelThresholds.keySet().iterator();
        long next = 0;
        info.level = -1;
        while (itr.hasNext()) {
            next = itr.next();
            if (score < next) {
                break;
            } else {
                // Counts each threshold at or below the score, so the level is the index of the
                // highest threshold reached; e.g. 2000 passes 0, 500 and 1500 and yields level 2
                // with the name stored at 1500.
                info.level++;
                info.name = levelThresholds.get(next);
            }
        }

        return info;
    }

    /**
     * Returns the minimum score for the level given; a negative level returns 0, and a level of 21
     * or higher returns the top threshold, 1166450000.
     */
    public static long getThreshold(int level) {
        Iterator<Long> itr = levelThresholds.keySet().iterator();
        long next = 0;
        int recordLevel = 0;
        while (itr.hasNext()) {
            // Reads keys while recordLevel is at most level, so the last key read is the one at
            // index level; e.g. level 2 reads 0, 500 and 1500, and then breaks when recordLevel
            // reaches 3.
            if (recordLevel > level) {
                break;
            } else {
                next = itr.next();
                recordLevel++;
            }
        }

        return next;
    }

    public static int getLevelIcon(long score) {
        LevelInfo levelInfo = findLevel(score);
        int icon;
        // When ListUtils rejects the level as an index into levelIcons, the method returns 0 in
        // place of a resource id.
        if (levelInfo != null && !ListUtils.isInvalidIndex(levelIcons, levelInfo.level))
            icon = levelIcons.get(levelInfo.level);
        else
            icon = 0;
        return icon;
    }
}
