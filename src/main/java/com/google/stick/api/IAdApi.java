/*
 * A single call that shows or hides the embedded ad by its flag.
 */
package com.google.stick.api;

public interface IAdApi {
    void adEmbAd(boolean show);
}
