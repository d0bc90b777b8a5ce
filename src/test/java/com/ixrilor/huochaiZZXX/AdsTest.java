/*
 * Robolectric tests that start the game activity through GameTestBase and drive ads, free gems,
 * the feedback icon and the banner holders through StickUtil and the view classes. They advance
 * the main looper with idle and idleFor so that posted work finishes. Checks read views by
 * resource id from the decor view, the daily counters in preferences, toasts, dialogs and the list
 * unity() returns. Many idleFor lengths sit just before or after the moment an ad shows, loads or
 * hides, so changing those delays in the ad code changes which asserts pass.
 */
package com.ixrilor.huochaiZZXX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.rope.api.RewardCallback;
import com.google.stick.LayoutUtil;
import com.google.stick.PrefUtil;
import com.google.stick.StickConfig;
import com.google.stick.StickUtil;
import com.ixrilor.huochaiZZXX.huawei.HuaweiApi;
import com.ixrilor.huochaiZZXX.huawei.R;
import com.mellatro.NativeHolder;
import com.mellatro.ViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import gamelib.view.FeedBackGame;
import huawei.HuaweiActivity;
import util.DailyCounterUtil;

public class AdsTest extends GameTestBase {

    /**
     * Today's banner count under key_daily_banner_counter; the PrefUtil is daily, so it reads
     * today's key.
     */
    private static PrefUtil bannerCounter(Activity game) {
        return new PrefUtil(game, "key_daily_banner_counter", true);
    }

