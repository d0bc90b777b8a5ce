package com.google.stick;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import gamelib.protocal.ProtocalApi;

import java.io.IOException;
import java.io.InputStream;

/**
 * View helpers; dip2px, getScreenWidth and the resource lookups by name come from ProtocalApi.
 */
public class LayoutUtil extends ProtocalApi {

    /**
     * Floating windows take no focus, and touches outside them reach the game.
     */
    public static final int windowManagerFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

    public static int getDrawableResourceId(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }

    public static ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Lets the window use the display-cutout area.
     */
    public static void renoBlackPart(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * An ImageView showing the asset, with FrameLayout params; the caller adds it to parent.
     *
     * @param margins left, top, right, bottom in px
     */
    public static ImageView getImageView(Activity activity, String assetFile, int width, int height,
                                         int gravity, int[] margins, ViewGroup parent) {
        ImageView imageView = new ImageView(activity);
        try {
            InputStream ins = activity.getAssets().open(assetFile);
            imageView.setImageBitmap(BitmapFactory.decodeStream(ins));
        } catch (IOException e) {
            e.printStackTrace();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, gravity);
        lp.setMargins(margins[0], margins[1], margins[2], margins[3]);
        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * StickUtil.getVersionName() at the top right of the decor view.
     */
    public static TextView getRightVersionTextView(Activity activity) {
        TextView tv = new TextView(activity);
        tv.setText(StickUtil.getVersionName());
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(2, 1, 1, Color.BLACK);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.TOP);
        lp.setMargins(0, dip2px(activity, 5), dip2px(activity, 10), 0);
        getDecorView(activity).addView(tv, lp);
        return tv;
    }
}
