/*
 * Tests StickUtil's public calls, PrefUtil and the game activity's key handling under Robolectric.
 * A typical test starts the game, calls StickUtil statics as Unity would, and runs the main looper
 * for a set time with idleFor. It then checks decor children, dialogs, toasts, Umeng logs, started
 * intents or the unity() record. ShadowAlertDialog and ShadowToast keep the latest item across
 * steps, so tests reset them before a step whose result must start empty. StickUtil's static
 * state, such as the ads control and lastBackPressTime, is set directly where a case needs it.
 */
package com.ixrilor.huochaiZZXX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.stick.LayoutUtil;
import com.google.stick.PrefUtil;
import com.google.stick.StickUtil;
import com.ixrilor.huochaiZZXX.huawei.a_2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import huawei.HuaweiActivity;

public class StickUtilTest extends GameTestBase {

    @Test
    public void rewardButtonShowsAfterFiveSecondsAndAsksUnityForTheFreeGemsDialog() {
        HuaweiActivity game = startGame();
        ViewGroup decor = LayoutUtil.getDecorView(game);
        int before = decor.getChildCount();
        StickUtil.postShowRewardButton();
        // 4000 ms is just before the button's delay and 5100 ms just after, so the button appears
        // between 4 and 5.1 s. It is taken to be the decor's last child.
        idleFor(4000);
        assertEquals(before, decor.getChildCount());
        idleFor(1100);
        View button = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(button instanceof ImageView);
        button.performClick();
        assertEquals(before, decor.getChildCount());
        assertTrue(unity().contains("WqMenu.showDialogFreeGem()"));

        // With a delay of 0 the button is posted at once. The hide then needs 600 ms before the
        // decor is back to its original child count.
        StickUtil.postShowRewardButton(0);
        idle();
        StickUtil.postHideRewardButton();
        idleFor(600);
        assertEquals(before, decor.getChildCount());
    }

    @Test
    public void rewardButtonNeedsAnAdsControlAboveOne() {
        // Only 0, 1 and 2 are checked. 0 and 1 disallow the button, while 2 allows it and reads
        // back unchanged.
        StickUtil.setAdsCtr(1);
        assertFalse(StickUtil.canShowRewardButton());
        StickUtil.setAdsCtr(0);
        assertFalse(StickUtil.canShowRewardButton());
        StickUtil.setAdsCtr(2);
        assertEquals(2, StickUtil.getAdsCtr());
        assertTrue(StickUtil.canShowRewardButton());
    }

    @Test
    public void versionTextShowsAndHides() {
        HuaweiActivity game = startGame();
        TextView version = (TextView) findByText(LayoutUtil.getDecorView(game), "版本号1.0");
        assertNotNull(version);
        // Hide and show are both posted, so visibility changes only after the looper runs.
        StickUtil.postHideVersionRightText();
        idleFor(600);
        assertEquals(View.GONE, version.getVisibility());
        StickUtil.postShowVersionRightText();
        idleFor(600);
        assertEquals(View.VISIBLE, version.getVisibility());
    }

