/*
 * Loads the game's texture atlases and sound effects through a libGDX AssetManager, then exposes
 * them as ready-made groups of regions, animations, sounds, skins and images on a single shared
 * instance. Callers must call init once before reading any public field, because every group is
 * null until init builds it. init queues all managed assets, blocks until they are loaded, and
 * only then builds the groups. The four UI skins and their atlases are created directly rather
 * than through the AssetManager, so dispose releases them separately after disposing the manager.
 */
package com.calrovel.tripletriad.helper;

import com.calrovel.tripletriad.model.CardItem;
import com.calrovel.tripletriad.model.ConquerAnimation;
import com.calrovel.tripletriad.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AssetErrorListener so that init can register this object to receive the manager's
 * load failures, which error turns into log lines.
 */
public class ResourceManager implements Disposable, AssetErrorListener {

    public final static String TAG = ResourceManager.class.getName();

    /**
     * Supplied by the caller in init and disposed in dispose, so this class ends the manager's
     * life.
     */
    private AssetManager assetManager;

    /**
     * Eager singleton; the private constructor does nothing, so all state comes from init.
     */
    public final static ResourceManager instance = new ResourceManager();

    /**
     * Eleven images: slots 0 to 9 hold the digit images for that digit, and slot 10 holds the
     * disabled form of zero.
     */
    public Image[] shopDigits;
    public Image opponentBlock;

    /**
     * Each skin is built from its own TextureAtlas outside the AssetManager, so disposing the
     * manager does not release these.
     */
    public Skin skinLibgdx;
    public Skin menuSkin;
    public Skin cardChoiceSkin;
    public Skin gameOverSkin;

    public AssetCommon assetCommon;
    public AssetCard assetCard;
    public AssetCardSet assetCardSet;
    public AssetSounds assetSounds;
    public AssetLogo assetLogo;

    private ResourceManager() {

    }

