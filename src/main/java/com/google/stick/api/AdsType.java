/*
 * Ad kinds for loading, showing and ready checks; All covers every kind.
 */
package com.google.stick.api;

public enum AdsType {
    Banner, Inter, Video, Native, All
}
