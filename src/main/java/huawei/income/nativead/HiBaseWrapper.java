/*
 * Forwards each of the five ad events, with the same arguments, to the listener given at
 * construction, and adds nothing of its own. The listener is never checked, so a null one fails on
 * the first event.
 */
package huawei.income.nativead;

import huawei.income.listener.base.BaseListener;

/**
 * Hands each ad event on to the wrapped listener.
 */
public class HiBaseWrapper implements BaseListener.HiBaseListener {
    private final BaseListener.HiBaseListener mListener;

    public HiBaseWrapper(BaseListener.HiBaseListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdShow() {
        mListener.onAdShow();
    }

    @Override
    public void onAdFailed(String msg) {
        mListener.onAdFailed(msg);
    }

    @Override
    public void onAdReady() {
        mListener.onAdReady();
    }

    @Override
    public void onAdClick() {
        mListener.onAdClick();
    }

    @Override
    public void onAdClosed() {
        mListener.onAdClosed();
    }
}
