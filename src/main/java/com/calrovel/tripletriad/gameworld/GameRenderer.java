/*
 * Draws one frame of the game board with a single SpriteBatch and a world camera centred on the
 * origin, reading every drawable object straight from the shared GameController. The constructor
 * builds the batch and both cameras and hands the batch and world camera to the controller, so the
 * controller and renderer share one batch. render() issues all draws in a fixed back-to-front
 * order inside one begin/end pair, and dispose() releases the batch.
 */
package com.calrovel.tripletriad.gameworld;

import com.calrovel.tripletriad.model.AbstractGameObject;
import com.calrovel.tripletriad.model.Card;
import com.calrovel.tripletriad.model.Cell;
import com.calrovel.tripletriad.model.OpponentCard;
import com.calrovel.tripletriad.model.PlayerCard;
import com.calrovel.tripletriad.util.Constants;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

public class GameRenderer implements Disposable {

    private GameController controller;

    private OrthographicCamera camera;
    private OrthographicCamera cameraGUI;
    private SpriteBatch batch;


    public GameRenderer(GameController world) {
        this.controller = world;
        init();
    }

    private void init() {
        batch = new SpriteBatch();
        // The world camera spans the fixed viewport size, so the rest of the code can place
        // objects in viewport units whatever the window size.
        camera = new OrthographicCamera(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
        // Centring at the origin means visible x runs from -VIEWPORT_WIDTH/2 to +VIEWPORT_WIDTH/2;
        // the background draw depends on this.
        camera.position.set(0, 0, 0);
        camera.update();

        cameraGUI = new OrthographicCamera(Constants.WIDTH, Constants.HEIGHT);
        cameraGUI.position.set(0, 0, 0);
        cameraGUI.setToOrtho(true); // flip y-axis
        cameraGUI.update();

        // The controller gets the same camera and batch the renderer draws with.
        controller.setCamera(camera);
        controller.setBatch(batch);


    }

    private void renderObjects() {
        // The projection matrix is set before begin() so every draw in this pass uses world-camera
        // coordinates.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        //Draw background
        batch.draw(controller.backGround.getTexture(), -Constants.VIEWPORT_WIDTH / 2, -Constants.VIEWPORT_HEIGHT / 2, 0f, 0f, Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT, 1f, 1f, 0f, controller.backGround.getRegionX(), controller.backGround.getRegionY(), controller.backGround.getRegionWidth(), controller.backGround.getRegionHeight(), false, false);

        //Draw statics
        for (AbstractGameObject abstractGameObject : controller.objects) {
            // Draw order is paint order: anything drawn later covers what came before, so the
            // background goes first and the pause button last.
            abstractGameObject.render(batch);
        }

        //Draw table
        controller.playerCardTable.render(batch);
        controller.opponentCardTable.render(batch);

        controller.move.render(batch);

        //Draw cells
        for (Cell cell : controller.cells) {
            cell.render(batch);
            // A card placed on a cell is drawn right after that cell, so it sits on top of the
            // cell graphic.
            if (cell.getCard() != null) {
                cell.getCard().render(batch);
            }
        }

        //Draw arrow
        controller.arrow.render(batch);

        //Draw cards
        for (Card playerCard : controller.playerCards) {
            // Cards flagged as on the board are skipped here; this loop only draws cards still in
            // hand.
            if (!playerCard.isOnBoard()) {
                playerCard.render(batch);
            }
        }

        for (Card opponentCard : controller.opponentCards) {
            if (!opponentCard.isOnBoard()) {
                opponentCard.render(batch);
            }
        }


        //Draw count
        controller.count.render(batch);

        //Draw tutorial
        controller.tutorial.render(batch);

        // The two-player layer is only drawn in two-player mode.
        if (controller.isTwoPlayers()) {
            controller.twoPlayerLayer.render(batch);
        }


        //Pause Button
        controller.pause.render(batch);

        // end() flushes the batched draws; every draw in this method must come before it.
        batch.end();
    }

    public void resize(int width, int height) {
        camera.update();
        cameraGUI.viewportHeight = Constants.HEIGHT;
        // Keeps the GUI height fixed and derives the width from the window's aspect ratio, e.g. a
        // 1280x720 window gives a width of HEIGHT*1280/720.
        cameraGUI.viewportWidth = cameraGUI.viewportHeight / height * width;
        cameraGUI.position.set(cameraGUI.viewportWidth / 2, cameraGUI.viewportHeight / 2, 0);
        cameraGUI.update();
    }

    public void render() {
        renderObjects();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