    @Test
    public void backKeyOpensTheExitDialogWhichFinishesTheGame() {
        HuaweiActivity game = startGame();
        // Sent through the window as a real press. Back opens the exit dialog without finishing
        // the activity, and back on the dialog only dismisses it.
        pressKey(game.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        idle();
        assertFalse(game.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        pressKey(dialog.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        // reset clears the latest-dialog record, so the null check below sees only dialogs that
        // the menu key might open.
        ShadowAlertDialog.reset();
        pressKey(game.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        pressKey(game.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        idle();
        // In this dialog the negative button is the one that exits, so clicking it finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }

    /**
     * A key pressed and released, as Android dispatches it to a window.
     */
    private static void pressKey(View window, int keyCode) {
        // Both events are sent because Android's default back handling in Activity and Dialog acts
        // on the key-up that follows a tracked key-down.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void secondBackPressWithinTwoSecondsExitsAndALaterOneOnlyToasts() throws Exception {
        startGame();
        // The first press only toasts. The second, with almost no time between them, opens the
        // exit dialog.
        StickUtil.backPressed();
        idle();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        StickUtil.backPressed();
        idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowAlertDialog.reset();
        ShadowToast.reset();
        // Setting the last press 2500 ms back puts it past the two-second window, so this press
        // counts as a first press again.
        setStatic("com.google.stick.StickUtil", "lastBackPressTime", System.currentTimeMillis() - 2500);
        StickUtil.backPressed();
        idle();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the version text hidden the game does not exit on back.
        StickUtil.hideRightText();
        ShadowToast.reset();
        // With the right text hidden, neither of two quick presses gives a toast or a dialog.
        StickUtil.backPressed();
        StickUtil.backPressed();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dailyCountersOfStickUtil() {
        startGame();
        // Both counters read 0 after startGame. Each add raises only its own counter by one.
        assertEquals(0, StickUtil.getFreeGemsCounter());
        StickUtil.addFreeGemsCounter();
        StickUtil.addFreeGemsCounter();
        assertEquals(2, StickUtil.getFreeGemsCounter());
        assertEquals(0, StickUtil.counter());
        StickUtil.addCounter();
        assertEquals(1, StickUtil.counter());
    }

    @Test
    public void prefUtilDailyKeysBelongToToday() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String today = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        // The daily key is today's date in yyyy_MM_dd form, in the default time zone, followed by
        // the base key.
        assertEquals(today + "k", PrefUtil.keyOfToday("k"));

        String yesterday = new SimpleDateFormat("yyyy_MM_dd").format(new Date(System.currentTimeMillis() - 86400000L));
        // A value under yesterday's key, 24 hours back, does not reach today's daily read, which
        // returns the default 0.
        PrefUtil.saveValue(context, yesterday + "k", 5);
        PrefUtil daily = new PrefUtil(context, "k", true);
        PrefUtil lasting = new PrefUtil(context, "k", false);
        assertEquals(0, (int) daily.lGetValue(0));
        daily.lSaveValue(3);
        // Daily and lasting objects on the same base key keep separate values, 3 and 7, and
        // yesterday's 5 stays as stored.
        lasting.lSaveValue(7);
        assertEquals(3, (int) daily.lGetValue(0));
        assertEquals(7, (int) lasting.lGetValue(0));
        assertEquals(5, (int) PrefUtil.getValue(context, yesterday + "k", 0));

        PrefUtil.saveValue(context, "flag", true);
        PrefUtil.saveValue(context, "end", 12L);
        assertTrue(PrefUtil.getValue(context, "flag", false));
        assertEquals(12L, (long) PrefUtil.getValue(context, "end", 0L));
    }

    @Test
    public void rateFunctionsAtTheirCertainValues() {
        // At ads control 0 and 1, every rate call gives false or 0.
        for (int ctr = 0; ctr <= 1; ctr++) {
            StickUtil.setAdsCtr(ctr);
            assertFalse(StickUtil.defaultRateShowCenter(4));
            assertFalse(StickUtil.rateShowCenter(3));
            assertFalse(StickUtil.rateSwitchBanner());
            assertFalse(StickUtil.mistakeAction());
            assertEquals(0, StickUtil.rateShowCenterAds(2));
        }
        // At 5, the banner switch and center ads for 1 are on while 3 gives 0. The native mistake
        // rate is exactly 0.2 at 5 and 0.8 at 4, compared with zero tolerance.
        StickUtil.setAdsCtr(5);
        assertTrue(StickUtil.rateSwitchBanner());
        assertFalse(StickUtil.defaultRateShowCenter(4));
        assertTrue(StickUtil.rateShowCenterAds(1) != 0);
        assertEquals(0, StickUtil.rateShowCenterAds(3));
        assertEquals(0.2, StickUtil.nativeMistakeRate(), 0.0);
        StickUtil.setAdsCtr(4);
        assertEquals(0.8, StickUtil.nativeMistakeRate(), 0.0);
    }

    @Test
    public void productNamesAndAmounts() {
        // The number in a product id is not the gem count: money1600 names 35000 gems with amount
        // 198, while money100 has amount 1.
        assertEquals("购买100宝石", StickUtil.productNameByItemId("com.iap.money100"));
        assertEquals("购买35000宝石", StickUtil.productNameByItemId("com.iap.money1600"));
        assertEquals(1, StickUtil.productAmountByItemId("com.iap.money100"));
        assertEquals(198, StickUtil.productAmountByItemId("com.iap.money1600"));
        assertEquals("", StickUtil.productNameByItemId("com.iap.moneyads"));
        assertEquals(0, StickUtil.productAmountByItemId("com.iap.unknown"));
    }

    @Test
    public void analyticsGetEventsAndTheGameActivitysResumeAndPause() {
        // Built through a controller rather than startGame so that pause can be run. setup runs
        // create, start and resume.
        org.robolectric.android.controller.ActivityController<HuaweiActivity> controller =
                org.robolectric.Robolectric.buildActivity(HuaweiActivity.class).setup();
        StickUtil.onEvent2(controller.get(), "level_end", "level", 12);
        controller.pause();
        java.util.List<String> umeng = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            umeng.add(item.msg);
        }
        // Each check shows the whole Umeng list on failure. The event's parameters are logged as a
        // map, {level=12}.
        assertTrue(umeng.toString(), umeng.contains("onResume HuaweiActivity"));
        assertTrue(umeng.toString(), umeng.contains("onPause HuaweiActivity"));
        assertTrue(umeng.toString(), umeng.contains("onEvent level_end {level=12}"));
    }

    @Test
    public void smallPublicCalls() {
        HuaweiActivity game = startGame();
        assertEquals("火柴人", StickUtil.getAppName(game));
        assertEquals("版本号1.0", StickUtil.getVersionName());
        assertEquals("Huawei", StickUtil.getMetaData(game, "UMENG_CHANNEL"));
        assertTrue(StickUtil.isNetworkAvailable(game));
        assertEquals(-1, StickUtil.rateBuyCoinsAd());

        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without storage permissions both checks fail. Granting them is still not enough for the
        // splash, which also needs the protocol agreed.
        assertFalse(StickUtil.isGrantExternalPermissions(game, storage));
        assertFalse(StickUtil.canShowSplash(game));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        assertTrue(StickUtil.isGrantExternalPermissions(game, storage));
        assertFalse(StickUtil.canShowSplash(game));
        gamelib.protocal.SharedInfoService.getInstance(game).setIsAgreeProtocl(true);
        assertTrue(StickUtil.canShowSplash(game));

        StickUtil.statMainActivity(game, com.ixrilor.huochaiZZXX.huawei.MainActivity.class);
        Intent started = lastStarted(game, 0);
        assertEquals(com.ixrilor.huochaiZZXX.huawei.MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        StickUtil.showToast("你好");
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        StickUtil.onCuptureScreen();
        assertTrue(unity().contains("WqMenu.screenCapture()"));

        assertEquals(0, a_2.initA());
        assertEquals(0, a_2.getCode());
    }
}
