/*
 * Result of a reward ad; a failure carries the text to toast.
 */
package com.google.rope.api;

public interface RewardCallback {
    void onRewardSuccess();

    void onRewardFailed(String toastString);
}
