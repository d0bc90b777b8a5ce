// Stand-in for the PPS ads SDK image description of a native ad: just its URL.
package com.huawei.openalliance.ad.inter.data;

public final class ImageInfo {
    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
