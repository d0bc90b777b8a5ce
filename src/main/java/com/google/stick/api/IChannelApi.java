/*
 * Channel operations that StickUtil calls: sign-in, payment, lost-order recovery and the channel's
 * ads, plus banner placement and exit. HuaweiApi implements it and hands its one instance to
 * StickUtil in onActivityCreate. There, sign-in, payment and order recovery only start
 * asynchronous work.
 */
package com.google.stick.api;

/**
 * The channel behind StickUtil: sign-in, payment and the channel's own ads.
 */
public interface IChannelApi {
    void realInit();

    void triggerAuthIcon(boolean show);

    void channelApiGoLogin();

    void channelApiDoPay(String title, String itemId);

    void channelApiHandleOrderDrop();

    void channelApiInitAd(boolean first_check);

    void channelApiLoadAds(AdsType type);

    void channelApiShowAds(AdsType type);

    boolean channelApiCanShowAds(AdsType type);

    boolean channelApiShowReward();

    void channelApiTrigerRecommend();

    void channelApiSwitchBanner();

    void channelApiResetBanner();

    void channelApiPostShowInterAdsInterval();

    int channelApiRateBuyCoins();

    void channelApiOnGameExit();
}
