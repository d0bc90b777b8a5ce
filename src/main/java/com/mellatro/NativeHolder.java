package com.mellatro;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.stick.LayoutUtil;

/**
 * Holds a banner container in its own application window, which the activity's WindowManager adds
 * when the holder is built and places at the top left, offset 200 dp right and 15 dp down.
 * showBanner swaps the container's content and hideBanner empties it, while the window itself
 * stays attached.
 */
public class NativeHolder {
    WindowManager windowManager;
    FrameLayout parent;
    FrameLayout.LayoutParams ban_par;
    WindowManager.LayoutParams params;

    Activity mActivity;

    public NativeHolder(Activity content) {
        this.mActivity = content;
        initParams();
    }

    public void showBanner(View view) {
        Log.e("banner_holder_ads_", "showBanner");
        // Removing first keeps at most one banner view in the container.
        parent.removeAllViews();
        parent.addView(view);
    }

    public FrameLayout getParent() {
        return parent;
    }

    public void hideBanner() {
        parent.removeAllViews();
    }

    private void initParams() {
        windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = LayoutUtil.windowManagerFlags;

        params.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口至左上角
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // 设置悬浮窗口位置
        params.x = LayoutUtil.dip2px(mActivity, 200);
        params.y = LayoutUtil.dip2px(mActivity, 15);

        ban_par = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ban_par.gravity = Gravity.TOP | Gravity.LEFT;
        // Copies WRAP_CONTENT from the window params, so the container takes its width from its
        // banner instead of matching the parent.
        ban_par.width = params.width;
        parent = new FrameLayout(mActivity);
        parent.setLayoutParams(ban_par);

        // Attaching here means the window exists as soon as the holder is built, even before
        // showBanner supplies content.
        windowManager.addView(parent, params);
    }

}
