// Stand-in for the PPS ads SDK native ad handed out by NativeAdLoader.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getLabel();

    List<ImageInfo> getImageInfos();

    void setAutoDownloadApp(boolean autoDownload);
}
