package com.calrovel.tripletriad.screen;

import com.calrovel.tripletriad.TripleTriadGame;
import com.badlogic.gdx.Screen;

/**
 * Base of every screen: keeps the game for switching screens and reaching the platform handlers.
 * Subclasses write render, resize, show and hide; the rest of Screen does nothing.
 */
public abstract class AbstractGameScreen implements Screen {

    protected TripleTriadGame game;

    public AbstractGameScreen(TripleTriadGame game) {
        this.game = game;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
