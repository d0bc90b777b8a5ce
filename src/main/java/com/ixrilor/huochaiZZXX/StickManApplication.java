/*
 * Application class that hands process creation to HuaweiApi.onAppCreate, after the base
 * Application has finished its own setup.
 */
package com.ixrilor.huochaiZZXX;

import android.app.Application;

import com.ixrilor.huochaiZZXX.huawei.HuaweiApi;

public class StickManApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HuaweiApi.onAppCreate(this);
    }
}
