package com.google.stick;

import android.Manifest;

import huawei.HuaweiActivity;

public class StickConfig {
    // Set by StickUtil.initLib.
    public static String UMENG_CHANNEL = "";
    public static String KEZI_CHANNEL = "";

    // Opened by the launcher once the protocol is agreed.
    public static Class<?> mainActivity = HuaweiActivity.class;

    // Asked for by the launcher.
    public static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String feed_back_email = "ixrilor@example.com";

    // The developer's contact, shown in the policy pages.
    public static String us_name = "ixrilor工作室";
    public static String us_email = "ixrilor@example.com";
    public static String us_qq = "123456";

    // Handed to the native library by a_2.initA.
    public static String switch_key = "huochaiZZX_huawei";

    // SNTP server of DailyCounterUtil's network time.
    public static String ntp_server = "ntp.aliyun.com";
    public static int ntp_port = 123;

    // Delay of HuaweiApi's next interstitial, in milliseconds.
    public static long inter_ads_interval = 60 * 1000;
}
