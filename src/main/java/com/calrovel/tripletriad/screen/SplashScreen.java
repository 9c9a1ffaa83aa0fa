/*
 * Plays the logo animation full-screen and then opens the menu screen. render() keeps updating
 * startTime until it holds a clock time above DELAY, then freezes it and advances a per-frame
 * counter through the animation; the batch lives from show() to hide().
 */
package com.calrovel.tripletriad.screen;

import com.calrovel.tripletriad.TripleTriadGame;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.TimeUtils;

public class SplashScreen extends AbstractGameScreen {

    public TextureRegion currentFrame;
    public static final long DELAY = 2000;
    private boolean started;
    private long startTime;
    private float stateTime;
    private SpriteBatch spriteBatch;
    private int frameIndex;

    public SplashScreen(TripleTriadGame game) {
        super(game);
        started = false;
        game.myRequestHandler.showAds(false);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // startTime begins at 0, so the first frame fails this test and only stores the clock.
        // From the next frame on, that clock value exceeds DELAY and startTime stays frozen.
        if (startTime > DELAY && !started) {
            started = true;
            stateTime = 0;
            frameIndex = 0;
        }
        if (!started) {
            startTime = TimeUtils.millis();
        } else {
            stateTime += Gdx.graphics.getDeltaTime();
        }

        // The frame counter is widened to float and used as a non-looping animation time.
        currentFrame = ResourceManager.instance.assetLogo.splashAnimation.getKeyFrame(frameIndex, false);
        frameIndex++;
        spriteBatch.begin();
        spriteBatch.draw(currentFrame, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        spriteBatch.end();
        // Opens the menu 5500 ms after startTime is frozen, which is 3500 plus a DELAY of 2000.
        if (TimeUtils.millis() > startTime + 3500 + DELAY) {
            game.setScreen(new MenuScreen(game));
        }
    }


    @Override
    public void show() {
        spriteBatch = new SpriteBatch();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {
        spriteBatch.dispose();
    }
}
