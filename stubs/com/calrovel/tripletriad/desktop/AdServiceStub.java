package com.calrovel.tripletriad.desktop;

import com.calrovel.tripletriad.ActionResolver;
import com.calrovel.tripletriad.IActivityRequestHandler;
import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone's ad service (banner and interstitial ads), which the desktop does not
 * have: it only logs each call.
 */
public class AdServiceStub implements IActivityRequestHandler, ActionResolver {

    private static final String TAG = "AdServiceStub";

    @Override
    public void showAds(boolean show) {
        Gdx.app.log(TAG, "showAds(" + show + ")");
    }

    @Override
    public void showOrLoadInterstital() {
        Gdx.app.log(TAG, "showOrLoadInterstital()");
    }
}
