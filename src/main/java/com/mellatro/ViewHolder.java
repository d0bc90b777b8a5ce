package com.mellatro;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Overlays a banner container on the activity's decor view, centered horizontally at the top or
 * bottom as chosen at construction, with a width equal to the shorter screen side so it fits in
 * either orientation. showBanner and hideBanner change its content, while triggerView changes only
 * its visibility and posts that change to the UI thread.
 */
public class ViewHolder {
    public FrameLayout parent;
    FrameLayout.LayoutParams ban_par, params;

    Activity mActivity;
    private boolean bannerTop;

    public ViewHolder(Activity content, boolean bannerTop) {
        this.mActivity = content;
        this.bannerTop = bannerTop;
        initParams();
    }

    public void showBanner(View view) {
        Log.e("banner_holder_ads_", "showBanner");
        // Each call replaces the previous banner rather than stacking it.
        parent.removeAllViews();
        parent.addView(view);
    }

    public void triggerView(boolean hideView) {
        if (parent != null) {
            // runOnUiThread runs the change at once when called on the UI thread and queues it
            // when called from any other thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hideView) {
                        parent.setVisibility(View.GONE);
                    } else {
                        parent.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public FrameLayout getParent() {
        return parent;
    }

    public void hideBanner() {
        parent.removeAllViews();
    }

    private void initParams() {
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // These are raw display sizes in pixels; taking the smaller one gives, for example, 1080
        // on a 1920 by 1080 screen in either orientation.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int useWidth = 0;
        if (screenHeight < screenWidth) {
            useWidth = screenHeight;
        } else {
            useWidth = screenWidth;
        }

        params.width = useWidth;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (bannerTop) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        ban_par = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (bannerTop) {
            ban_par.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            ban_par.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        ban_par.width = params.width;
        parent = new FrameLayout(mActivity);
        parent.setLayoutParams(ban_par);

        // The decor view places the container with params, whose width is the computed side and
        // whose gravity sets top or bottom.
        getDecorView().addView(parent, params);
    }

    public FrameLayout getDecorView() {
        return (FrameLayout) mActivity.getWindow().getDecorView();
    }
}
