/*
 * Shows a floating icon that opens AuthActivity, and supplies the dialog listener that cancels
 * account authorization through HuaweiApi. Icon state is static and shared, so a delayed show and
 * a hide must not overlap.
 */
package huawei;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.stick.LayoutUtil;
import com.ixrilor.huochaiZZXX.huawei.HuaweiApi;

import gamelib.view.DrawableViewHolder;

import huawei.auth.AuthActivity;

public class CancellationAuth implements DialogInterface.OnClickListener {
    static boolean isShowing = false;
    static DrawableViewHolder dvh;
    static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The holder is built on the first call only, 50 dp from the right edge and 60 dp down, and
     * later calls reuse it. The show runs after delay on the main thread and rechecks isShowing,
     * so two quick calls show the icon once.
     */
    public static void postShowCancellationAuthIcon(Activity activity, long delay) {
        if (isShowing) return;

        if (dvh == null) {
            int y = LayoutUtil.dip2px(activity, 60);
            int x = LayoutUtil.getScreenWidth(activity) - LayoutUtil.dip2px(activity, 50);
            dvh = new DrawableViewHolder(activity, "cancellation.png", 30, new Point(x, y));
            dvh.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AuthActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing) return;
                isShowing = true;
                dvh.postShowView();
            }
        }, delay);
    }

    public static void postHideIcon() {
        // Removes every pending callback first, so a delayed show queued earlier is dropped even
        // when the icon is not yet visible.
        handler.removeCallbacksAndMessages(null);
        if (dvh == null) return;
        if (!isShowing) return;
        dvh.postHideView();
        isShowing = false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HuaweiApi.cancelAuthorization();
    }
}
