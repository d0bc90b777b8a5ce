/*
 * Shared base for the Robolectric tests. Before each test it resets the game's static fields by
 * reflection, so state from earlier tests never carries over, and it clears the log. Helpers
 * advance the paused main looper, collect the messages logged under the Unity tag, find views by
 * their text and drain the queues of started activities. Subclasses typically build an activity or
 * call startGame, advance simulated time, and then read results through lastStarted and unity.
 */
package com.ixrilor.huochaiZZXX;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;

import com.huawei.hms.iap.Iap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import huawei.HuaweiActivity;

/**
 * The game keeps one process-wide state in statics; each test starts from the state of a new
 * process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Finds a declared field by class name, private ones included, and sets it with a null
     * receiver, so it only works on static fields; a missing class or field, or a value of the
     * wrong type, throws and fails the test.
     */
    static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void newProcess() throws Exception {
        // Each listed field is restored to the value the test suite expects at the start of a
        // fresh run.
        String stick = "com.google.stick.StickUtil";
        for (String f : new String[]{"iApi", "rewardCallback", "rewardButton", "freeGemsDialog", "freeGemsIcon"}) {
            setStatic(stick, f, null);
        }
        for (String f : new String[]{"isRewardButtonShowing", "real_init_ok", "isFreeGemsIconShowing",
                "flag_show_free_gems_icon", "triggered"}) {
            setStatic(stick, f, false);
        }
        setStatic(stick, "canExit", true);
        setStatic(stick, "flag_can_show_static_center_ads", true);
        setStatic(stick, "lastBackPressTime", 0L);
        setStatic(stick, "freeGemsCount", 0);
        setStatic(stick, "adsCtr", 1048044);
        setStatic("huawei.CancellationAuth", "isShowing", false);
        setStatic("huawei.CancellationAuth", "dvh", null);
        setStatic("gamelib.view.FeedBackGame", "dvh", null);
        setStatic("huawei.income.nativead.HiNativeAd", "isShowing", false);
        // Resetting request_once lets the launcher in each test ask for permissions again.
        setStatic("gamelib.activity.HealthGameAnnouncementActivity", "request_once", false);
        // A new NetTimeClient drops any server time fetched by an earlier test, so the clock
        // starts from the device time.
        setStatic("util.DailyCounterUtil", "netTimeClient", new util.NetTimeClient());
        // Clearing the log lets unity() and the tag checks see only this test's output.
        ShadowLog.clear();
    }

    @After
    public void stopPaying() {
        // Some tests turn paying on; turning it off after each test keeps the next one unpaid
        // unless it asks otherwise.
        Iap.setPaying(false);
    }

    /**
     * idle runs the tasks due now; idleFor moves the simulated clock forward and runs the tasks
     * due within that span, so postDelayed work runs without real waiting.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * What Unity was sent, as "object.method(message)".
     */
    static List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent.add(item.msg);
        }
        return sent;
    }

    /**
     * Depth-first search that returns the first TextView, including subclasses such as Button,
     * whose text equals the given string exactly, or null if there is none.
     */
    static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The activity started last, for result with requestCode when it is not 0; forgets the
     * earlier ones.
     */
    static Intent lastStarted(Activity activity, int requestCode) {
        // Takes one entry from each queue before clearing them. The empty-bodied loop drains the
        // remaining for-result entries, so later calls see only new starts. With a non-zero
        // requestCode, last is null when nothing was started for result, and the test then ends
        // with an exception.
        ShadowActivity.IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        if (requestCode != 0) {
            assertEquals(requestCode, last.requestCode);
            return last.intent;
        }
        return intent;
    }

    /**
     * Builds and resumes the game activity, then runs 600 ms of simulated time so its delayed
     * startup work has run.
     */
    static HuaweiActivity startGame() {
        HuaweiActivity activity = org.robolectric.Robolectric.buildActivity(HuaweiActivity.class).setup().get();
        idleFor(600);
        return activity;
    }
}
