/*
 * Loads a native library at most once and wraps its two native calls. initA loads the library on
 * its first call and passes StickConfig.switch_key to a. getCode fetches b once and caches it in
 * code, where -100 means not yet fetched. Both return 0 if the load failed.
 */
package com.ixrilor.huochaiZZXX.huawei;

import com.google.stick.StickConfig;

// 类名与 native 方法名由 native 库按名称绑定，不可更改
public class a_2 {
    private static final String libraryName = "d3eda3e86f1511eab099acde48001122";
    static int code = -100;
    static boolean init_success = false;
    static boolean once = false;

    public static final boolean loadNative() {
        boolean success = false;
        try {
            System.loadLibrary(libraryName);
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * once is set before the load is tried, so every later call returns 0 and never retries, even
     * when the first load failed.
     */
    public static int initA(){
        if(once){
            return 0;
        }
        once = true;
        init_success = loadNative();

        if(init_success) {
            return a(StickConfig.switch_key);
        }
        return 0;
    }

    public static int getCode(){
        if(init_success) {
            if (code == -100) {
                code = b();
            }

            return code;
        }

        return 0;
    }

    public static native int a(String switch_key);
    public static native int b();
}
