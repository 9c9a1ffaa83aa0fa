/*
 * Platform hook that the game uses to show or hide ads.
 */
package com.calrovel.tripletriad;

public interface IActivityRequestHandler {
    void showAds(boolean show);
}
