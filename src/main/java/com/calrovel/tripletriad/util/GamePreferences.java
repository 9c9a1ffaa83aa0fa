/*
 * Keeps player settings, the two five-card hands, money, the card collection and game statistics
 * in one libGDX Preferences store. The data is exposed as public fields on a single shared
 * instance. Call load() before reading the fields; callers then change the fields and call one of
 * the save methods. Each save method writes only its own group of keys and then flushes.
 * cardHandToCardData and restoreCardHand change only the in-memory cardData string through
 * CardDataManager, so a save is still needed afterwards. The clear methods act only on the store
 * and leave the fields as they are until the next load().
 */
package com.calrovel.tripletriad.util;

import com.calrovel.tripletriad.helper.CardDataManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.List;

public class GamePreferences {

    public static final String TAG = GamePreferences.class.getName();

    /**
     * Created when the class is first used, and its constructor reads Gdx.app, so the libGDX
     * application must already be running by then.
     */
    public static final GamePreferences instance = new GamePreferences();

    private Preferences prefs;

    public boolean music;
    public boolean sound;
    public boolean vibration;
    public boolean element;
    public boolean tutorial;
    /**
     * moveApply is read by load() but saveSettings does not write it. Only
     * saveSetting("moveApply", ...) persists it.
     */
    public boolean moveApply;

    public String card1;
    public String card2;
    public String card3;
    public String card4;
    public String card5;

    public String card1Second;
    public String card2Second;
    public String card3Second;
    public String card4Second;
    public String card5Second;

    /**
     * Money is kept as a decimal integer string, the form Utils.increaseStringVariable parses. Its
     * default is "200".
     */
    public String money;
    /**
     * The collection is JSON in the same shape as Constants.INIT_CARD_DATA.
     */
    public String cardData;
    public String opponentLevel;
    public int game;
    public int win;
    public int loose;

    public int opponent1Games;
    public int opponent2Games;
    public int opponent3Games;
    public int opponent4Games;
    public int opponent5Games;

    private GamePreferences (){
        prefs = Gdx.app.getPreferences(Constants.PREFERENCES);
    }

    public void load(){
        // Hand cards are "level:number" strings, the format cardItemToString produces. "0:0" is
        // the value when a key is absent.
        card1 = prefs.getString("card1", "0:0");
        card2 = prefs.getString("card2", "0:0");
        card3 = prefs.getString("card3", "0:0");
        card4 = prefs.getString("card4", "0:0");
        card5 = prefs.getString("card5", "0:0");

        card1Second = prefs.getString("card1Second", "0:0");
        card2Second = prefs.getString("card2Second", "0:0");
        card3Second = prefs.getString("card3Second", "0:0");
        card4Second = prefs.getString("card4Second", "0:0");
        card5Second = prefs.getString("card5Second", "0:0");

        // Level and money are stored as strings. When their keys are absent they default to "0"
        // and "200".
        opponentLevel = prefs.getString("opponentLevel", "0");
        money = prefs.getString("money", "200");

        game = prefs.getInteger("game", 0);
        win = prefs.getInteger("win", 0);
        loose = prefs.getInteger("loose", 0);

        opponent1Games = prefs.getInteger("opponent1Games", 0);
        opponent2Games = prefs.getInteger("opponent2Games", 0);
        opponent3Games = prefs.getInteger("opponent3Games", 0);
        opponent4Games = prefs.getInteger("opponent4Games", 0);
        opponent5Games = prefs.getInteger("opponent5Games", 0);

        // Any key that is missing falls back to the starting collection, so a fresh install begins
        // with the 48 starting cards.
        cardData = prefs.getString("cardData", Constants.INIT_CARD_DATA);

        sound = prefs.getBoolean("sound", true);
        music = prefs.getBoolean("music", true);
        element = prefs.getBoolean("element", true);
        vibration = prefs.getBoolean("vibration", true);
        tutorial = prefs.getBoolean("tutorial", true);
        moveApply = prefs.getBoolean("moveApply", true);
    }

    /**
     * Writes five of the six flags. sound, music, element, vibration and tutorial are saved;
     * moveApply is not.
     */
    public void saveSettings(){
        prefs.putBoolean("element", element);
        prefs.putBoolean("vibration", vibration);
        prefs.putBoolean("music", music);
        prefs.putBoolean("sound", sound);
        prefs.putBoolean("tutorial", tutorial);
        prefs.flush();
    }

    /**
     * The name must match a key read in load(), or the value is never read back. A null
     * value throws NullPointerException when unboxed.
     */
    public void saveSetting(String name, Boolean value ){
        prefs.putBoolean(name, value);
        prefs.flush();
    }

    /**
     * Writes both hands, cardData and opponentLevel. It does not write money or the statistics;
     * saveMoney and saveStatistic do that.
     */
    public void save(){
        prefs.putString("card1",card1);
        prefs.putString("card2",card2);
        prefs.putString("card3",card3);
        prefs.putString("card4",card4);
        prefs.putString("card5",card5);

        prefs.putString("card1Second",card1Second);
        prefs.putString("card2Second",card2Second);
        prefs.putString("card3Second",card3Second);
        prefs.putString("card4Second",card4Second);
        prefs.putString("card5Second",card5Second);

        prefs.putString("cardData",cardData);
        prefs.putString("opponentLevel",opponentLevel);
        prefs.flush();
    }

