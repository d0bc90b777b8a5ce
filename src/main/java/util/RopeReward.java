/*
 * Defines a reward record and static reward tables that are filled in static initializers when the
 * class loads. Each entry pairs an item id with a count and a display name. The count is either a
 * plain quantity, such as "200", or a duration with a "d" or "h" suffix, such as "5d" or "1h".
 */
package util;

import java.util.HashMap;
import java.util.Map;

public class RopeReward {
    public String item;
    /**
     * Kept as a string because it holds either a quantity or a suffixed duration, not only
     * numbers.
     */
    public String count;
    public String name;
    /**
     * Neither constructor sets this, so it stays 0 unless assigned directly.
     */
    public int gemsAmount;

    public RopeReward() {
    }

    public RopeReward(String item, String count, String name) {
        this.item = item;
        this.count = count;
        this.name = name;
    }

    /**
     * Fifteen slots, indices 0 through 14, all filled in the block below.
     */
    public static RopeReward[] checkInRewardList = new RopeReward[15];

    static {
        checkInRewardList[0] = new RopeReward("Gems", "200", "200钻石");
        checkInRewardList[1] = new RopeReward("Axe", "1", "斧子");
        checkInRewardList[2] = new RopeReward("Money", "30000", "3万金币");
        checkInRewardList[3] = new RopeReward("2LevelVIP", "5d", "VIP2体验5天");
        checkInRewardList[4] = new RopeReward("Gems", "300", "300钻石");
        checkInRewardList[5] = new RopeReward("Ninja Beard", "1", "忍者的胡子");
        checkInRewardList[6] = new RopeReward("Money", "50000", "5万金币");
        checkInRewardList[7] = new RopeReward("Gems", "500", "500钻石");
        checkInRewardList[8] = new RopeReward("RPG", "7d", "火箭筒体验7天");
        checkInRewardList[9] = new RopeReward("Steam", "1", "蒸汽朋克机车");
        checkInRewardList[10] = new RopeReward("Gems", "800", "800钻石");
        checkInRewardList[11] = new RopeReward("Money", "50000", "5万金币");
        checkInRewardList[12] = new RopeReward("4LevelVIP", "5d", "VIP4体验5天");
        checkInRewardList[13] = new RopeReward("Railgun", "7d", "磁轨炮体验7天");
        checkInRewardList[14] = new RopeReward("Tank", "1", "坦克");
    }

    /**
     * Eleven slots, indices 0 through 10; the "Gems 300" entry appears at both 4 and 6, so items
     * in the table are not unique.
     */
    public static RopeReward[] lotteryRewardList = new RopeReward[11];

    static {
        lotteryRewardList[0] = new RopeReward("Gems", "100", "100钻石");
        lotteryRewardList[1] = new RopeReward("Monster", "1h", "怪物卡车体验1小时");
        lotteryRewardList[2] = new RopeReward("4LevelVIP", "3h", "VIP4体验3小时");
        lotteryRewardList[3] = new RopeReward("Railgun", "1h", "磁轨炮体验1小时");
        lotteryRewardList[4] = new RopeReward("Gems", "300", "300钻石");
        lotteryRewardList[5] = new RopeReward("2LevelVIP", "1h", "VIP2体验1小时");
        lotteryRewardList[6] = new RopeReward("Gems", "300", "300钻石");
        lotteryRewardList[7] = new RopeReward("CasualCostume", "1", "日常服装");
        lotteryRewardList[8] = new RopeReward("Railgun", "7d", "磁轨炮体验7天");
        lotteryRewardList[9] = new RopeReward("Steam", "1", "蒸汽朋克摩托车");
        lotteryRewardList[10] = new RopeReward("Monster", "1", "怪物卡车");
    }

    /**
     * Keyed by int values with two entries; any other key returns null from get.
     */
    public static Map<Integer, RopeReward> trailRewards = new HashMap<>();

    static {
        trailRewards.put(0xffbf1ee6, new RopeReward("Pregunta", "1h", "普雷塔试用1小时"));
        trailRewards.put(0xfffd0f00, new RopeReward("Shotgun", "1h", "散弹猎枪试用1小时"));
    }

}
