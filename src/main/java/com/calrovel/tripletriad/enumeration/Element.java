/*
 * Lists the elements, each with an id and the textures used to draw it on a field cell and on the
 * table. NONE stands for no element, with id -1 and no textures. getById maps stored ids back to
 * constants. Textures are read from ResourceManager.instance.assetCommon when the enum class
 * initialises, so assets must be loaded before Element is first used.
 */
package com.calrovel.tripletriad.enumeration;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public enum Element {
    FIRE(0, ResourceManager.instance.assetCommon.fireField, ResourceManager.instance.assetCommon.fireTable),
    POISON(1, ResourceManager.instance.assetCommon.poisonField, ResourceManager.instance.assetCommon.poisonTable),
    WATER(2, ResourceManager.instance.assetCommon.waterField, ResourceManager.instance.assetCommon.waterTable),
    ICE(3, ResourceManager.instance.assetCommon.iceField, ResourceManager.instance.assetCommon.iceTable),
    WIND(4, ResourceManager.instance.assetCommon.windField, ResourceManager.instance.assetCommon.windTable),
    THUNDER(5, ResourceManager.instance.assetCommon.thunderField, ResourceManager.instance.assetCommon.thunderTable),
    HOLINESS(6, ResourceManager.instance.assetCommon.holinessField, ResourceManager.instance.assetCommon.holinessTable),
    EARTH(7, ResourceManager.instance.assetCommon.earthField, ResourceManager.instance.assetCommon.earthTable),
    NONE(-1, null, null);

    private int id;
    private TextureRegion fieldTexture;
    /**
     * The constructor does not set cardTexture, so it stays null until setCardTexture is called.
     */
    private TextureRegion cardTexture;
    private TextureRegion tableTexture;


    /**
     * These are pixel sizes of the element art; the scaled constants below are these divided by
     * 50, for example 105 / 50 = 2.1 and 32 / 50 = 0.64.
     */
    public static final float WIDTH = 101f;
    public static final float HEIGHT = 32f;
    public static final float FIELD_WIDTH = 105f;
    public static final float FIELD_HEIGHT = 131f;
    public static final float FIELD_ELEMENT_WIDTH = 2.1f;
    public static final float FIELD_ELEMENT_HEIGHT = 2.62f;
    public static final float ELEMENT_WIDTH = 2.02f;
    public static final float ELEMENT_HEIGHT = 0.64f;


    Element(int id, TextureRegion fieldTexture, TextureRegion tableTexture) {
        this.id = id;
        this.fieldTexture = fieldTexture;
        this.tableTexture = tableTexture;
    }

    /**
     * Linear scan over the constants; an unknown id such as 8 returns NONE, as does -1.
     */
    public static Element getById(int id) {
        for (Element needed : values()) {
            if (needed.getId() == id) {
                return needed;
            }
        }
        return NONE;
    }

    public int getId() {
        return id;
    }

    /**
     * Setters change the shared enum constant for every user in the program.
     */
    public void setId(int id) {
        this.id = id;
    }

    public TextureRegion getFieldTexture() {
        return fieldTexture;
    }

    public void setFieldTexture(TextureRegion fieldTexture) {
        this.fieldTexture = fieldTexture;
    }

    public TextureRegion getCardTexture() {
        return cardTexture;
    }

    public void setCardTexture(TextureRegion cardTexture) {
        this.cardTexture = cardTexture;
    }

    public TextureRegion getTableTexture() {
        return tableTexture;
    }

    public void setTableTexture(TextureRegion tableTexture) {
        this.tableTexture = tableTexture;
    }
}
