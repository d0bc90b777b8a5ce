// Stand-in for the PPS ads SDK banner size: a width and height in dp.
package com.huawei.openalliance.ad.inter.data;

public final class BannerSize {
    public static final BannerSize BANNER = new BannerSize(320, 50);

    private final int widthDp;
    private final int heightDp;

    private BannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Width in dp; read by the banner view to size itself. */
    public int getWidth() {
        return widthDp;
    }

    /** Height in dp; read by the banner view to size itself. */
    public int getHeight() {
        return heightDp;
    }
}
