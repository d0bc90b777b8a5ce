/*
 * Lazily created singleton that describes the adview platform to the aggregator (version, type id,
 * analytics and enum names) and lists its banner, interstitial and splash adapter classes. Each
 * adapter's loadAd calls initSdk with its appId before building its ad manager.
 */
package com.telnodex.zyadaggregate.zyagadview;

import com.kuaiyou.loader.InitSDKManager;
import com.kuaiyou.loader.loaderInterface.InitSDKInterface;
import com.telnodex.zyadaggregate.ZYAGAdPlatform;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.ArrayList;

public class ZYAGAdPlatformAdview extends ZYAGAdPlatform {

    private static ZYAGAdPlatformAdview _instance = null;

    public static ZYAGAdPlatformAdview instance(){
        if (_instance == null) {
            _instance = new ZYAGAdPlatformAdview();
        }
        return _instance;
    }
    /**
     * Set only by the SDK's success callback; a failure clears it, so a later initSdk call starts
     * initialization again.
     */
    public static boolean isInitSdk = false;

    private ZYAGAdPlatformAdview() {

    }

    @Override
    public String sdkVersion() {
        return "3.7.8";
    }

    @Override
    public int typeId() {
        return 7;
    }

    @Override
    public String analyticsName() {
        return "adview";
    }

    @Override
    public String typeEnumName() {
        return "ZYAGAdPlatformTypeAdview";
    }

    @Override
    public ArrayList<Class> getAdapterClasses() {
        // A new list on every call, in banner, interstitial, splash order.
        ArrayList<Class> cs=new ArrayList<Class>();
        cs.add(ZYAGAdviewBannerAdapter.class);
        cs.add(ZYAGAdviewIntertitialAdapter.class);
        cs.add(ZYAGAdviewSplashAdapter.class);
        return cs;
    }

    /**
     * 初始化sdk
     */
    public void initSdk(String Appid) {
        // Once initialization has succeeded, later calls are ignored even with a different appId;
        // while it is still pending, another call starts it again.
        if (!isInitSdk) {
            // The activity comes from ZYAdAggregate.instance(), so the aggregate must already be
            // initialized.
            InitSDKManager.getInstance().init(ZYAdAggregate.instance().getActivity(), Appid, new InitSDKInterface() {
                @Override
                public void initSuccessed() {
                    isInitSdk = true;
                }

                @Override
                public void initFailed(String s) {
                    isInitSdk = false;
                }

                @Override
                public void updateStatus(int i) {

                }
            });

        }
    }
}
