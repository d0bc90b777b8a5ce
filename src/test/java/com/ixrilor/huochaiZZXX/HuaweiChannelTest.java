/*
 * Robolectric tests of the Huawei channel. Starting the game activity installs HuaweiApi as
 * StickUtil.iApi and starts sign-in for result; the sign-in answer then either shows the account
 * icon or a dialog that signs in again. Purchases go from StickUtil.postBuy to a cashier intent
 * whose result the test answers. Delivery is seen in the messages unity() collects, and an empty
 * owned-purchases list shows that the items were consumed. Iap.setPaying decides here whether a
 * purchase counts as paid.
 */
package com.ixrilor.huochaiZZXX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.stick.StickUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.ixrilor.huochaiZZXX.huawei.HuaweiApi;
import com.ixrilor.huochaiZZXX.huawei.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import gamelib.protocal.ProtocalActivity;
import huawei.HuaweiActivity;
import huawei.auth.AuthActivity;

public class HuaweiChannelTest extends GameTestBase {

    /**
     * Asks the IAP client for owned purchases and reads the task result at once; an empty list
     * means every purchase was consumed.
     */
    private static List<String> owned(Activity activity) {
        return Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult().getInAppPurchaseDataList();
    }

    /**
     * Buys itemId through StickUtil and answers the cashier page.
     */
    private static void buy(HuaweiActivity game, String itemId) {
        // 600 ms lets the buy request reach the cashier start, and lastStarted checks the purchase
        // request code.
        StickUtil.postBuy(itemId);
        idleFor(600);
        Intent cashier = lastStarted(game, HuaweiActivity.code_iap_purchase);
        // The answer's data is a copy of the cashier intent, so it carries the same product extras
        // back.
        shadowOf(game).receiveResult(cashier, Activity.RESULT_OK, new Intent(cashier));
        idle();
    }

