/*
 * Shows a free-gems offer as a view laid over the activity's decor view, with an accept and a
 * decline button. After construction, setMessage reads the daily counter to size the reward and
 * pick the background, and show attaches the view. With a listener set, a click on either button
 * reports to it and then detaches the view; on accept it also receives the reward object that
 * setMessage last filled in.
 */
package com.mellatro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.stick.LayoutUtil;

import util.DailyCounterUtil;
import util.RopeReward;

/*
* 3 ad free gems 获取每日三次免费
* */
public class FreeGemsDialog implements View.OnClickListener {
    protected FreeGemsDialogListener mListener;
    protected Activity mActivity;
    protected ViewGroup root;
    protected View dialogView;
    protected ImageView ivBg, posBtn, negBtn;
    protected TextView tvTimer;
    protected RopeReward reward = new RopeReward("Gems", "100", "钻石豪礼");

    public FreeGemsDialog(Activity context) {

        mActivity = context;
        root = LayoutUtil.getDecorView(context);

        initView();

        posBtn.setOnClickListener(this);
        negBtn.setOnClickListener(this);
        root.setOnClickListener(this);
        tvTimer.setOnClickListener(this);
        tvTimer.setVisibility(View.GONE);
    }

    public void setMessage() {
        // Level is the counter plus one, capped at 3. For example, a count of 0 gives level 1, 200
        // gems and drawable stick_man_gems_11; a count of 3 gives level 4, so the accept button is
        // hidden and the level drops to 3, for 600 gems.
        int level = DailyCounterUtil.dailyFreeGemsCounter(mActivity);
        level += 1;
        if (level > 3) {
            posBtn.setVisibility(View.GONE);
            level = 3;
        }
        reward.gemsAmount = 200 * level;
        reward.count = reward.gemsAmount + "";
        ivBg.setImageResource(LayoutUtil.getDrawableResourceId(mActivity, "stick_man_gems_1" + level));
    }

    private void initView() {
        dialogView = LayoutInflater.from(mActivity).inflate(LayoutUtil.getLayoutResourceId(mActivity, "stick_man_free_gems_layout"), LayoutUtil.getDecorView(mActivity), false);
        ivBg = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "iv_stick_man_free_gems_bg"));
        posBtn = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "iv_stick_man_free_gems_yes"));
        negBtn = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "iv_stick_man_free_gems_no"));
        tvTimer = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "tv_timer"));
    }

    public void dismiss() {
        if (dialogView.getParent() != null) {
            root.removeView(dialogView);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener no click does anything, and the view stays on screen.
        if (mListener == null) {
            return;
        }

        // Clicks on root and tvTimer reach this method too, but only the two buttons act on them.
        if (v == posBtn) {
            mListener.onFreeGemsPosBtnClicked(this, reward);
            dismiss();
        } else if (v == negBtn) {
            mListener.onFreeGemsNegBtnClicked(this);
            dismiss();
        }
    }

    public void setOnclickListener(FreeGemsDialogListener listener) {
        this.mListener = listener;
    }

    public void show() {
        // Detaching first means a repeated show re-adds the view as the decor view's last child,
        // so it draws above other overlays.
        dismiss();
        if (dialogView.getParent() == null) {
            root.addView(dialogView);
        }

    }

    public interface FreeGemsDialogListener {
        void onFreeGemsPosBtnClicked(FreeGemsDialog freeGemsDialog, RopeReward reward);

        void onFreeGemsNegBtnClicked(FreeGemsDialog freeGemsDialog);
    }
}
