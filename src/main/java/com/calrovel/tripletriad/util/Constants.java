/*
 * Constant values shared across the game: the preferences store name, the starting card
 * collection, asset file paths and screen and world sizes. The atlas paths end in .pack or .atlas,
 * and the skin paths are JSON files that usually sit next to their atlas.
 */
package com.calrovel.tripletriad.util;

public class Constants {

    public static final String PREFERENCES = "triple triad prefs";
    /**
     * Starting card collection as a JSON array of objects whose values are all strings. Each
     * object has a level, a card number and how many copies are owned. There are 16 entries
     * totalling 48 copies: level-1 cards 1 to 5 with 4 each, level-1 cards 6 to 11 with 3 each,
     * and level-2 cards 1 to 5 with 2 each. GamePreferences uses it as the default cardData and
     * writes it back in clearProfile.
     */
    public static final String INIT_CARD_DATA = "[{\"levelNumber\":\"1\",\"cardNumber\":\"1\",\"amount\":\"4\"},{\"levelNumber\":\"1\",\"cardNumber\":\"2\",\"amount\":\"4\"},{\"levelNumber\":\"1\",\"cardNumber\":\"3\",\"amount\":\"4\"},{\"levelNumber\":\"1\",\"cardNumber\":\"4\",\"amount\":\"4\"},{\"levelNumber\":\"1\",\"cardNumber\":\"5\",\"amount\":\"4\"},{\"levelNumber\":\"1\",\"cardNumber\":\"6\",\"amount\":\"3\"},{\"levelNumber\":\"1\",\"cardNumber\":\"7\",\"amount\":\"3\"},{\"levelNumber\":\"1\",\"cardNumber\":\"8\",\"amount\":\"3\"},{\"levelNumber\":\"1\",\"cardNumber\":\"9\",\"amount\":\"3\"},{\"levelNumber\":\"1\",\"cardNumber\":\"10\",\"amount\":\"3\"},{\"levelNumber\":\"1\",\"cardNumber\":\"11\",\"amount\":\"3\"},{\"levelNumber\":\"2\",\"cardNumber\":\"1\",\"amount\":\"2\"},{\"levelNumber\":\"2\",\"cardNumber\":\"2\",\"amount\":\"2\"},{\"levelNumber\":\"2\",\"cardNumber\":\"3\",\"amount\":\"2\"},{\"levelNumber\":\"2\",\"cardNumber\":\"4\",\"amount\":\"2\"},{\"levelNumber\":\"2\",\"cardNumber\":\"5\",\"amount\":\"2\"}]";

    public static final String CARD_TEXTURE_ATLAS_OBJECTS = "data/card_set.pack";

    public static final String MENU_TEXTURE_ATLAS_OBJECTS = "data/menu.pack";
    public static final String SKIN_MENU = "data/menu.json";

    public static final String CARD_CHOICE_TEXTURE_ATLAS_OBJECTS = "data/card_choice_skin.pack";
    public static final String SKIN_CARD_CHOICE = "data/card_choice_skin.json";

    public static final String GAME_OVER_TEXTURE_ATLAS_OBJECTS = "data/game_over_skin.pack";
    public static final String SKIN_GAME_OVER = "data/game_over_skin.json";

    public static final String LOGO_ATLAS_OBJECTS = "data/logo.pack";

    public static final String COMMON_TEXTURE_ATLAS_OBJECTS = "data/common.pack";

    public static final String TEXTURE_ATLAS_LIBGDX_UI = "data/uiskin.atlas";
    public static final String SKIN_LIBGDX_UI = "data/uiskin.json";

    public static final int WIDTH_MENU = 1024;
    public static final int HEIGHT_MENU = 552;
    /**
     * Each viewport size is the pixel size divided by MODIFIER: 1024 / 50 = 20.48 and 552 / 50 =
     * 11.04.
     */
    public static final float VIEWPORT_WIDTH_MENU = 20.48f;
    public static final float VIEWPORT_HEIGHT_MENU = 11.04f;

    public static final float VIEWPORT_WIDTH = 20.48f;
    public static final float VIEWPORT_HEIGHT = 11.04f;
    /**
     * Y_LIMIT and OFFSET are half of VIEWPORT_HEIGHT and VIEWPORT_WIDTH: 11.04 / 2 = 5.52 and
     * 20.48 / 2 = 10.24.
     */
    public static final float Y_LIMIT = 5.52f;
    public static final float OFFSET = 10.24f;
    public static final float MODIFIER = 50f;
    public static final int WIDTH = 1024;
    public static final int HEIGHT = 552;

}