    public void saveCardData(){
        prefs.putString("cardData", cardData);
        prefs.flush();
    }

    public void saveMoney(){
        prefs.putString("money", money);
        prefs.flush();
    }

    public void saveStatistic(){
        prefs.putInteger("game", game);
        prefs.putInteger("win", win);
        prefs.putInteger("loose", loose);

        prefs.putInteger("opponent1Games", opponent1Games);
        prefs.putInteger("opponent2Games", opponent2Games);
        prefs.putInteger("opponent3Games", opponent3Games);
        prefs.putInteger("opponent4Games", opponent4Games);
        prefs.putInteger("opponent5Games", opponent5Games);
        prefs.flush();
    }

    public void saveCardHand(){
        prefs.putString("card1",card1);
        prefs.putString("card2",card2);
        prefs.putString("card3",card3);
        prefs.putString("card4",card4);
        prefs.putString("card5",card5);

        prefs.putString("card1Second",card1Second);
        prefs.putString("card2Second",card2Second);
        prefs.putString("card3Second",card3Second);
        prefs.putString("card4Second",card4Second);
        prefs.putString("card5Second",card5Second);
        prefs.flush();
    }

    /**
     * Builds a new list on each call with card1 to card5 in order. Changing the list does not
     * change the fields.
     */
    public List<String> getCardList(){
        List<String> cardArray = new ArrayList<String>();
        cardArray.add(card1);
        cardArray.add(card2);
        cardArray.add(card3);
        cardArray.add(card4);
        cardArray.add(card5);
        return cardArray;
    }

    /**
     * A fixed hand of level-1 cards 1 to 5, built without reading stored data.
     */
    public List<String> getTestCardList(){
        List<String> cardArray = new ArrayList<String>();
        cardArray.add("1:1");
        cardArray.add("1:2");
        cardArray.add("1:3");
        cardArray.add("1:4");
        cardArray.add("1:5");
        return cardArray;
    }

    public List<String> getSecondCardList(){
        List<String> cardArray = new ArrayList<>();
        cardArray.add(card1Second);
        cardArray.add(card2Second);
        cardArray.add(card3Second);
        cardArray.add(card4Second);
        cardArray.add(card5Second);
        return cardArray;
    }

    /**
     * Removes the hand keys only from the store. The fields keep their values until load() runs,
     * which then sets each hand card to "0:0".
     */
    public void clearCards(){
        prefs.remove("card1");
        prefs.remove("card2");
        prefs.remove("card3");
        prefs.remove("card4");
        prefs.remove("card5");
        prefs.remove("card1Second");
        prefs.remove("card2Second");
        prefs.remove("card3Second");
        prefs.remove("card4Second");
        prefs.remove("card5Second");
        prefs.flush();
    }

    /**
     * Writes defaults for the three totals, money and cardData. It leaves the hands, the
     * per-opponent counters and all in-memory fields unchanged.
     */
    public void clearProfile(){
        prefs.putInteger("game", 0);
        prefs.putInteger("win", 0);
        prefs.putInteger("loose", 0);

        prefs.putString("money", "200");

        prefs.putString("cardData", Constants.INIT_CARD_DATA);
        prefs.flush();
    }

    /**
     * Removes the first hand, money and cardData. The second hand and the statistics stay. After
     * load() these come back as "0:0", "200" and Constants.INIT_CARD_DATA.
     */
    public void clearAll(){
        prefs.remove("card1");
        prefs.remove("card2");
        prefs.remove("card3");
        prefs.remove("card4");
        prefs.remove("card5");
        prefs.remove("money");
        prefs.remove("cardData");
        prefs.flush();
    }

    /**
     * Passes each hand card through CardDataManager.addCard in order, and each call takes the
     * string the previous call returned. Nothing is written until saveCardData() or save() runs.
     */
    public void cardHandToCardData(){
        cardData = CardDataManager.addCard(cardData, card1);
        cardData = CardDataManager.addCard(cardData, card2);
        cardData = CardDataManager.addCard(cardData, card3);
        cardData = CardDataManager.addCard(cardData, card4);
        cardData = CardDataManager.addCard(cardData, card5);
    }

    /**
     * Passes card1 to card5, in order, through CardDataManager.looseCard. Each result feeds the
     * next call. Like cardHandToCardData, it does not persist anything.
     */
    public void restoreCardHand(){
        cardData = CardDataManager.looseCard(cardData, card1);
        cardData = CardDataManager.looseCard(cardData, card2);
        cardData = CardDataManager.looseCard(cardData, card3);
        cardData = CardDataManager.looseCard(cardData, card4);
        cardData = CardDataManager.looseCard(cardData, card5);
    }

}