    private static int gravityOf(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Resource id the ImageView's drawable was created from, read through its Robolectric shadow.
     */
    private static int createdFrom(ViewGroup decor, int imageViewId) {
        return shadowOf(((ImageView) decor.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends one touch at (x, y), with equal down and event times.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void bannerLoadsInTheDecorViewAndMovesLeftAndBack() {
        HuaweiActivity game = startGame();
        View banner = LayoutUtil.getDecorView(game).findViewById(R.id.huawei_pps_banner_view);
        // The banner container is empty until a banner is shown.
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        StickUtil.postShowBanner();
        idleFor(200);
        assertNotNull(findByText(banner, "Ad " + HuaweiApi.banner_pos_id));
        // One show counts one load for today.
        assertEquals(1, (int) bannerCounter(game).lGetValue(0));

        StickUtil.postSwitchBanner();
        idleFor(200);
        // These are the gravities HuaweiApi.moveBanner sets for switch and reset.
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, gravityOf(banner));
        StickUtil.postResetBanner();
        idleFor(200);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravityOf(banner));
    }

    @Test
    public void bannerLoadsAtMostTwentyTimesADay() {
        HuaweiActivity game = startGame();
        ViewGroup banner = LayoutUtil.getDecorView(game).findViewById(R.id.huawei_pps_banner_view);
        // From 19, one more load is allowed and brings the count to 20. At 20, the next show loads
        // nothing and the count stays at 20, so the cap is twenty loads a day.
        bannerCounter(game).lSaveValue(19);
        StickUtil.postShowBanner();
        idleFor(200);
        assertEquals(1, banner.getChildCount());
        assertEquals(20, (int) bannerCounter(game).lGetValue(0));

        banner.removeAllViews();
        StickUtil.postShowBanner();
        idleFor(200);
        assertEquals(0, banner.getChildCount());
        assertEquals(20, (int) bannerCounter(game).lGetValue(0));
    }

    @Test
    public void interNativeAndRecommendShowOneAdOverlayWhichCloseOrClickHides() {
        HuaweiActivity game = startGame();
        ViewGroup decor = LayoutUtil.getDecorView(game);
        StickUtil.postShowInter();
        idleFor(600);
        View overlay = decor.findViewById(R.id.huawei_native_root);
        // Inter, native and recommend share one overlay, added directly to the decor view.
        assertSame(decor, overlay.getParent());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Ad " + HuaweiApi.native_pos_id, text(overlay, R.id.ad_title_tv));
        assertEquals("广告", text(overlay, R.id.ad_label_tv));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.ad_download_btn).getVisibility());
        // Asked again while it shows: the same overlay stays, nothing is stacked.
        StickUtil.postShowNative();
        idleFor(600);
        assertSame(overlay, decor.findViewById(R.id.huawei_native_root));
        // The unlike button hides the overlay by making it GONE, not by removing it.
        overlay.findViewById(R.id.unlike_iv).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        StickUtil.postShowNative();
        idleFor(600);
        overlay = decor.findViewById(R.id.huawei_native_root);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.findViewById(R.id.ad_root_layout).performClick();
        // After a click, the overlay stays visible for more than 900 ms and at most 1000 ms of
        // idling, then hides.
        idleFor(900);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idleFor(100);
        assertEquals(View.GONE, overlay.getVisibility());

        StickUtil.postTriggerRecommend();
        idle();
        assertEquals(View.VISIBLE, decor.findViewById(R.id.huawei_native_root).getVisibility());
        // Counts decor children that carry the overlay id, to show that recommend reused the one
        // overlay.
        int overlays = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            overlays += decor.getChildAt(i).getId() == R.id.huawei_native_root ? 1 : 0;
        }
        assertEquals(1, overlays);
    }

    @Test
    public void rewardVideoRewardsTheCallbackOrElseUnity() {
        startGame();
        assertTrue(StickUtil.isRewardReady());
        final int[] rewards = {0};
        StickUtil.postShowVedio(new RewardCallback() {
            @Override
            public void onRewardSuccess() {
                rewards[0]++;
            }

            @Override
            public void onRewardFailed(String toastString) {
                fail(toastString);
            }
        });
        // With a callback, the reward goes to the callback once and nothing reaches unity().
        idleFor(600);
        assertEquals(1, rewards[0]);
        assertTrue(unity().isEmpty());

        idleFor(600); // the next video has loaded
        assertTrue(StickUtil.isRewardReady());
        // Without a callback, the reward shows up as a single success entry in unity(), and the
        // earlier callback is not called again.
        StickUtil.postShowRewardAds(0);
        idleFor(1100);
        assertEquals(Collections.singletonList("WqMenu.onRewardSuccess()"), unity());
        assertEquals(1, rewards[0]);
    }

    @Test
    public void rewardAdsBeforeTheNextVideoHasLoadedToastAndTellUnityTheyFailed() {
        startGame();
        StickUtil.postShowVedio();
        idleFor(200);
        // Asked 200 ms after the first video, whose reward is recorded first. This request waits
        // without a toast, then gives up between 300 and 500 ms later with the no-ad toast and a
        // failed entry.
        StickUtil.postShowRewardAds(0);
        idleFor(300); // the video has been shown, the next one is not loaded yet
        assertFalse(StickUtil.isRewardReady());
        assertNull(ShadowToast.getTextOfLatestToast());
        idleFor(200);
        assertEquals("暂时无广告，请稍候再试！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("WqMenu.onRewardSuccess()", "WqMenu.onRewardFailed()"), unity());
        idle();
        // The next video still loads afterwards.
        assertTrue(StickUtil.isRewardReady());
    }

    @Test
    public void freeGemsIconOpensTheDialogWhichPaysMoreForEachOfThreeDailyClaims() {
        HuaweiActivity game = startGame();
        ViewGroup decor = LayoutUtil.getDecorView(game);
        int before = decor.getChildCount();
        StickUtil.postShowFreeGemsIcon();
        // The icon is added as the last child of the decor view.
        assertEquals(before + 1, decor.getChildCount());
        ImageView icon = (ImageView) decor.getChildAt(before);
        // The pulse (alpha 0.3 <-> 1) has started; Robolectric plays an endless animator only once.
        assertEquals(0.3f, icon.getAlpha(), 0.001f);
        idle();

        icon.performClick();
        idle();
        assertNotNull(decor.findViewById(R.id.iv_stick_man_free_gems_bg));
        // Declining closes the dialog without counting a claim.
        decor.findViewById(R.id.iv_stick_man_free_gems_no).performClick();
        assertNull(decor.findViewById(R.id.iv_stick_man_free_gems_bg));
        assertEquals(0, DailyCounterUtil.dailyFreeGemsCounter(game));

        int[] backgrounds = {R.drawable.stick_man_gems_11, R.drawable.stick_man_gems_12, R.drawable.stick_man_gems_13};
        int paid = 0;
        // Each claim shows backgrounds 11, 12 and 13 in turn and adds 2, 4 and 6 buy entries, so
        // the running totals are 2, 6 and 12 with nothing else in unity(). The daily counter
        // follows the claim number.
        for (int claim = 0; claim < 3; claim++) {
            StickUtil.showFreeGems();
            assertEquals(backgrounds[claim], createdFrom(decor, R.id.iv_stick_man_free_gems_bg));
            ShadowToast.reset();
            decor.findViewById(R.id.iv_stick_man_free_gems_yes).performClick();
            idleFor(1200); // video shown, next video loaded
            paid += 2 * (claim + 1); // 200, 400, 600 gems
            assertEquals(paid, Collections.frequency(unity(), "IAPManager.onBuySuccess(com.iap.moneyads)"));
            assertEquals(paid, unity().size());
            assertEquals("钻石奖励已发放！", ShadowToast.getTextOfLatestToast());
            assertEquals(claim + 1, DailyCounterUtil.dailyFreeGemsCounter(game));
            assertNull(decor.findViewById(R.id.iv_stick_man_free_gems_bg));
        }

        // After three claims the dialog still opens on the last background, but without the yes
        // button.
        StickUtil.showFreeGems();
        assertEquals(View.GONE, decor.findViewById(R.id.iv_stick_man_free_gems_yes).getVisibility());
        assertEquals(R.drawable.stick_man_gems_13, createdFrom(decor, R.id.iv_stick_man_free_gems_bg));

        StickUtil.postHideFreeGemsIcon();
        idle();
        assertEquals(-1, decor.indexOfChild(icon));
    }

    @Test
    public void freeGemsClaimWithNoVideoFailsAndTheNextRewardIsUnitys() {
        String slot = HuaweiApi.video_pos_id;
        HuaweiApi.video_pos_id = ""; // a slot that is never filled
        try {
            HuaweiActivity game = startGame();
            // Without a video, the claim only shows a toast and pays nothing.
            StickUtil.showFreeGems();
            LayoutUtil.getDecorView(game).findViewById(R.id.iv_stick_man_free_gems_yes).performClick();
            idleFor(600);
            assertEquals("暂时无广告，请稍候再试！", ShadowToast.getTextOfLatestToast());
            assertTrue(unity().isEmpty());
            // The failed claim leaves no callback waiting, so the next reward failure shows up in
            // unity().
            StickUtil.postShowRewardAds(0);
            idleFor(600);
            assertEquals(Collections.singletonList("WqMenu.onRewardFailed()"), unity());
        } finally {
            HuaweiApi.video_pos_id = slot;
        }
    }

    @Test
    public void feedbackIconTapShowsTheEmailAndADragMovesIt() throws Exception {
        HuaweiActivity game = startGame();
        FeedBackGame.postShowFeedBackIcon(game, 0);
        idle();
        FeedBackGame.postShowFeedBackIcon(game, 0); // again, as on a second resume
        idle();
        // Reaches the floating icon by reading the private static dvh and its ivIcon through
        // reflection; renaming either field breaks this test.
        java.lang.reflect.Field dvh = FeedBackGame.class.getDeclaredField("dvh");
        java.lang.reflect.Field ivIcon = gamelib.view.DrawableViewHolder.class.getDeclaredField("ivIcon");
        dvh.setAccessible(true);
        ivIcon.setAccessible(true);
        View icon = (View) ivIcon.get(dvh.get(null));
        assertTrue(icon.isAttachedToWindow());

        // A down and an up at the same point count as a tap, which opens a dialog showing the
        // feedback email.
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        touch(icon, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(StickConfig.feed_back_email, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ShadowAlertDialog.reset();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        int x = lp.x;
        int y = lp.y;
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        // A move of 40 px on each axis drags the icon instead: both window coordinates change and
        // no dialog opens.
        touch(icon, MotionEvent.ACTION_MOVE, 45, 45);
        touch(icon, MotionEvent.ACTION_UP, 45, 45);
        idle();
        lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertNotEquals(x, lp.x);
        assertNotEquals(y, lp.y);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        FeedBackGame.postHideFeedBackIcon();
        idle();
        // Hiding takes the icon's window away.
        assertFalse(icon.isAttachedToWindow());
    }

    @Test
    public void bannerHoldersShowOneBannerAtTheTopOrBottomOrInTheirOwnWindow() {
        HuaweiActivity game = startGame();
        ViewGroup decor = LayoutUtil.getDecorView(game);
        ViewHolder top = new ViewHolder(game, true);
        ViewHolder bottom = new ViewHolder(game, false);
        // Each ViewHolder puts its own container in the decor view, at the top center or the
        // bottom center.
        assertSame(decor, top.getParent().getParent());
        assertSame(decor, bottom.getParent().getParent());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravityOf(top.getParent()));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravityOf(bottom.getParent()));
        View first = new TextView(game);
        View second = new TextView(game);
        top.showBanner(first);
        // A second banner replaces the first, so the container holds one child.
        top.showBanner(second);
        assertEquals(1, top.getParent().getChildCount());
        assertSame(second, top.getParent().getChildAt(0));
        // triggerView(true) makes the container GONE once the posted work runs.
        top.triggerView(true);
        idle();
        assertEquals(View.GONE, top.getParent().getVisibility());
        top.hideBanner();
        assertEquals(0, top.getParent().getChildCount());

        NativeHolder holder = new NativeHolder(game);
        idle();
        // NativeHolder's container gets a window of its own once the posted work runs.
        FrameLayout window = holder.getParent();
        assertTrue(window.isAttachedToWindow());
        assertFalse(window.getParent() instanceof View); // a window of its own, not in the decor view
        holder.showBanner(first);
        assertSame(first, window.getChildAt(0));
        holder.hideBanner();
        assertEquals(0, window.getChildCount());
    }
}
