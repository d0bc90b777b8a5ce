/*
 * Runs the app once, from launch to the game screen, and prints each step. The steps are the
 * consent dialog, the permission grant, the switch to the game activity, a banner, the free-gems
 * call and an unpaid purchase, then the texts on screen and a PNG screenshot. Between steps,
 * idleFor runs the main looper so that posted work and delays, such as the launcher's 3 s wait,
 * are done before the next read.
 */
package com.ixrilor.huochaiZZXX;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.stick.StickUtil;
import com.ixrilor.huochaiZZX.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import gamelib.activity.HealthGameAnnouncementActivity;

/**
 * The program's start (mvn -q -Prun test): Robolectric plays Android and the player, this class
 * plays the Unity game's calls, and prints what the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class RunGame extends GameTestBase {

    /**
     * Walks the tree depth-first in child order. isShown also needs every ancestor to be visible,
     * so the text of a hidden parent's children is skipped even though the walk still descends
     * into them.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void play() throws Exception {
        System.out.println("== launch " + HealthGameAnnouncementActivity.class.getSimpleName());
        HealthGameAnnouncementActivity launcher = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        // getLatestAlertDialog gives the last dialog shown, so this is the consent dialog only
        // because setup has shown nothing after it.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("consent: " + ((TextView) consent.findViewById(R.id.tv_msg)).getText());
        System.out.println("== agree");
        consent.findViewById(R.id.btn_ok).performClick();
        idleFor(1000);
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        System.out.println("permissions asked: " + String.join(", ", asked));
        // Answers request code 1 with two grants, matched by position to the names in asked.
        launcher.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        lastStarted(launcher, 0);
        idleFor(3000);
        Intent next = lastStarted(launcher, 0);
        System.out.println("in front after 3 s: " + next.getComponent().getClassName());

        // The game activity is built with the intent the launcher started, so any extras the
        // launcher put on it reach the game.
        Activity game = Robolectric.buildActivity(huawei.HuaweiActivity.class, next).setup().get();
        idleFor(600);
        System.out.println("== Unity: postShowBanner, showFreeGems, postBuy(com.iap.money100)");
        StickUtil.postShowBanner();
        idleFor(200);
        StickUtil.showFreeGems();
        StickUtil.postBuy("com.iap.money100");
        idleFor(600);
        Intent cashier = lastStarted(game, huawei.HuaweiActivity.code_iap_purchase);
        System.out.println("cashier opened for " + cashier.getStringExtra("productId") + "; the player leaves it unpaid");
        // The answer is a copy of the cashier intent with RESULT_OK. It therefore carries the
        // cashier's own extras, including the returnCode it was started with, and no purchase data
        // of its own.
        shadowOf(game).receiveResult(cashier, Activity.RESULT_OK, new Intent(cashier));
        idle();

        View decor = game.getWindow().getDecorView();
        System.out.println("screen:");
        printTexts(decor);
        System.out.println("Unity was sent: " + unity());

        // The decor has a size here thanks to the 800x480 dp landscape config, and NATIVE graphics
        // mode makes draw write real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/game.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored. The path target/game.png is
            // relative to the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
