package huawei.income.listener.base;

public class BaseListener {

    /**
     * One ad slot: load it, tell whether it is ready, show it.
     */
    public interface AdStatus {
        void baseLoad();

        boolean baseIsAdReady();

        void baseShow();
    }

    public interface HiBaseListener {
        void onAdShow();

        void onAdFailed(String msg);

        void onAdReady();

        void onAdClick();

        void onAdClosed();
    }
}