    /**
     * The order is required: assets are queued, finishLoading waits for all of them, and only then
     * are they fetched with get. Building a group before the wait would ask for assets that are
     * not loaded yet.
     */
    public void init(AssetManager assetManager) {
        this.assetManager = assetManager;
        // The listener is set before anything is queued, so failures of any queued asset are
        // reported through error.
        assetManager.setErrorListener(this);

        assetManager.load(Constants.COMMON_TEXTURE_ATLAS_OBJECTS, TextureAtlas.class);
        assetManager.load(Constants.CARD_TEXTURE_ATLAS_OBJECTS, TextureAtlas.class);
        assetManager.load(Constants.LOGO_ATLAS_OBJECTS, TextureAtlas.class);

        // These paths must match the strings AssetSounds passes to get exactly; get with a path
        // that was never loaded throws.
        assetManager.load("sounds/card_picked.wav", Sound.class);
        assetManager.load("sounds/card_on_field.wav", Sound.class);
        assetManager.load("sounds/card_conquered.wav", Sound.class);
        assetManager.load("sounds/back.wav", Sound.class);
        assetManager.load("sounds/sound_invalid.wav", Sound.class);
        assetManager.load("sounds/sound_special.wav", Sound.class);
        assetManager.load("sounds/sound_start.wav", Sound.class);
        assetManager.load("sounds/card_buy.wav", Sound.class);

        // Blocks the calling thread until every queued asset has loaded or failed.
        assetManager.finishLoading();

        TextureAtlas commonAtlas = assetManager.get(Constants.COMMON_TEXTURE_ATLAS_OBJECTS);
        TextureAtlas cardSetAtlas = assetManager.get(Constants.CARD_TEXTURE_ATLAS_OBJECTS);
        TextureAtlas logoAtlas = assetManager.get(Constants.LOGO_ATLAS_OBJECTS);

        // Only the common atlas gets linear filtering, for both minification and magnification;
        // the card-set and logo atlases keep their default filters.
        for (Texture t : commonAtlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        // AssetCommon and AssetCard both read from the same common atlas, so they share its
        // textures.
        assetCommon = new AssetCommon(commonAtlas);
        assetCard = new AssetCard(commonAtlas);
        assetCardSet = new AssetCardSet(cardSetAtlas);

        // Created after finishLoading because its constructor fetches each sound from the manager.
        assetSounds = new AssetSounds(assetManager);

        // Specify the atlas file
        cardChoiceSkin = new Skin(Gdx.files.internal(Constants.SKIN_CARD_CHOICE), new TextureAtlas(Constants.CARD_CHOICE_TEXTURE_ATLAS_OBJECTS));
        skinLibgdx = new Skin(Gdx.files.internal(Constants.SKIN_LIBGDX_UI),new TextureAtlas(Constants.TEXTURE_ATLAS_LIBGDX_UI));
        menuSkin = new Skin(Gdx.files.internal(Constants.SKIN_MENU),new TextureAtlas(Constants.MENU_TEXTURE_ATLAS_OBJECTS));
        gameOverSkin = new Skin(Gdx.files.internal(Constants.SKIN_GAME_OVER), new TextureAtlas(Constants.GAME_OVER_TEXTURE_ATLAS_OBJECTS));

        // Region names are built by joining the digit and the suffix, so i = 7 looks up
        // "7shop_digit" in menuSkin.
        shopDigits = new Image[11];
        for (int i = 0; i < 10; i++) {
            shopDigits[i] = new Image(this.menuSkin, i + "shop_digit");
        }
        shopDigits[10] = new Image(this.menuSkin, "0disable_shop_digit");

        // Uses menuSkin, so it must come after the skin is created above.
        opponentBlock = new Image(this.menuSkin, "block_opponent");

        assetLogo = new AssetLogo(logoAtlas);
    }

    @Override
    public void dispose() {
        assetManager.dispose();
        skinLibgdx.dispose();
        menuSkin.dispose();
        cardChoiceSkin.dispose();
        gameOverSkin.dispose();
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        Gdx.app.error(TAG, "Couldn't load asset '" + asset.fileName + "'", throwable);
    }

    /**
     * Holds the board, background, counter, turn-marker, tutorial and pause-menu regions looked up
     * by name in the common atlas. findRegion gives null for a name the atlas lacks, and
     * findRegions gives an empty array.
     */
    public class AssetCommon {
        public final Array<AtlasRegion> field;
        public final AtlasRegion opponentCard;
        public final AtlasRegion playerCard;
        public final AtlasRegion fireField;
        public final AtlasRegion fireTable;
        public final AtlasRegion poisonField;
        public final AtlasRegion poisonTable;
        public final AtlasRegion waterField;
        public final AtlasRegion waterTable;
        public final AtlasRegion windField;
        public final AtlasRegion windTable;
        public final AtlasRegion iceField;
        public final AtlasRegion iceTable;
        public final AtlasRegion earthField;
        public final AtlasRegion earthTable;
        public final AtlasRegion holinessField;
        public final AtlasRegion holinessTable;
        public final AtlasRegion thunderField;
        public final AtlasRegion thunderTable;
        public final Array<AtlasRegion> backGround;
        public final Array<AtlasRegion> count;
        public final Array<AtlasRegion> result;

        public final AtlasRegion queue;
        public final AtlasRegion playerMove;
        public final AtlasRegion opponentMove;
        public final AtlasRegion fieldForArrow;
        public final AtlasRegion arrow;

        public final AtlasRegion bgTutorial;
        public final AtlasRegion fieldTutorial;
        public final AtlasRegion playerCardsTutorial;
        public final AtlasRegion opponentCardsTutorial;
        public final AtlasRegion scoreTutorial;
        public final AtlasRegion moveTutorial;
        public final AtlasRegion tapOneTutorial;
        public final AtlasRegion playerOneMove;
        public final AtlasRegion playerTwoMove;

        public final AtlasRegion pauseBg;
        public final AtlasRegion pauseBtn;
        public final AtlasRegion resumeBtnTexture;
        public final AtlasRegion exitBtnTexture;
        public final AtlasRegion pauseLabelTexture;
        public final AtlasRegion exitMsgTexture;
        public final AtlasRegion yesBtnTexture;
        public final AtlasRegion noBtnTexture;

        /**
         * An inner (non-static) class, so it can only be built through a ResourceManager instance,
         * as init does.
         */
        public AssetCommon(TextureAtlas atlas){
            field = atlas.findRegions("field");
            opponentCard = atlas.findRegion("opponent_card");
            playerCard = atlas.findRegion("player_card");
            fireField = atlas.findRegion("fire_field");
            fireTable = atlas.findRegion("fire_table");
            poisonField = atlas.findRegion("poison_field");
            poisonTable = atlas.findRegion("poison_table");
            waterField = atlas.findRegion("water_field");
            waterTable = atlas.findRegion("water_table");
            windField = atlas.findRegion("wind_field");
            windTable = atlas.findRegion("wind_table");
            iceField = atlas.findRegion("ice_field");
            iceTable = atlas.findRegion("ice_table");
            earthField = atlas.findRegion("earth_field");
            earthTable = atlas.findRegion("earth_table");
            holinessField = atlas.findRegion("holiness_field");
            holinessTable = atlas.findRegion("holiness_table");
            thunderField = atlas.findRegion("thunder_field");
            thunderTable = atlas.findRegion("thunder_table");
            backGround = atlas.findRegions("field_bg");
            count = atlas.findRegions("count");
            result = atlas.findRegions("result");
            queue = atlas.findRegion("queue");
            playerMove = atlas.findRegion("player_move");
            opponentMove = atlas.findRegion("opponent_move");
            fieldForArrow = atlas.findRegion("field_for_arrow");
            arrow = atlas.findRegion("arrow");
            bgTutorial = atlas.findRegion("bg_tutorial");
            fieldTutorial = atlas.findRegion("field_tutorial");
            playerCardsTutorial = atlas.findRegion("player_cards_tutorial");
            opponentCardsTutorial = atlas.findRegion("opponent_cards_tutorial");
            scoreTutorial = atlas.findRegion("score_tutorial");
            moveTutorial = atlas.findRegion("move_tutorial");
            tapOneTutorial = atlas.findRegion("tap_one_tutorial");
            playerOneMove = atlas.findRegion("player_one_move");
            playerTwoMove = atlas.findRegion("player_two_move");
            pauseBg = atlas.findRegion("pause_bg");
            pauseBtn = atlas.findRegion("pause");
            resumeBtnTexture = atlas.findRegion("resume_pause_btn");
            exitBtnTexture = atlas.findRegion("exit_pause_btn");
            pauseLabelTexture = atlas.findRegion("pause_label");
            exitMsgTexture = atlas.findRegion("exit_message");
            yesBtnTexture = atlas.findRegion("yes_pause_btn");
            noBtnTexture = atlas.findRegion("no_pause_btn");
        }
    }

    /**
     * Holds the card faces, element icons, modifiers, frames and the conquer frames, with eight
     * conquer animations built from them.
     */
    public class AssetCard {
        public final Array<AtlasRegion> cardArray;
        public final Array<AtlasRegion> cardModifierArray;
        public final AtlasRegion playerCardBG;
        public final AtlasRegion opponentCardBG;
        public final AtlasRegion effect;
        public final AtlasRegion backSide;
        public final AtlasRegion cardPoison;
        public final AtlasRegion cardWater;
        public final AtlasRegion cardWind;
        public final AtlasRegion cardFire;
        public final AtlasRegion cardEarth;
        public final AtlasRegion cardHoliness;
        public final AtlasRegion cardThunder;
        public final AtlasRegion cardIce;
        public final Array<AtlasRegion> modifiersMinus;
        public final Array<AtlasRegion> modifiersPlus;
        public final AtlasRegion silverFrame;
        public final AtlasRegion goldFrame;
        public final Array<AtlasRegion> conquerBlueHorizontal;
        public final Array<AtlasRegion> conquerBlueVertical;
        public final Array<AtlasRegion> conquerRedHorizontal;
        public final Array<AtlasRegion> conquerRedVertical;
        public final ConquerAnimation blueUpVerticalAnimation;
        public final ConquerAnimation blueRightHorizontalAnimation;
        public final ConquerAnimation redUpVerticalAnimation;
        public final ConquerAnimation redRightHorizontalAnimation;
        public final ConquerAnimation blueDownVerticalAnimation;
        public final ConquerAnimation blueLeftHorizontalAnimation;
        public final ConquerAnimation redDownVerticalAnimation;
        public final ConquerAnimation redLeftHorizontalAnimation;

        /**
         * Like AssetCommon, this reads from the common atlas; lists come from findRegions and
         * single regions from findRegion.
         */
        public AssetCard(TextureAtlas atlas){
            cardArray = atlas.findRegions("card");
            cardModifierArray = atlas.findRegions("card_digit");
            playerCardBG = atlas.findRegion("bg_player_card");
            opponentCardBG = atlas.findRegion("bg_opponent_card");
            effect = atlas.findRegion("effect");
            backSide = atlas.findRegion("back_card");
            cardPoison = atlas.findRegion("poison_card");
            cardWater = atlas.findRegion("water_card");
            cardWind = atlas.findRegion("wind_card");
            cardFire = atlas.findRegion("fire_card");
            cardEarth = atlas.findRegion("earth_card");
            cardHoliness = atlas.findRegion("holiness_card");
            cardThunder = atlas.findRegion("thunder_card");
            cardIce = atlas.findRegion("ice_card");
            modifiersMinus = atlas.findRegions("dec");
            modifiersPlus = atlas.findRegions("inc");
            silverFrame = atlas.findRegion("frame_silver");
            goldFrame = atlas.findRegion("frame_gold");
            conquerBlueHorizontal = atlas.findRegions("conquer_blue_horizontal");
            conquerBlueVertical = atlas.findRegions("conquer_blue_vertical");
            conquerRedHorizontal = atlas.findRegions("conquer_red_horizontal");
            conquerRedVertical = atlas.findRegions("conquer_red_vertical");
            // The four frame lists each feed two animations. Up and right use the frames as they
            // are, down is the vertical list with flipY, and left is the horizontal list with
            // flipX; the flags are only stored in ConquerAnimation here, not applied to the
            // frames.
            blueUpVerticalAnimation = createConquerAnimation(conquerBlueVertical, conquerBlueVertical.size, false, false);
            blueRightHorizontalAnimation = createConquerAnimation(conquerBlueHorizontal, conquerBlueHorizontal.size, false, false);
            redUpVerticalAnimation = createConquerAnimation(conquerRedVertical, conquerRedVertical.size, false, false);
            redRightHorizontalAnimation = createConquerAnimation(conquerRedHorizontal, conquerRedHorizontal.size, false, false);
            blueDownVerticalAnimation = createConquerAnimation(conquerBlueVertical, conquerBlueVertical.size, false, true);
            blueLeftHorizontalAnimation = createConquerAnimation(conquerBlueHorizontal, conquerBlueHorizontal.size, true, false);
            redDownVerticalAnimation = createConquerAnimation(conquerRedVertical, conquerRedVertical.size, false, true);
            redLeftHorizontalAnimation = createConquerAnimation(conquerRedHorizontal, conquerRedHorizontal.size, true, false);
        }

        /**
         * Copies the first length regions into a plain array for the Animation constructor. Every
         * caller passes the list's own size, so all frames are used; a larger length would make
         * get throw.
         */
        private ConquerAnimation createConquerAnimation (Array<AtlasRegion> animationFrames, int length, boolean flipX, boolean flipY) {
            TextureRegion[] frames = new TextureRegion[length];
            for(int i = 0; i < length; i++) {
                frames[i] = animationFrames.get(i);
            }
            // Each frame lasts 0.01 s, so a 10-frame list plays in 0.1 s.
            Animation<TextureRegion> animation = new Animation<>(0.01f, frames);
            return new ConquerAnimation(flipX, flipY, animation);
        }
    }

    /**
     * Maps a card's level (1 to 11) and 1-based number to its picture or name region in the
     * card-set atlas.
     */
    public class AssetCardSet {
        public TextureAtlas.AtlasRegion getCardTexture(CardItem item) {
            // Both strings are parsed as integers, so non-numeric text throws
            // NumberFormatException. The number is made 0-based: level "3" with number "5" reads
            // cardArray3 at index 4.
            return getCardTexture(Integer.parseInt(item.getLevelCard()), Integer.parseInt(item.getNumberCard()) - 1);
        }

        public TextureAtlas.AtlasRegion getCardTexture(int level, int index) {
            TextureAtlas.AtlasRegion result = null;
            // A level outside 1 to 11 matches no case and returns null. An index beyond the chosen
            // list makes Array.get throw instead.
            switch (level) {
                case 1: {
                    result = getCardFromArray(cardArray1, index);
                    break;
                }
                case 2: {
                    result = getCardFromArray(cardArray2, index);
                    break;
                }
                case 3: {
                    result = getCardFromArray(cardArray3, index);
                    break;
                }
                case 4: {
                    result = getCardFromArray(cardArray4, index);
                    break;
                }
                case 5: {
                    result = getCardFromArray(cardArray5, index);
                    break;
                }
                case 6: {
                    result = getCardFromArray(cardArray6, index);
                    break;
                }
                case 7: {
                    result = getCardFromArray(cardArray7, index);
                    break;
                }
                case 8: {
                    result = getCardFromArray(cardArray8, index);
                    break;
                }
                case 9: {
                    result = getCardFromArray(cardArray9, index);
                    break;
                }
                case 10: {
                    result = getCardFromArray(cardArray10, index);
                    break;
                }
                case 11: {
                    result = getCardFromArray(cardArray11, index);
                    break;
                }
            }
            return result;
        }

        /**
         * Uses the same level and 1-based number mapping as getCardTexture, but reads the name
         * lists, so level "2" with number "1" returns cardNameArray2 at index 0.
         */
        public TextureAtlas.AtlasRegion getCardName(CardItem item) {
            int level = Integer.parseInt(item.getLevelCard());
            int index = Integer.parseInt(item.getNumberCard()) - 1;

            TextureAtlas.AtlasRegion result = null;
            switch (level) {
                case 1: {
                    result = getCardFromArray(cardNameArray1, index);
                    break;
                }
                case 2: {
                    result = getCardFromArray(cardNameArray2, index);
                    break;
                }
                case 3: {
                    result = getCardFromArray(cardNameArray3, index);
                    break;
                }
                case 4: {
                    result = getCardFromArray(cardNameArray4, index);
                    break;
                }
                case 5: {
                    result = getCardFromArray(cardNameArray5, index);
                    break;
                }
                case 6: {
                    result = getCardFromArray(cardNameArray6, index);
                    break;
                }
                case 7: {
                    result = getCardFromArray(cardNameArray7, index);
                    break;
                }
                case 8: {
                    result = getCardFromArray(cardNameArray8, index);
                    break;
                }
                case 9: {
                    result = getCardFromArray(cardNameArray9, index);
                    break;
                }
                case 10: {
                    result = getCardFromArray(cardNameArray10, index);
                    break;
                }
                case 11: {
                    result = getCardFromArray(cardNameArray11, index);
                    break;
                }
            }
            return result;
        }

        /**
         * Delegates to Array.get, which throws IndexOutOfBoundsException when index is at or past
         * the list's size.
         */
        private TextureAtlas.AtlasRegion getCardFromArray(Array<AtlasRegion> array, int index) {
            return array.get(index);
        }

        /**
         * Lists for each level, in atlas order; the index passed to getCardTexture counts from 0
         * within one level's list.
         */
        public final Array<AtlasRegion> cardArray1;
        public final Array<AtlasRegion> cardArray2;
        public final Array<AtlasRegion> cardArray3;
        public final Array<AtlasRegion> cardArray4;
        public final Array<AtlasRegion> cardArray5;
        public final Array<AtlasRegion> cardArray6;
        public final Array<AtlasRegion> cardArray7;
        public final Array<AtlasRegion> cardArray8;
        public final Array<AtlasRegion> cardArray9;
        public final Array<AtlasRegion> cardArray10;
        public final Array<AtlasRegion> cardArray11;

        public final Array<AtlasRegion> cardNameArray1;
        public final Array<AtlasRegion> cardNameArray2;
        public final Array<AtlasRegion> cardNameArray3;
        public final Array<AtlasRegion> cardNameArray4;
        public final Array<AtlasRegion> cardNameArray5;
        public final Array<AtlasRegion> cardNameArray6;
        public final Array<AtlasRegion> cardNameArray7;
        public final Array<AtlasRegion> cardNameArray8;
        public final Array<AtlasRegion> cardNameArray9;
        public final Array<AtlasRegion> cardNameArray10;
        public final Array<AtlasRegion> cardNameArray11;

        /**
         * Holds only the picture lists, in level order, so cardSet.get(level - 1) is that level's
         * cardArray; the name lists are not added.
         */
        public final List<Array> cardSet;

        /**
         * The final fields declared below the methods are all assigned here, so no getter can see
         * them unset.
         */
        public AssetCardSet(TextureAtlas atlas){
            cardSet = new ArrayList<Array>();
            // Each list is added right after its lookup, which keeps cardSet in order from level 1
            // to 11.
            cardArray1 = atlas.findRegions("1level_card");
            cardSet.add(cardArray1);
            cardArray2 = atlas.findRegions("2level_card");
            cardSet.add(cardArray2);
            cardArray3 = atlas.findRegions("3level_card");
            cardSet.add(cardArray3);
            cardArray4 = atlas.findRegions("4level_card");
            cardSet.add(cardArray4);
            cardArray5 = atlas.findRegions("5level_card");
            cardSet.add(cardArray5);
            cardArray6 = atlas.findRegions("6level_card");
            cardSet.add(cardArray6);
            cardArray7 = atlas.findRegions("7level_card");
            cardSet.add(cardArray7);
            cardArray8 = atlas.findRegions("8level_card");
            cardSet.add(cardArray8);
            cardArray9 = atlas.findRegions("9level_card");
            cardSet.add(cardArray9);
            cardArray10 = atlas.findRegions("10level_card");
            cardSet.add(cardArray10);
            cardArray11 = atlas.findRegions("11level_card");
            cardSet.add(cardArray11);

            cardNameArray1 = atlas.findRegions("1level_card_name");
            cardNameArray2 = atlas.findRegions("2level_card_name");
            cardNameArray3 = atlas.findRegions("3level_card_name");
            cardNameArray4 = atlas.findRegions("4level_card_name");
            cardNameArray5 = atlas.findRegions("5level_card_name");
            cardNameArray6 = atlas.findRegions("6level_card_name");
            cardNameArray7 = atlas.findRegions("7level_card_name");
            cardNameArray8 = atlas.findRegions("8level_card_name");
            cardNameArray9 = atlas.findRegions("9level_card_name");
            cardNameArray10 = atlas.findRegions("10level_card_name");
            cardNameArray11 = atlas.findRegions("11level_card_name");
        }
    }

    /**
     * Fetches each sound by the path init queued, so it must be built only after finishLoading.
     */
    public class AssetSounds {
        public final Sound cardPicked;
        public final Sound cardOnField;
        public final Sound cardConquered;
        public final Sound back;
        public final Sound soundStart;
        public final Sound soundSpecial;
        public final Sound soundInvalid;
        public final Sound cardBuy;

        /**
         * Any path not loaded by init would make get throw here and stop init.
         */
        public AssetSounds(AssetManager am) {
            cardPicked = am.get("sounds/card_picked.wav", Sound.class);
            cardOnField = am.get("sounds/card_on_field.wav", Sound.class);
            cardConquered = am.get("sounds/card_conquered.wav", Sound.class);
            back = am.get("sounds/back.wav", Sound.class);
            soundStart = am.get("sounds/sound_start.wav", Sound.class);
            soundSpecial = am.get("sounds/sound_special.wav", Sound.class);
            soundInvalid = am.get("sounds/sound_invalid.wav", Sound.class);
            cardBuy = am.get("sounds/card_buy.wav", Sound.class);
        }
    }

    /**
     * Builds the splash animation from the "logo" regions of the logo atlas and keeps its last
     * frame separately.
     */
    public class AssetLogo {
        public final TextureRegion[] splashFrames;
        public final TextureRegion finalFrame;
        /**
         * Not final, unlike the other fields, so it can be replaced after construction.
         */
        public Animation<TextureRegion> splashAnimation;

        public AssetLogo(TextureAtlas atlas){
            int i = 0;
            // Sized for 28 frames; the loop below fills the slots in the order findRegions returns
            // the regions.
            splashFrames = new TextureRegion[28];
            for (TextureRegion tr : atlas.findRegions("logo")) {
                splashFrames[i++] = tr;
            }
            // After the loop i equals the number of frames copied, so pre-decrementing gives the
            // last filled slot: 28 frames leave i at 28 and pick slot 27. With no "logo" regions,
            // i would become -1 and this would throw.
            finalFrame = splashFrames[--i];
            // Each frame lasts 1 second, so a full 28-frame pass takes 28 seconds.
            splashAnimation = new Animation<>(1f, splashFrames);
        }
    }
}
