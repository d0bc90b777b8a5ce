/*
 * Splash screen that shows an announcement image from assets, waits until the user accepts the
 * protocol, then starts StickConfig.mainActivity. Once the user accepts, enterGame runs the
 * StickUtil and OtherADS startup, checks runtime permissions and posts code_next_activity 3
 * seconds later. The launch needs both permissionOk and lastOk, and NextActivity.next also waits
 * until the activity is resumed. While agreement is pending, code_check_protocal polls the stored
 * flag every 500 ms.
 */
package gamelib.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.stick.LayoutUtil;
import com.google.stick.OtherADS;
import com.google.stick.StickConfig;
import com.google.stick.StickUtil;

import gamelib.protocal.ProtocalApi;
import gamelib.protocal.SharedInfoService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HealthGameAnnouncementActivity extends NextActivity {
    private static final int code_check_protocal = 111;
    private static final int code_next_activity = 110;
    /**
     * Several paths call next(): the poll, one or more delayed messages and onResume. This flag
     * makes sure the main activity starts only once.
     */
    public boolean once = false;
    private int permissionReqCount = 0;
    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity, and its messages run on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case code_check_protocal:
                    protocal_ok = ProtocalApi.getIsAgreeProtocol(HealthGameAnnouncementActivity.this);
                    if (!protocal_ok) {
                        // Removing before re-posting keeps at most one poll queued.
                        mHandler.removeMessages(code_check_protocal);
                        mHandler.sendEmptyMessageDelayed(code_check_protocal, 500);
                    } else {
                        next();
                    }
                    break;
                case code_next_activity:
                    // Marks that the 3-second wait after enterGame has passed.
                    lastOk = true;
                    next();
                    break;
            }
        }
    };
    /**
     * Set once nothing is left to request, or once the request dialog has been answered, whatever
     * the answer.
     */
    private boolean permissionOk = false;
    private boolean lastOk = false;
    final String Tag = "exit";

    @Override
    public void toNextActivity() {
        // If either flag is still false this call does nothing, and a later next() has to try
        // again.
        if (permissionOk && lastOk) {
            if (once) {
                return;
            }
            once = true;
            Intent intent = new Intent(this, StickConfig.mainActivity);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(Tag,"onCreate 2");
        LayoutUtil.renoBlackPart(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Log.e(Tag,"onCreate 1");

        initView();

        // With a stored agreement the dialog is skipped. Otherwise the accept button stores
        // agreement and enters the game, and the poll below calls next() once the stored flag
        // turns true.
        if (ProtocalApi.getIsAgreeProtocol(this)) {
            protocal_ok = true;
            enterGame();
        } else {
            protocal_ok = false;
            ProtocalApi.showProtocalDialog2(HealthGameAnnouncementActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedInfoService.getInstance(HealthGameAnnouncementActivity.this).setIsAgreeProtocl(true);
                    enterGame();
                }
            });

            mHandler.removeMessages(code_check_protocal);
            mHandler.sendEmptyMessageDelayed(code_check_protocal, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending poll and delayed launch so they never run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Can run twice, from the accept button and again from the permission result. Each run repeats
     * the startup calls and posts another delayed launch, and the once flag stops a second start.
     */
    private void enterGame() {
        StickUtil.real_init_app();

        // When a request has just been issued, this returns false, and permissionOk waits for
        // onRequestPermissionsResult.
        if (isGrantExternalRW(this)) {
            permissionOk = true;
        }

        OtherADS.init_enter_game();
        mHandler.sendEmptyMessageDelayed(code_next_activity, 3000);
    }

    private void initView() {
        Bitmap bitmap = null;
        try {
            // A missing asset raises IOException, which is caught here and leaves the image view
            // empty.
            InputStream ins = getAssets().open("health_game_announcement.png");
            if (ins != null) {
                bitmap = BitmapFactory.decodeStream(ins);
                ins.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(this);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setLayoutParams(lp);

        layout.addView(imageView);

        setContentView(layout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in isGrantExternalRW. permissionOk is set whatever
        // grantResults hold, so a denial does not block the launch.
        if (requestCode == 1) {
            ArrayList<String> noPermission = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                Log.e("unity", permission + " -  2");
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    noPermission.add(permission);
                }
            }
            permissionOk = true;
            enterGame();
        }
    }


    private void askPermissions(String[] permissions) {
        Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        finish();
    }

    public String[] myPermissions() {
        return StickConfig.permissions;
    }

    /**
     * Permissions that isGrantExternalRW never asks for, even when they are not granted.
     */
    public static ArrayList<String> noNeedRequest = new ArrayList<String>();
    /**
     * Static, so the runtime request is shown at most once per process, even for a new instance of
     * this activity.
     */
    static boolean request_once = false;
    static boolean protocal_ok = false; //用户是否已同意协议

    static {
        noNeedRequest.add("android.permission.SYSTEM_ALERT_WINDOW");
        noNeedRequest.add("android.permission.MOUNT_UNMOUNT_FILESYSTEMS");
        noNeedRequest.add("android.permission.READ_PHONE_STATE");
        noNeedRequest.add("vivo.game.permission.OPEN_JUMP_INTENTS");
        noNeedRequest.add("android.permission.REQUEST_INSTALL_PACKAGES");
        noNeedRequest.add("com.bbk.account.permission.READ_ACCOUNTINFO");
    }

    /**
     * Exact, case-sensitive match against noNeedRequest.
     */
    private boolean isNoNeed(String permission) {
        for (String x : noNeedRequest) {
            if (x.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true below API 23 or when StickConfig.permissions is empty. Example on API 26 or
     * higher: two listed permissions, one granted and one missing and not in noNeedRequest, so
     * only the missing one is requested and the method returns false.
     */
    public boolean isGrantExternalRW(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        String[] permissions = myPermissions();
        if (permissions.length == 0) {
            return true;
        }

        ArrayList<String> needRequest = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !isNoNeed(permission)) {
                needRequest.add(permission);
            }
        }

        // 仅在 API 26 及以上且有未授予的权限时才申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && needRequest.size() > 0) {
            String[] request = new String[needRequest.size()];
            for (int i = 0; i < needRequest.size(); i++) {
                request[i] = needRequest.get(i);
            }
            if (!request_once) {
                activity.requestPermissions(request, 1);
                request_once = true;
            }
            return false;
        }

        // Also reached on API 23 to 25 when permissions are missing, so those count as granted
        // here.
        return true;
    }
}
