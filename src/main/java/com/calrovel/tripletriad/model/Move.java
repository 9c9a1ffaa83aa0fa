/*
 * Draws the turn panel that eases into place: the queue backdrop always, and on top of it the
 * player or opponent label when isDraw is set. Whose turn it is lives in a static flag shared by
 * every Move instance. A change made through setIsPlayerMove therefore shows on all of them and
 * survives the creation of new instances.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.util.Constants;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Move extends AbstractGameObject {

    public static final float MOVE_WIDTH = 229;
    public static final float MOVE_HEIGHT = 93;
    public static final float QUEUE_WIDTH = 237;
    public static final float QUEUE_HEIGHT = 119;
    public static final float X_POSITION = -Constants.OFFSET;
    public static final float Y_POSITION = -Constants.Y_LIMIT;
    public static final float MODIFIED_MOVE_WIDTH = 4.58f;
    public static final float MODIFIED_MOVE_HEIGHT = 1.86f;
    public static final float MODIFIED_QUEUE_WIDTH = 4.74f;
    public static final float MODIFIED_QUEUE_HEIGHT = 2.38f;

    /**
     * Static, so it starts true only once per class load and is not reset by init.
     */
    private static boolean isPlayerMove = true;

    private TextureRegion playerMoveTexture;
    private TextureRegion opponentMoveTexture;
    private TextureRegion queue;
    private boolean isDraw;
    private Vector2 v2Velocity;

    public Move() {
        init();
    }

    private void init() {
        isDraw = false;
        v2Velocity = new Vector2();
        // Starts at twice the resting x, farther from 0 on the same side, and eases in toward the
        // target set below.
        position.set(X_POSITION * 2, Y_POSITION);
        // Despite its name, v2Velocity holds the resting point that update moves toward, not a
        // speed.
        v2Velocity.set(X_POSITION, Y_POSITION);
        queue = ResourceManager.instance.assetCommon.queue;
        opponentMoveTexture = ResourceManager.instance.assetCommon.opponentMove;
        playerMoveTexture = ResourceManager.instance.assetCommon.playerMove;
    }

    @Override
    public void update(float deltaTime) {
        // Each frame covers 7% of the remaining gap; for example, a gap of 10 shrinks to 9.3 and
        // then 8.649. The panel gets ever closer without reaching the target exactly.
        position.lerp(v2Velocity, 0.07f);
    }

    @Override
    public void render(SpriteBatch batch) {
        // The label shares the backdrop's corner but is smaller (4.58 by 1.86 against 4.74 by
        // 2.38).
        drawTextureRegion(batch, queue, position.x, position.y, MODIFIED_QUEUE_WIDTH, MODIFIED_QUEUE_HEIGHT);
        if(isDraw) {
            if (isPlayerMove) {
                drawTextureRegion(batch, playerMoveTexture, position.x, position.y,
                        MODIFIED_MOVE_WIDTH, MODIFIED_MOVE_HEIGHT);
            } else {
                drawTextureRegion(batch, opponentMoveTexture, position.x, position.y,
                        MODIFIED_MOVE_WIDTH, MODIFIED_MOVE_HEIGHT);
            }
        }
    }

    public static boolean isPlayerMove() {
        return isPlayerMove;
    }

    public static void setIsPlayerMove(boolean isPlayerMove) {
        Move.isPlayerMove = isPlayerMove;
    }

    public boolean isDraw() {
        return isDraw;
    }

    public void setIsDraw(boolean isDraw) {
        this.isDraw = isDraw;
    }
}
