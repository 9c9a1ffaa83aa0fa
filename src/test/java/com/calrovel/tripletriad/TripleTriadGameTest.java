/*
 * Checks start-up: the splash is the first screen, and by then the resource manager has loaded the
 * logo frames, the card set, the sounds and the skin. The game then moves on to the menu on its
 * own.
 */
package com.calrovel.tripletriad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.screen.MenuScreen;
import com.calrovel.tripletriad.screen.SplashScreen;

import org.junit.jupiter.api.Test;

class TripleTriadGameTest {

    @Test
    void startLoadsEveryResourceShowsTheSplashThenTheMenu() {
        // Passing true quits any running application, so the splash is seen from a fresh start and
        // not after a screen left by an earlier test.
        GameHarness harness = GameHarness.launch(true);
        assertInstanceOf(SplashScreen.class, harness.call(harness.game::getScreen));
        ResourceManager resources = ResourceManager.instance;
        assertEquals(28, resources.assetLogo.splashFrames.length);
        assertNotNull(resources.assetLogo.finalFrame);
        assertEquals(11, resources.assetCardSet.cardArray11.size);
        assertNotNull(resources.assetSounds.cardBuy);
        assertNotNull(resources.skinLibgdx);

        // waitUntil keeps frames and timers running while it polls, so the splash can hand over to
        // the menu.
        harness.waitUntil(() -> harness.game.getScreen() instanceof MenuScreen, 15000);
    }
}
