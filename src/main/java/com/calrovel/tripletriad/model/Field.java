/*
 * Draws the board background as one region, field entry 1, stretched to 7.14 by 8.6 world units
 * with its lower-left corner at (-3.55, -4.5). FIELD_WIDTH and FIELD_HEIGHT are WIDTH and HEIGHT
 * divided by 50.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Field extends AbstractGameObject {

    public static final String TAG = Field.class.getName();
    public static final float WIDTH = 357;
    public static final float HEIGHT = 430;
    public static final float FIELD_WIDTH = 7.14f;
    public static final float FIELD_HEIGHT = 8.6f;
    /**
     * The board spans x from -3.55 to 3.59, which covers the cell columns running from -3.2 to
     * about 3.15.
     */
    public static final float X_POSITION = -3.55f;
    public static final float Y_POSITION = -4.5f;

    private TextureRegion fieldTexture;
    private int id;

    public Field() {
        init();
    }

    private void init() {
        dimension.set(FIELD_WIDTH, FIELD_HEIGHT);
        position.set(X_POSITION, Y_POSITION);
        fieldTexture = ResourceManager.instance.assetCommon.field.get(1);
    }

    @Override
    public void render(SpriteBatch batch) {
        TextureRegion textureRegion = fieldTexture;
        batch.draw(textureRegion.getTexture(),
            position.x, position.y,
            origin.x, origin.y,
            dimension.x, dimension.y,
            scale.x, scale.y, rotation,
            textureRegion.getRegionX(), textureRegion.getRegionY(),
            textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), false, false);
    }
}
