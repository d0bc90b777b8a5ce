/*
 * Keeps daily and lifetime counters in preferences through PrefUtil. Daily values use keys
 * prefixed with the current date, so a new day reads fresh defaults without resetting anything,
 * while lifetime totals use fixed keys. The date comes from currentTimeMillis, which prefers
 * network time from NetTimeClient once it is valid and otherwise uses the device clock.
 * refreshTime updates that network time on a background thread through run.
 */
package util;

import android.content.Context;

import com.google.stick.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyCounterUtil implements Runnable {
    private static final String key_daily_free_gems_counter = "key_daily_free_gems_counter";
    private static final String key_check_in = "key_check_in";
    private static final String key_check_in_times = "key_check_in_times";
    private static final String key_daily_lottery_times = "key_daily_lottery_times";
    private static final String key_lottery_times = "key_lottery_times";
    private static final String key_lottery_accumlative_reward_received = "key_lottery_accumlative_reward_received";
    private static final String key_time_limited_reward = "key_time_limited_reward";
    private static final String daily_once_trial_item_available = "daily_once_trial_item_available";
    /**
     * A single static client shared by every caller; refreshTime updates it off the calling
     * thread.
     */
    static NetTimeClient netTimeClient = new NetTimeClient();

    public static boolean isTimeAvailable() {
        return true;
    }

    @Override
    public void run() {
        netTimeClient.refreshTime();
    }

    public static void refreshTime() {
        // Each call starts its own thread and returns at once; later currentTimeMillis calls use
        // network time once the client reports it valid.
        new Thread(new DailyCounterUtil()).start();
    }

    public static long currentTimeMillis() {
        if (netTimeClient.isValid()) {
            return netTimeClient.getNtpTime();
        } else {
            return System.currentTimeMillis();
        }
    }

    private static String keyOfNetToday(String key) {
        // The default time zone decides which date a moment falls on.
        Date date = new Date(currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        // The yyyy_MM_dd date is placed directly before the key with no separator, so each day
        // gets its own preference entry.
        return sdf.format(date) + key;
    }

    public static int dailyFreeGemsCounter(Context context) {
        return PrefUtil.getValue(context, keyOfNetToday(key_daily_free_gems_counter), 0);
    }

    public static void addFreeGemsCounter(Context context) {
        int count = PrefUtil.getValue(context, keyOfNetToday(key_daily_free_gems_counter), 0);
        PrefUtil.saveValue(context, keyOfNetToday(key_daily_free_gems_counter), count + 1);
    }

    public static boolean isCheckedIn(Context context) {
        return PrefUtil.getValue(context, keyOfNetToday(key_check_in), false);
    }

    public static void checkIn(Context context) {
        PrefUtil.saveValue(context, keyOfNetToday(key_check_in), true);
        // The total uses a fixed key and grows on every call, counting check-ins across all days.
        PrefUtil.saveValue(context, key_check_in_times, checkInTimes(context) + 1);
    }

    public static int checkInTimes(Context context) {
        return PrefUtil.getValue(context, key_check_in_times, 0);
    }

    public static int dailyLotteryTimes(Context context) {
        return PrefUtil.getValue(context, keyOfNetToday(key_daily_lottery_times), 0);
    }

    public static void addLotteryTimes(Context context) {
        PrefUtil.saveValue(context, keyOfNetToday(key_daily_lottery_times), dailyLotteryTimes(context) + 1);
        // The daily count uses a dated key and the lifetime count a fixed one; both grow by one
        // per call.
        PrefUtil.saveValue(context, key_lottery_times, allLotteryTimes(context) + 1);
    }

    public static int allLotteryTimes(Context context) {
        return PrefUtil.getValue(context, key_lottery_times, 0);
    }

    public static boolean isAccumulativeRewardReceived(Context context, int index) {
        // The index is appended to the key, giving one flag per reward index that never expires.
        return PrefUtil.getValue(context, key_lottery_accumlative_reward_received + index, false);
    }

    public static void accumulativeRewardReceived(Context context, int index) {
        PrefUtil.saveValue(context, key_lottery_accumlative_reward_received + index, true);
    }

    public static long getItemDeadline(Context activity, String item) {
        return PrefUtil.getValue(activity, key_time_limited_reward + item, 0L);
    }

    public static void resetItemDeadLine(Context activity, String item) {
        PrefUtil.saveValue(activity, key_time_limited_reward + item, 0L);
    }

    public static void setItemDeadline(Context activity, String item, long duration) {
        long end = getItemDeadline(activity, item);
        // An expired or unset deadline restarts from now; otherwise time is added to what remains.
        // Example: with 2 h left and a duration of 1 h, the new deadline is 3 h from now.
        if (end < currentTimeMillis()) {
            //过期
            end = currentTimeMillis();
        }
        PrefUtil.saveValue(activity, key_time_limited_reward + item, end + duration);
    }

    public static boolean dailyOnceTrialItem(Context context,int index){
        // Defaults to true, so each index is available once per day until saveOnceTrialItem writes
        // false under today's key.
        return PrefUtil.getValue(context,keyOfNetToday(daily_once_trial_item_available+index),true);
    }

    public static void saveOnceTrialItem(Context context,int index){
        PrefUtil.saveValue(context,keyOfNetToday(daily_once_trial_item_available+index),false);
    }
}
