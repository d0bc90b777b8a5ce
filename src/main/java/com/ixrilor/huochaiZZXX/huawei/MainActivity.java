/*
 * Activity that shows activity_main and passes each lifecycle callback to HuaweiApi, always after
 * the matching super call. The public handlers take a View, the signature Android needs for
 * methods named in a layout's onClick attribute. Each one posts a single request to StickUtil: a
 * purchase of a fixed product id, an interstitial, or a banner show, switch or reset. The two
 * debug handlers have empty bodies.
 */
package com.ixrilor.huochaiZZXX.huawei;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.stick.StickUtil;
import com.ixrilor.huochaiZZX.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        HuaweiApi.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HuaweiApi.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HuaweiApi.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HuaweiApi.onActivityDestroy(this);
    }

    /**
     * The product id is fixed here, so every click buys the same item.
     */
    public void onClick(View view) {
        StickUtil.postBuy("com.iap.money100");
    }

    public void onClickShowInter(View view) {
        StickUtil.postShowInter();
    }

    public void onClickShowBanner(View view) {
        StickUtil.postShowBanner();
    }

    public void onClickLeftBanner(View view) {
        StickUtil.postSwitchBanner();
    }

    public void onClickCenterBanner(View view) {
        StickUtil.postResetBanner();
    }
    public void onClickDebugDirectCall(View view) {
    }
    public void onClickDebugAddPres(View view) {
    }
}
