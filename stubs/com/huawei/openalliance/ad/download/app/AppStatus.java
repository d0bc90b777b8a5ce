// Stand-in for the PPS ads SDK state of the app an ad promotes, shown by AppDownloadButton.
package com.huawei.openalliance.ad.download.app;

public enum AppStatus {
    DOWNLOAD,
    DOWNLOADING,
    INSTALL,
    INSTALLED
}
