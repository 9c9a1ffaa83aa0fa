package com.calrovel.tripletriad.screen;

import com.calrovel.tripletriad.TripleTriadGame;
import com.calrovel.tripletriad.gameworld.GameController;
import com.calrovel.tripletriad.gameworld.GameRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * The board: the controller takes the input and moves the game on, the renderer draws it.
 */
public class GameScreen extends AbstractGameScreen {

    private GameController gameController;
    private GameRenderer gameRenderer;

    public GameScreen(TripleTriadGame game, boolean isTwoPlayers, int fieldNumber, boolean isTraining) {
        super(game);
        gameController = new GameController(game, isTwoPlayers, fieldNumber, isTraining);
        gameRenderer = new GameRenderer(gameController);
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gameController.update(deltaTime);
        // The update may have switched to the result screen, which hid this one and disposed the
        // renderer.
        if (game.getScreen() == this) {
            gameRenderer.render();
        }
    }

    @Override
    public void resize(int width, int height) {
        gameRenderer.resize(width, height);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
        gameRenderer.dispose();
    }
}
