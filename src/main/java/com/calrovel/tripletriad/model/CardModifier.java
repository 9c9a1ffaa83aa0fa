/*
 * Holds a card side value together with the texture region that draws it. The string constructor
 * parses the value and takes texture value - 1 from the shared card modifier array. incValue and
 * decValue step the value within 1 to 15 and fetch the matching texture again, while the plain
 * setters change either side on its own.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CardModifier {

    public static final float WIDTH = 14;
    public static final float HEIGHT = 18;
    public static final float TOP_X_OFFSET = 0.3f;
    public static final float TOP_Y_OFFSET = 2.0f;
    public static final float RIGHT_X_OFFSET = 0.5f;
    public static final float RIGHT_Y_OFFSET = 1.8f;
    public static final float LEFT_X_OFFSET = 0.1f;
    public static final float LEFT_Y_OFFSET = 1.8f;
    public static final float BOTTOM_X_OFFSET = 0.3f;
    public static final float BOTTOM_Y_OFFSET = 1.6f;

    private int value;
    private TextureRegion texture;

    public CardModifier() {}

    /**
     * A non-numeric string makes Integer.parseInt throw NumberFormatException before any field is
     * set.
     */
    public CardModifier(String modifier) {
        value = Integer.parseInt(modifier);
        // The array is indexed from 0, so "1" picks element 0 and "15" picks element 14.
        texture = ResourceManager.instance.assetCard.cardModifierArray.get(value - 1);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public TextureRegion getTexture() {
        return texture;
    }

    public void setTexture(TextureRegion texture) {
        this.texture = texture;
    }

    public void incValue() {
        // The ceiling is 15, so calling this at 15 changes neither the value nor the texture.
        if (value < 15) {
            value++;
            setTexture(ResourceManager.instance.assetCard.cardModifierArray.get(value - 1));
        }
    }

    public void decValue() {
        // The floor is 1, which keeps the index value - 1 at 0 or above.
        if (value > 1) {
            value--;
            setTexture(ResourceManager.instance.assetCard.cardModifierArray.get(value - 1));
        }
    }
}
