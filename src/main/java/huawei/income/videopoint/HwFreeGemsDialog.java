/*
 * Extends the free-gems dialog with a daily claim limit and a countdown until the next video.
 * setMessage reads today's claim count, sets the reward and background from it, and hides the
 * claim button after three claims. While a video isn't ready or video ads aren't allowed,
 * updateTimer re-posts itself every 500 ms through the main-looper handler; once both hold, it
 * hides the timer.
 */
package huawei.income.videopoint;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.stick.LayoutUtil;
import com.google.stick.StickUtil;
import com.google.stick.api.AdsType;
import com.mellatro.FreeGemsDialog;

import util.DailyCounterUtil;

public class HwFreeGemsDialog extends FreeGemsDialog {
    NextVideo nextVideo;
    Handler mHandler;
    public HwFreeGemsDialog(Activity activity) {
        super(activity);
        mHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Code_Show_Timer: {
                        // Ticks stop once the dialog is dismissed; setMessage starts them again.
                        if (dialogView.getParent() != null) updateTimer();
                        break;
                    }
                }
            }
        };
        nextVideo = NextVideo.getInstance(getClass());
    }


    /**
     * Message code for the repeating timer tick.
     */
    private static final int Code_Show_Timer = 0x110;
    private void updateTimer() {
        tvTimer.setText(nextVideo.toString());
        if (!nextVideo.isReady() || !StickUtil.canShowAds(AdsType.Video)) {
            // Removing pending ticks first keeps a single tick queued, even though setMessage and
            // onClick also call updateTimer.
            mHandler.removeMessages(Code_Show_Timer);
            mHandler.sendEmptyMessageDelayed(Code_Show_Timer, 500);
        } else {
            tvTimer.setVisibility(View.GONE);
        }
    }
    @Override
    public void setMessage() {
        int count = DailyCounterUtil.dailyFreeGemsCounter(mActivity);
        count = count + 1; // 如果count是初始时候的0，说明玩家第一次领取，领取序号是1

        // Example: three claims today give count 4, so the button hides and count is clamped to 3,
        // giving reward "600" and drawable "stick_man_gems_13"; with no claims yet, count 1 gives
        // "200" and "stick_man_gems_11".
        if (count > 3) {
            posBtn.setVisibility(View.GONE);
            tvTimer.setVisibility(View.GONE);
            count = 3;
        } else {
            tvTimer.setVisibility(View.VISIBLE);
            updateTimer();
        }
        reward.count = "" + count * 200;

        ivBg.setImageResource(LayoutUtil.getDrawableResourceId(mActivity,
            "stick_man_gems_1" + count));
    }

    @Override
    public void onClick(View view) {
        // Assigned before super.onClick runs, so code reached from it that reads
        // NextVideo.currentInstance sees this dialog's instance.
        NextVideo.currentInstance =
            nextVideo;
        super.onClick(view);
                if (view == tvTimer) {
                    StickUtil.showToast("请" + nextVideo.toString() + "后再试！");
                }
        // Restarts the tick after every click, so the timer text stays current.
        updateTimer();
    }
}
