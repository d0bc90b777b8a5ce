/*
 * Tells whether the reward button may be shown.
 */
package com.google.stick.api;

public interface IRewardButtonApi {
    boolean iRewardButtonCanShowRewardButton();
}
