// Stand-in for the HMS IAP SDK's Iap: hands out an IapClient backed by an in-memory store
// that lives as long as the process.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    private static volatile boolean paying;

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new MemoryIapClient();
    }

    // Whether the cashier page takes the payment. Off by default: the cashier answers
    // "cancelled" (60000). Only tests call this; nothing in the stand-ins turns it on.
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    static boolean isPaying() {
        return paying;
    }
}
