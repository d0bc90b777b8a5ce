/*
 * Describes this ad platform to the aggregate through its SDK version string, type id 11, and
 * analytics and enum names, and lists its banner, interstitial and splash adapter classes. One
 * shared instance serves the adapters, whose loadAd calls initSdk. initSdk only sets a static flag
 * the first time it runs.
 */
package com.telnodex.zyadaggregate.zyagifly;

import com.telnodex.zyadaggregate.ZYAGAdPlatform;

import java.util.ArrayList;

public class ZYAGPlatformIfly extends ZYAGAdPlatform {

    //-----------------------------ZYAGAdPlatform----------------------------------------------

    @Override
    public String sdkVersion() {
        return "3.1.0";
    }

    @Override
    public int typeId() {
        return 11;
    }

    @Override
    public String analyticsName() {
        return "ifly";
    }

    @Override
    public String typeEnumName() {
        return "ZYAGAdPlatformTypeIfly";
    }

    @Override
    public ArrayList<Class> getAdapterClasses() {
        ArrayList<Class> classes = new ArrayList();
        classes.add(ZYAGIflyBannerAdapter.class);
        classes.add(ZYAGIflyIntertitialAdapter.class);
        classes.add(ZYAGIflySplashAdapter.class);
        return classes;
    }

    //-----------------------------ZYAGPlatformIfly-----------------------------------------

    public static boolean isInitSdk = false;

    private static ZYAGPlatformIfly _instance;
    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static ZYAGPlatformIfly instance() {
        if(_instance == null){
            _instance = new ZYAGPlatformIfly();
        }
        return _instance;
    }

    public void initSdk(String Appid){
        if(!isInitSdk){
            isInitSdk = true;
        }
    }

}
