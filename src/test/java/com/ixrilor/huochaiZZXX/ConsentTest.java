/*
 * Robolectric tests of the first-launch consent flow. The launcher activity shows a consent
 * dialog, stores the agreement, asks for storage permissions and then opens the game activity
 * after a delay, while a later launch with permissions already granted skips the dialog. Other
 * tests check the plain consent dialog from ProtocalApi, and that the policy pages load filled-in
 * HTML into a WebView and close. All delays are simulated: the tests advance the main looper with
 * idleFor from GameTestBase, which also resets the game's statics before each test.
 */
package com.ixrilor.huochaiZZXX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.stick.StickConfig;
import com.ixrilor.huochaiZZX.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import gamelib.activity.HealthGameAnnouncementActivity;
import gamelib.protocal.ProtocalActivity;
import gamelib.protocal.ProtocalApi;
import huawei.HuaweiActivity;

public class ConsentTest extends GameTestBase {

    @Test
    public void firstLaunchAsksConsentThenPermissionsThenOpensTheGame() {
        // setup() runs create, start and resume, so the consent dialog is already showing when the
        // latest dialog is read.
        HealthGameAnnouncementActivity launcher = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView msg = dialog.findViewById(R.id.tv_msg);
        assertTrue(msg.getText().toString().startsWith("欢迎来到《火柴人》"));
        assertTrue(msg.getText().toString().contains("《服务条款》和《隐私政策》"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.permissions_2).getVisibility());

        // Clicking the terms link opens the policy page while the dialog stays up; the started
        // intent is read from the shadow activity's queue.
        dialog.findViewById(R.id.permissions_2).performClick();
        Intent terms = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ProtocalActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("service_policy.html", terms.getStringExtra("xml_path"));

        // One simulated second after OK is enough for the posted work to run: the dialog closes,
        // the agreement is stored, a log entry appears and the permission request is made.
        dialog.findViewById(R.id.btn_ok).performClick();
        idleFor(1000);
        assertFalse(dialog.isShowing());
        assertTrue(ProtocalApi.getIsAgreeProtocol(launcher));
        // The log list is passed as the failure message, so a failing run shows what was logged.
        assertFalse(ShadowLog.getLogsForTag("Umeng").toString(), ShadowLog.getLogsForTag("Umeng").isEmpty());
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);

        // The answer has one grant and one denial; the checks below show the game still opens with
        // a partial grant.
        launcher.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Draining the started queues here means the null check below sees only starts made after
        // the permission answer.
        lastStarted(launcher, 0);
        // Traced in time: nothing is started by 2900 ms after the answer, and the game intent is
        // there by 3100 ms.
        idleFor(2900);
        assertNull(lastStarted(launcher, 0));
        idleFor(200);
        Intent game = lastStarted(launcher, 0);
        assertEquals(HuaweiActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // A later launch, with the storage permissions granted by now, shows no dialog.
        ShadowAlertDialog.reset();
        // Granting the permissions that were asked makes the next launcher skip both the dialog
        // and the request, because the agreement is already stored from the first launch.
        shadowOf(launcher.getApplication()).grantPermissions(asked);
        HealthGameAnnouncementActivity again = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleFor(3100);
        assertEquals(HuaweiActivity.class.getName(), lastStarted(again, 0).getComponent().getClassName());

        // The consent-gated init ran before the game registered the channel: the game's start reaches it.
        assertTrue(ShadowLog.getLogsForTag("HiAd").isEmpty());
        // The ad tag stays empty until the game activity is built from the intent the launcher
        // sent; its first entry then is the init log line.
        Robolectric.buildActivity(HuaweiActivity.class, game).setup();
        assertTrue(ShadowLog.getLogsForTag("HiAd").get(0).msg.startsWith("initLog enable=true"));
    }

    @Test
    public void aLauncherRecreatedRightAfterTheAgreementOpensTheGameOnce() {
        // Granting every permission in StickConfig up front removes the permission step, leaving
        // only the consent dialog as a gate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StickConfig.permissions);
        ActivityController<HealthGameAnnouncementActivity> launcher = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup();
        HealthGameAnnouncementActivity first = launcher.get();
        idleFor(100);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
        idleFor(1000); // the agreement is stored
        // recreate destroys the first instance and builds a new one, so both instances could have
        // scheduled a game start.
        launcher.recreate(); // the device turns before the next check of the agreement
        idleFor(3100);
        // Each instance's queue is drained in full, counting every intent rather than just the
        // first; exactly one means only one of the two opened the game.
        int games = 0;
        for (Activity launched : new Activity[]{first, launcher.get()}) {
            while (shadowOf(launched).getNextStartedActivity() != null) {
                games++;
            }
        }
        assertEquals(1, games);
    }

    @Test
    public void plainConsentDialogNamesTheAppAndOpensThePolicy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag that the test can read
        // afterwards.
        final boolean[] agreed = {false};
        ProtocalApi.showProtocalDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                agreed[0] = true;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("《火柴人》是一款单机游戏。点击确定接受我们的条款和隐私保护政策。", shadowOf(dialog).getMessage().toString());
        // The positive button opens the policy page and, as the next checks show, brings the
        // dialog back instead of counting as agreement.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ProtocalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AlertDialog shownAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shownAgain.isShowing());
        // Here the negative button is the one that reaches the listener.
        shownAgain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(agreed[0]);
    }

    /**
     * Builds ProtocalActivity from the intent, takes the HTML last given to loadDataWithBaseURL,
     * then clicks close and checks that the page finishes before returning the HTML.
     */
    private static String pageOf(Intent intent) {
        ActivityController<ProtocalActivity> controller = Robolectric.buildActivity(ProtocalActivity.class, intent).setup();
        ProtocalActivity page = controller.get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_compontent));
        String html = web.getLastLoadDataWithBaseURL().data;
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        return html;
    }

    @Test
    public void policyPagesShowTheDevelopersContact() {
        // An intent without the "xml_path" extra yields the privacy page, as the assertions below
        // show.
        Intent privacy = new Intent();
        String html = pageOf(privacy);
        assertTrue(html.contains("隐私政策"));
        assertTrue(html.contains("开发者：ixrilor工作室"));
        assertTrue(html.contains("邮箱：ixrilor@example.com"));
        assertTrue(html.contains("QQ：123456"));
        // No "{name}" left in the page means its placeholders were replaced.
        assertFalse(html.contains("{name}"));

        Intent terms = new Intent().putExtra("xml_path", "service_policy.html");
        html = pageOf(terms);
        assertTrue(html.contains("服务条款"));
        assertTrue(html.contains("开发者：ixrilor工作室"));
    }
}
