/*
 * Entry point of the libgdx game. It keeps two platform hooks and sets up ads, logging, assets and
 * preferences before showing the splash screen. On pause and resume it moves card state in and out
 * of the preferences and saves them.
 */
package com.calrovel.tripletriad;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.screen.SplashScreen;
import com.calrovel.tripletriad.util.GamePreferences;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class TripleTriadGame extends Game {

    public ActionResolver actionResolver;
    public IActivityRequestHandler myRequestHandler;

    /**
     * Both hooks are stored as given; create calls myRequestHandler at once, so it must not be
     * null.
     */
    public TripleTriadGame(IActivityRequestHandler handler, ActionResolver actionResolver) {
        this.myRequestHandler = handler;
        this.actionResolver = actionResolver;
    }

    /**
     * Order matters here: assets load before anything touches Element, whose constants read
     * textures from ResourceManager when the enum class initialises. clearCards runs after load,
     * so it acts on the freshly loaded preferences.
     */
    @Override
    public void create() {
        // hide ads
        myRequestHandler.showAds(false);
        // Set Libgdx log level
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        // Load assets
        ResourceManager.instance.init(new AssetManager());
        // Load preferences
        GamePreferences.instance.load();
        // reset cards
        GamePreferences.instance.clearCards();
        // Start game at splash screen
        setScreen(new SplashScreen(this));
    }

    @Override
    public void pause() {
        super.pause();
        // The hand is copied into card data before save, so the saved preferences carry it across
        // the pause.
        GamePreferences.instance.cardHandToCardData();
        GamePreferences.instance.save();
    }

    @Override
    public void resume() {
        super.resume();
        // Restores the hand from preferences and saves at once, so the stored state matches what
        // is shown again.
        GamePreferences.instance.restoreCardHand();
        GamePreferences.instance.save();
    }
}