    /**
     * Reads a declared field by reflection; pass a null owner for a static field.
     */
    private static Object field(Object owner, Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void gameActivityStartsTheChannelAndTheSignIn() {
        HuaweiActivity game = startGame();
        assertTrue(StickUtil.iApi instanceof HuaweiApi);
        Intent signIn = lastStarted(game, HuaweiActivity.code_login_auth);
        assertEquals("com.huawei.hms.account.SIGN_IN", signIn.getAction());
        assertTrue(StickUtil.isRewardReady());
    }

    @Test
    public void signInShowsTheAccountIconWhichOpensTheAccountScreen() throws Exception {
        HuaweiActivity game = startGame();
        Intent signIn = lastStarted(game, HuaweiActivity.code_login_auth);
        // An OK result with an "authorizationCode" extra; after 600 ms the stored auth result
        // holds that code.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("authorizationCode", "code-1"));
        idleFor(600);
        assertEquals("code-1", HuaweiIdAuthManager.getAuthResult().getAuthorizationCode());
        // The icon is reached through the static holder in CancellationAuth, and being attached to
        // a window means it is on screen.
        Object holder = field(null, huawei.CancellationAuth.class, "dvh");
        View icon = (View) field(holder, gamelib.view.DrawableViewHolder.class, "ivIcon");
        assertTrue(icon.isAttachedToWindow());

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point inside the view form a tap that reaches its
        // click handling.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(AuthActivity.class.getName(), lastStarted(game, 0).getComponent().getClassName());

        StickUtil.triggerAuthIcon(false);
        idle();
        assertFalse(icon.isAttachedToWindow());
    }

    @Test
    public void failedSignInTellsThePlayerWhoCanSignInAgain() {
        HuaweiActivity game = startGame();
        Intent signIn = lastStarted(game, HuaweiActivity.code_login_auth);
        // A cancelled sign-in shows the dialog; its positive button starts sign-in again, and
        // lastStarted asserts the request code.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("华为帐号"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        lastStarted(game, HuaweiActivity.code_login_auth);

        // postLogin starts sign-in again directly, without idling.
        StickUtil.postLogin();
        lastStarted(game, HuaweiActivity.code_login_auth);
    }

    @Test
    public void paidPurchaseIsConsumedAndDelivered() {
        HuaweiActivity game = startGame();
        Iap.setPaying(true);
        buy(game, "com.iap.money200");
        assertEquals(Collections.singletonList("IAPManager.onBuySuccess(com.iap.money200)"), unity());
        assertTrue(owned(game).isEmpty());
    }

    @Test
    public void unpaidPurchaseDeliversNothing() {
        HuaweiActivity game = startGame();
        // Paying is left off here, so the purchase is unpaid.
        buy(game, "com.iap.money400");
        assertTrue(unity().isEmpty());
        assertTrue(owned(game).isEmpty());
    }

    @Test
    public void undeliveredPurchasesAreDeliveredOnce() {
        // The panel's buy is paid but its result is never answered, so the purchase stays owned
        // and undelivered.
        Iap.setPaying(true);
        // Paid from the button panel, which reads no purchase result.
        MainActivity panel = Robolectric.buildActivity(MainActivity.class).setup().get();
        findByText(panel.getWindow().getDecorView(), "购买100宝石").performClick();
        idleFor(600);
        HuaweiActivity game = startGame();
        // Calling it twice still delivers once: the first call consumes the owned purchase, so the
        // second finds nothing.
        StickUtil.handleDropOrder();
        StickUtil.handleDropOrder();
        assertEquals(Collections.singletonList("IAPManager.onBuySuccess(com.iap.money100)"), unity());
        assertTrue(owned(game).isEmpty());

        // Paid in the game, but its answer never came; buying it again answers 60051, which
        // delivers the owned one.
        StickUtil.postBuy("com.iap.money800");
        idleFor(600);
        buy(game, "com.iap.money800");
        assertEquals(Arrays.asList("IAPManager.onBuySuccess(com.iap.money100)",
                "IAPManager.onBuySuccess(com.iap.money800)"), unity());
        assertTrue(owned(game).isEmpty());
    }

    @Test
    public void accountScreenLinksAndCancelAuthorization() {
        HuaweiActivity game = startGame();
        Intent signIn = lastStarted(game, HuaweiActivity.code_login_auth);
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("authorizationCode", "code-2"));
        // The account screen is built right after the sign-in result, without idling.
        AuthActivity account = Robolectric.buildActivity(AuthActivity.class).setup().get();

        account.findViewById(com.ixrilor.huochaiZZXX.huawei.R.id.ll_service).performClick();
        Intent terms = lastStarted(account, 0);
        assertEquals(ProtocalActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("service_policy.html", terms.getStringExtra("xml_path"));
        account.findViewById(com.ixrilor.huochaiZZXX.huawei.R.id.ll_privacy).performClick();
        // The privacy link starts the page with no "xml_path" extra.
        assertNull(lastStarted(account, 0).getStringExtra("xml_path"));

        account.findViewById(com.ixrilor.huochaiZZXX.huawei.R.id.ll_cancellation).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("《火柴人》为单机游戏"));
        // Confirming clears the stored auth result and finishes the game activity.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(HuaweiIdAuthManager.getAuthResult());
        assertTrue(game.isFinishing());

        account.findViewById(com.ixrilor.huochaiZZXX.huawei.R.id.ll_back).performClick();
        assertTrue(account.isFinishing());
    }

    @Test
    public void mainActivityBuyButtonStartsThePurchase() {
        MainActivity panel = Robolectric.buildActivity(MainActivity.class).setup().get();
        findByText(panel.getWindow().getDecorView(), "购买100宝石").performClick();
        idleFor(600);
        // lastStarted checks the purchase request code, and the intent carries the product id.
        Intent cashier = lastStarted(panel, HuaweiActivity.code_iap_purchase);
        assertEquals("com.iap.money100", cashier.getStringExtra("productId"));
    }
}
