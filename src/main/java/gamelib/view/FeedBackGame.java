/*
 * Keeps one shared floating feedback icon near the right edge, 100 dp from the top. A tap on it
 * shows the feedback address from StickConfig in a dialog.
 */
package gamelib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import com.google.stick.LayoutUtil;
import com.google.stick.StickConfig;

public class FeedBackGame {
    static DrawableViewHolder dvh;

    public static void postShowFeedBackIcon(final Activity activity, long delay) {
        // The icon and its click listener are built on the first call only; later calls reuse
        // them, along with the first call's activity.
        if (dvh == null) {
            int top_px = LayoutUtil.dip2px(activity, 100);
            dvh = new DrawableViewHolder(activity, new Point(-100, top_px));
            dvh.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(activity)
                            .setMessage(StickConfig.feed_back_email)
                            .setPositiveButton("确定", null)
                            .show();
                }
            });
        }

        // new Handler() uses the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dvh.postShowView();
            }
        }, delay);
    }

    public static void postHideFeedBackIcon() {
        // dvh is set only by postShowFeedBackIcon, so that method must have been called first.
        dvh.postHideView();
    }
}
