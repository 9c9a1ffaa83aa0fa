/*
 * Draws the opponent's card panel and eases it into a resting spot whose right edge is
 * Constants.OFFSET and whose top is Constants.Y_LIMIT. init places it at twice the resting x and
 * stores the resting point in v2Velocity. Each update then moves 7% of the way there, in the same
 * way as the turn panel.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.util.Constants;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class OpponentCardTable extends AbstractGameObject {

    public static final String TAG = OpponentCardTable.class.getName();
    public static final float WIDTH = 247;
    public static final float HEIGHT = 442;
    public static final float FIELD_WIDTH = 4.94f;
    public static final float FIELD_HEIGHT = 8.84f;
    /**
     * Anchored so that X_POSITION + FIELD_WIDTH equals OFFSET and Y_POSITION + FIELD_HEIGHT equals
     * Y_LIMIT.
     */
    public static final float X_POSITION = Constants.OFFSET - FIELD_WIDTH;
    public static final float Y_POSITION = Constants.Y_LIMIT - FIELD_HEIGHT;

    private TextureRegion opponentCardTable;
    private Vector2 v2Velocity;

    public OpponentCardTable() {
        init();
    }

    private void init() {
        v2Velocity = new Vector2();
        dimension.set(FIELD_WIDTH, FIELD_HEIGHT);
        // Replaced by the second position.set below, so only the doubled starting x takes effect.
        position.set(X_POSITION, Y_POSITION);
        opponentCardTable = ResourceManager.instance.assetCommon.opponentCard;
        position.set(X_POSITION * 2, Y_POSITION);
        // The resting point the panel eases toward.
        v2Velocity.set(X_POSITION, Y_POSITION);
    }

    @Override
    public void update(float deltaTime) {
        // With alpha 0.07, a gap of 4 becomes 3.72 after one frame and about 3.46 after two.
        position.lerp(v2Velocity, 0.07f);
    }

    @Override
    public void render(SpriteBatch batch) {
        TextureRegion textureRegion = opponentCardTable;
        batch.draw(textureRegion.getTexture(),
                    position.x, position.y,
                    origin.x, origin.y,
                    dimension.x, dimension.y,
                    scale.x, scale.y, rotation,
                    textureRegion.getRegionX(), textureRegion.getRegionY(),
                    textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), false, false);
    }
}
