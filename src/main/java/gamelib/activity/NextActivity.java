/*
 * Holds navigation until the activity is resumed. next() calls toNextActivity only while mCanJump
 * is set. A next() that comes earlier only sets the flag, and the following onResume replays it.
 */
package gamelib.activity;

import android.app.Activity;

public abstract class NextActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();

        // 已允许跳转时，恢复后继续进入下一页
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }

    private boolean mCanJump = false;

    protected void next() {
        if (mCanJump) {
            toNextActivity();
        } else {
            mCanJump = true;
        }
    }

    protected abstract void toNextActivity();
}
