/*
 * Shows the privacy consent prompt in one of two dialogs, and offers resource-lookup and
 * screen-size helpers. Both dialogs insert the app name into a static Chinese message template and
 * open ProtocalActivity to show policy pages. The accept action is handed back to the caller's
 * listener. showProtocalDialog2 keeps its dialog in the static dialog field so that the inflated
 * buttons can dismiss it.
 */
package gamelib.protocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.stick.StickConfig;
import com.google.stick.StickUtil;
import com.ixrilor.huochaiZZX.R;

public class ProtocalApi {

    private static final String Tag = "ProtocalApi";

    static Dialog dialog;

    /**
     * Looks up a resource by name at run time in the app's own package; the platform returns 0
     * when no resource of that name and type exists.
     */
    public static int getIdResourceId(Context ctx, String viewId) {
        return ctx.getResources().getIdentifier(viewId, "id", ctx.getPackageName());
    }

    public static int getLayoutResourceId(Context ctx, String viewId) {
        return ctx.getResources().getIdentifier(viewId, "layout", ctx.getPackageName());
    }

    public static int getStyleResourceId(Context ctx, String viewId) {
        return ctx.getResources().getIdentifier(viewId, "style", ctx.getPackageName());
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
        // 22.5, plus 0.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context ctx) {
        return getDisplayMetrics(ctx).widthPixels;
    }

    /**
     * With a null context or no window service the metrics stay unfilled, so widthPixels, and
     * getScreenWidth with it, are 0.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(dm);
            }
        }
        return dm;
    }

    public static void showProtocalDialog(final Activity activity, DialogInterface.OnClickListener okListener) {
        Log.e(Tag, "showProtocalDialog ");
        new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(msg = String.format(msg, StickUtil.getAppName(activity)))
                .setPositiveButton("隐私政策", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An AlertDialog button dismisses its dialog, so the prompt is shown again
                        // before the policy page opens and is still there when the user comes
                        // back.
                        showProtocalDialog(activity, okListener);
                        Intent intent = new Intent(activity, ProtocalActivity.class);
                        activity.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .setNegativeButton("确定", okListener)
                .show();
    }

    private static String msg = "《%s》是一款单机游戏。点击确定接受我们的条款和隐私保护政策。";

    public static void showProtocalDialog2(final Activity activity, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        final LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dynamic_permissions_layout, null);
        // Outside the Huawei channel the terms-of-service link is hidden and patch is emptied, so
        // the message names only the privacy policy.
        if (!"Huawei".equals(StickConfig.UMENG_CHANNEL)) {
            patch = "";
            v.findViewById(R.id.permissions_2).setVisibility(View.GONE);
        }

        TextView tv = v.findViewById(R.id.tv_msg);

        tv.setText(String.format(msg2, StickUtil.getAppName(activity), patch));

        v.findViewById(R.id.permissions_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProtocalActivity.class);
                activity.startActivity(intent);
            }
        });
        // Opens the same activity with service_policy.html, which also turns off its 200% text
        // zoom.
        v.findViewById(R.id.permissions_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProtocalActivity.class);
                intent.putExtra("xml_path", "service_policy.html");
                activity.startActivity(intent);
            }
        });

        View.OnClickListener okClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The caller's listener runs one second after the dialog closes, on the main
                // thread, with a null dialog and which set to 0, so it must not rely on either
                // argument.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        okListener.onClick(null,0);
                    }
                }, 1000);
            }
        };

        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining ends the whole process.
                System.exit(0);
                activity.finish();
            }
        };

        v.findViewById(R.id.btn_ok).setOnClickListener(okClick);
        v.findViewById(R.id.btn_cancel).setOnClickListener(cancelClick);

        // dialog is assigned only here, after the listeners are set; they read it at click time,
        // when it already holds this dialog.
        dialog = builder.setView(v).setCancelable(false).show();

    }

    private static String msg2 = "欢迎来到《%s》。我们非常重视您的个人信息保护,在您进入游戏之前,请阅读并同意我们的%s《隐私政策》说明,同意才可进入游戏哦。";
    private static String patch = "《服务条款》和";

    public static boolean getIsAgreeProtocol(Context ctx) {
        // Reads the stored consent flag; nothing in this class writes it.
        return SharedInfoService.getInstance(ctx).getIsAgreeProtocol();
    }


}
