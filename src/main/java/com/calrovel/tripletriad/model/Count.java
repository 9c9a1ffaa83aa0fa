/*
 * Tracks each side's score, starting at 5 apiece, and draws it as a digit texture in the two top
 * corners. When the game ends, it fades in a win, draw or lose banner and then moves the game to
 * GameOverScreen. Callers change scores through updatePlayerCount and updateOpponentCount, which
 * also swap the textures, and they mark the end with setIsGameOver(true). After that, each update
 * raises the banner alpha by 0.01, and render picks the banner through getResultTexture, which
 * also records the Result. Once alpha reaches 1, the screen switches and receives the controller
 * and mode flags.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.TripleTriadGame;
import com.calrovel.tripletriad.enumeration.Result;
import com.calrovel.tripletriad.gameworld.GameController;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.screen.GameOverScreen;
import com.calrovel.tripletriad.util.Constants;
import com.calrovel.tripletriad.util.Utils;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Count extends AbstractGameObject {

    public static final String TAG = Count.class.getName();
    /**
     * COUNT_WIDTH and COUNT_HEIGHT are these pixel sizes divided by 50 (60 / 50 = 1.2).
     */
    public static final float WIDTH = 60;
    public static final float HEIGHT = 52;
    public static final float COUNT_WIDTH = 1.2f;
    public static final float COUNT_HEIGHT = 1.04f;
    public static final float X_PLAYER_POSITION = -4.8f;
    public static final float Y_PLAYER_POSITION = 4.2f;
    public static final float X_OPPONENT_POSITION = 3.8f;
    public static final float Y_OPPONENT_POSITION = 4.2f;
    /**
     * Pixel sizes of the three banners; getResultTexture divides them by Constants.MODIFIER to get
     * world sizes.
     */
    public static final float RESULT_WIN_WIDTH = 169;
    public static final float RESULT_WIN_HEIGHT = 61;
    public static final float RESULT_DRAW_WIDTH = 108;
    public static final float RESULT_DRAW_HEIGHT = 61;
    public static final float RESULT_LOSE_WIDTH = 196;
    public static final float RESULT_LOSE_HEIGHT = 61;
    public static final float RESULT_Y_POSITION = 4.2f;

    private TripleTriadGame game;
    private TextureRegion playerCountTexture;
    private int playerCount;
    private TextureRegion opponentCountTexture;
    private int opponentCount;
    private TextureRegion resultTexture;
    private float xResultPosition;
    private float resultModifierWidth;
    private float resultModifierHeight;
    private boolean isGameOver;
    private Result result;
    /**
     * Banner opacity, from 0 (hidden) up to 1, at which point the screen changes.
     */
    private float fadeTimeAlpha;
    private GameController gameController;
    private boolean isTwoPlayers;
    private boolean isTraining;

    public Count(TripleTriadGame game, GameController gameController, boolean isTwoPlayers, boolean isTraining) {
        this.isTwoPlayers = isTwoPlayers;
        this.isTraining = isTraining;
        this.gameController = gameController;
        this.game = game;
        init();
    }

    private void init() {
        dimension.set(COUNT_WIDTH, COUNT_HEIGHT);
        // count.get(n) is the digit for score n. Both digits start at index 5 to match the scores
        // set below, because setPlayerCount and setOpponentCount do not touch the textures.
        playerCountTexture = ResourceManager.instance.assetCommon.count.get(5);
        opponentCountTexture = ResourceManager.instance.assetCommon.count.get(5);
        resultTexture = null;
        isGameOver = false;
        fadeTimeAlpha = 0.0f;
        setPlayerCount(5);
        setOpponentCount(5);
    }

    public void updatePlayerCount(int update) {
        // update is a signed delta, and a negative value lowers the score. The new score is used
        // directly as the texture index, so it must stay within the count array.
        playerCount += update;
        setPlayerCountTexture(ResourceManager.instance.assetCommon.count.get(playerCount));
    }

    public void updateOpponentCount(int update) {
        opponentCount += update;
        setOpponentCountTexture(ResourceManager.instance.assetCommon.count.get(opponentCount));
    }

    @Override
    public void update(float deltaTime) {
        if (isGameOver()) {
            // The step is a fixed 0.01 per call, not scaled by deltaTime, so the fade takes about
            // 100 update calls whatever the frame time. The sum is passed through Utils.round with
            // 2 after each step.
            if (fadeTimeAlpha < 1.0f) {
                fadeTimeAlpha += 0.01;
                fadeTimeAlpha = Utils.round(fadeTimeAlpha, 2);
            } else {
                // With a null controller the fade finishes but the screen stays as it is.
                if (gameController != null) game.setScreen(new GameOverScreen(game, gameController,
                        isTwoPlayers, isTraining));
            }
        }
    }

    @Override
    public void render(SpriteBatch batch) {
        // Both digits are drawn at fixed constants rather than at position, at the shared
        // dimension.
        TextureRegion textureRegion = getPlayerCountTexture();
        batch.draw(textureRegion.getTexture(),
            X_PLAYER_POSITION, Y_PLAYER_POSITION,
            origin.x, origin.y,
            dimension.x, dimension.y,
            scale.x, scale.y, rotation,
            textureRegion.getRegionX(), textureRegion.getRegionY(),
            textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), false, false);

        textureRegion = getOpponentCountTexture();
        batch.draw(textureRegion.getTexture(),
                X_OPPONENT_POSITION, Y_OPPONENT_POSITION,
                origin.x, origin.y,
                dimension.x, dimension.y,
                scale.x, scale.y, rotation,
                textureRegion.getRegionX(), textureRegion.getRegionY(),
                textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), false, false);

        if (isGameOver()) {
            // The banner is chosen again every frame from the current scores, which also refreshes
            // result, the banner size and xResultPosition.
            textureRegion = getResultTexture();
            // Tints the batch with the fade alpha so the banner fades in.
            batch.setColor(1, 1, 1, fadeTimeAlpha);
            batch.draw(textureRegion.getTexture(),
                    xResultPosition, RESULT_Y_POSITION,
                    origin.x, origin.y,
                    resultModifierWidth, resultModifierHeight,
                    scale.x, scale.y, rotation,
                    textureRegion.getRegionX(), textureRegion.getRegionY(),
                    textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), false, false);
            // Restores opaque white so later draws in the same batch are not faded.
            batch.setColor(1, 1, 1, 1);
        }
    }

    public TextureRegion getPlayerCountTexture() {
        return playerCountTexture;
    }

    public void setPlayerCountTexture(TextureRegion playerCountTexture) {
        this.playerCountTexture = playerCountTexture;
    }

    public TextureRegion getOpponentCountTexture() {
        return opponentCountTexture;
    }

    public void setOpponentCountTexture(TextureRegion opponentCountTexture) {
        this.opponentCountTexture = opponentCountTexture;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public int getOpponentCount() {
        return opponentCount;
    }

    public void setOpponentCount(int opponentCount) {
        this.opponentCount = opponentCount;
    }

    public boolean isGameOver() {
        return isGameOver;
    }

    public void setIsGameOver(boolean isGameOver) {
        this.isGameOver = isGameOver;
    }

    public TextureRegion getResultTexture() {
        // Scores are compared from the player's side: higher gives WIN (banner 2), equal gives
        // DRAW (banner 1), and lower gives LOSE (banner 0).
        if (playerCount > opponentCount) {
            resultModifierWidth = RESULT_WIN_WIDTH / Constants.MODIFIER;
            resultModifierHeight = RESULT_WIN_HEIGHT / Constants.MODIFIER;
            setResultTexture(ResourceManager.instance.assetCommon.result.get(2));
            result = Result.WIN;
        } else if (playerCount == opponentCount) {
            resultModifierWidth = RESULT_DRAW_WIDTH / Constants.MODIFIER;
            resultModifierHeight = RESULT_DRAW_HEIGHT / Constants.MODIFIER;
            setResultTexture(ResourceManager.instance.assetCommon.result.get(1));
            result = Result.DRAW;
        } else {
            resultModifierWidth = RESULT_LOSE_WIDTH / Constants.MODIFIER;
            resultModifierHeight = RESULT_LOSE_HEIGHT / Constants.MODIFIER;
            setResultTexture(ResourceManager.instance.assetCommon.result.get(0));
            result = Result.LOSE;
        }
        // Centres the result between the two counts, on x ≈ 0.1. For a win, 0.1 - 3.38 / 2 ≈ -1.59.
        xResultPosition = (X_PLAYER_POSITION + X_OPPONENT_POSITION + COUNT_WIDTH) / 2 - resultModifierWidth / 2;

        // The returned region must be drawn with the width, height and x stored above.
        return resultTexture;
    }

    /**
     * Null until getResultTexture has run at least once.
     */
    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setResultTexture(TextureRegion resultTexture) {
        this.resultTexture = resultTexture;
    }
}
