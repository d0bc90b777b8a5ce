/*
 * Builds the icon once in the constructor. The window position comes from the given point or from
 * the -100 defaults, and then buildIcon loads the asset, sizes the window in dp and starts the
 * alpha loop. The icon appears only after postShowView adds it to the WindowManager. onTouch then
 * tracks raw screen coordinates between events to tell taps from drags.
 */
package gamelib.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.stick.LayoutUtil;

import gamelib.util.DevLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Floating icon added directly to the WindowManager from an asset image, with a pulsing alpha. A
 * tap calls onClick, and a drag moves the icon when canDrag is set.
 */
public class DrawableViewHolder implements View.OnTouchListener {

    /**
     * Raw screen position of the last touch event handled, used to compute the delta of each move.
     */
    private int mLastX;
    private int mLastY;

    Activity mActivity;
    WindowManager wm;
    WindowManager.LayoutParams wmLp;

    String icon_file_name = "feed_back.png";
    int icon_width = 40;
    int icon_height = 40;
    ImageView ivIcon;
    boolean canDrag = true;
    /**
     * -100 means no position was given, and the constructor then picks a default.
     */
    int default_x = -100;
    int default_y = -100;
    boolean isClick = false;
    View.OnClickListener onClick;

    public void setOnClick(View.OnClickListener click) {
        onClick = click;
    }

    public DrawableViewHolder(Activity activity) {
        this(activity, new Point(-100, -100));
    }

    public DrawableViewHolder(Activity activity, Point lt_point) {
        this(activity, "feed_back.png", 40, lt_point);
    }

    public DrawableViewHolder(Activity activity, String icon_file_name, int icon_size, Point lt_point) {
        this(activity, icon_file_name, icon_size, icon_size, lt_point);
    }

    public DrawableViewHolder(Activity activity, String icon_file_name, int width, int height, Point lt_point) {
        this(activity, icon_file_name, width, height, lt_point, true);
    }

    /**
     * @param activity
     * @param icon_file_name 图片文件名
     * @param width          图片宽度单位dp
     * @param height         图片高度单位dp
     * @param lt_point       default left top 位置
     * @param canDrag        是否可以拖动位置
     */
    public DrawableViewHolder(Activity activity, String icon_file_name, int width, int height, Point lt_point, boolean canDrag) {
        this.canDrag = canDrag;
        this.icon_width = width;
        this.icon_height = height;
        this.icon_file_name = icon_file_name;
        this.default_x = lt_point.x;
        this.default_y = lt_point.y;
        mActivity = activity;
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The layout params are created before the position is set, since both coordinates are
        // written into them.
        wmLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, LayoutUtil.windowManagerFlags);
        if (default_y == -100) {
            // A y of -100 puts the top one icon height below the top edge: 40 dp at density 3
            // gives y = 120 px.
            wmLp.y = LayoutUtil.dip2px(mActivity, icon_height);
        } else {
            wmLp.y = default_y;
        }
        if (default_x == -100) {
            // An x of -100 aligns the icon with the right edge: a 1080 px screen minus 120 px for
            // 40 dp at density 3 gives x = 960.
            wmLp.x = LayoutUtil.getScreenWidth(mActivity) - LayoutUtil.dip2px(mActivity, icon_width);
        } else {
            wmLp.x = default_x;
        }

        buildIcon();

    }

    private void buildIcon() {
        ivIcon = new ImageView(mActivity);
        try {
            // A missing asset is only logged, and the icon is still sized and added, but with no
            // image.
            InputStream iStr = mActivity.getAssets().open(icon_file_name);
            ivIcon.setImageBitmap(BitmapFactory.decodeStream(iStr));
            iStr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // TOP|LEFT gravity makes x and y offsets from the screen's top-left corner, which matches
        // the raw coordinates used while dragging.
        wmLp.gravity = Gravity.TOP | Gravity.LEFT;
        wmLp.width = LayoutUtil.dip2px(mActivity, icon_width);
        wmLp.height = LayoutUtil.dip2px(mActivity, icon_height);
        wmLp.format = PixelFormat.TRANSLUCENT;
        ivIcon.setBackgroundColor(Color.TRANSPARENT);
        ivIcon.setLayoutParams(wmLp);
        ivIcon.setOnTouchListener(this);

        setAnimation(ivIcon);
    }

    private static void setAnimation(View target) {
        // Fades between 30% and full opacity, 1.5 s each way, for as long as the view exists.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0.3f, 1.0f);
        animator.setDuration(1500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);  //  无限循环
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }


    /**
     * Both calls post to the UI thread. A show while the icon is shown does nothing; a hide must
     * follow a show, since the WindowManager rejects removing a view that is not added.
     */
    public void postShowView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ivIcon.getParent() == null) {
                    wm.addView(ivIcon, wmLp);
                }
            }
        });
    }

    public void postHideView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wm.removeViewImmediate(ivIcon);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DevLog.e("ACTION_DOWN");
                // isClick stays true unless a move shifts the icon, so a press and release without
                // movement fires onClick on ACTION_UP.
                isClick = true;
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;

            // MOVE leaves the switch to the drag code below. DOWN reaches it too, but its delta is
            // zero because mLastX and mLastY were just set from the same event.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                DevLog.e("ACTION_UP");
                if (isClick) {
                    if (onClick != null) {
                        onClick.onClick(v);
                    }
                }
                return true;
            default:
                return true;
        }
        int dx = (int) event.getRawX() - mLastX;
        int dy = (int) event.getRawY() - mLastY;
        // Any movement of at least one pixel counts as a drag and cancels the tap; with canDrag
        // off the icon stays in place and a tap still fires.
        if (Math.abs(dx) > 0 || Math.abs(dy) > 0) {
            if (canDrag) {
                DevLog.e("ACTION_MOVE " + dx + " " + dy);
                isClick = false;
                updateLayout(v, dx, dy);
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                v.postInvalidate();
                // The window's top-left corner is set to the finger's raw position, so a move to
                // (500, 800) places the icon at x 500, y 800.
                wmLp.x = mLastX;
                wmLp.y = mLastY;
                wm.updateViewLayout(ivIcon, wmLp);
            }
        }
        return true;
    }

    private void updateLayout(View v, int dx, int dy) {
        // Shifts the view within its window by half of each delta, using integer division: a dx of
        // 5 moves it 2 px.
        int left = v.getLeft() + dx / 2;
        int top = v.getTop() + dy / 2;
        int right = v.getRight() + dx / 2;
        int bottom = v.getBottom() + dy / 2;
        v.layout(left, top, right, bottom);
    }
}
