/*
 * Two hooks with no arguments; callers get no result back.
 */
package com.google.stick.api;

public interface IInjectApi {
    void startHutui();

    void checkShimingReward();
}
