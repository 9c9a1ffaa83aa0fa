/*
 * Tests MenuScreen by tapping its buttons through a GameHarness and reading its private fields and
 * the saved Preferences. Each test gets a fresh harness from launch, and showMenu builds a new
 * MenuScreen that press then drives, waiting for each window to slide in. Together they cover the
 * bottom bar, texture and shader leaks, exit, settings, the card shop, the profile, clearing data
 * and the screens that the play buttons open.
 */
package com.calrovel.tripletriad.screen;

import static com.calrovel.tripletriad.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.helper.CardDataManager;
import com.calrovel.tripletriad.util.Constants;
import com.calrovel.tripletriad.util.GamePreferences;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuScreenTest {

    /**
     * New for each test through launch, so no test sees another's screen or saves.
     */
    private GameHarness harness;
    private MenuScreen menu;

    @BeforeEach
    void launch() {
        harness = GameHarness.launch();
    }

    private void showMenu() {
        // A new MenuScreen every call; a second call is how the leak test returns to the menu.
        harness.run(() -> harness.game.setScreen(new MenuScreen(harness.game)));
        menu = (MenuScreen) harness.call(harness.game::getScreen);
        // Gives the new screen time to build and draw once before its fields are used.
        harness.pass(100);
    }

    /** Taps a button of the menu and lets its window slide in. */
    private void press(String button) {
        harness.tap(field(menu, button));
        harness.pass(700);
    }

    private Table subMenuContent() {
        return (Table) GameHarness.<Window>field(menu, "subMenuWindow").getCells().first().getActor();
    }

    @Test
    void aLeftItemOpensItsBottomBarAndClosesItOnASecondPress() {
        showMenu();
        Window bar = field(menu, "bottomWindow");
        press("btnMenuShop");
        // 225 is the open position of the bar; 1024 below is its closed position.
        assertEquals(225, bar.getX());
        assertSame(field(menu, "btnCards"), GameHarness.<Table>field(menu, "bottomControlsBar").getCells().first().getActor());
        press("btnMenuShop");
        assertEquals(1024, bar.getX());
        // -1 means no left item is open.
        assertEquals(-1, (int) GameHarness.<Integer>field(menu, "currentMenuItemNumber"));
    }

    @Test
    void returningToTheMenuLeavesNoBatchOrTextureOfTheLastVisitBehind() {
        showMenu();
        // Counted after the first visit so the second showMenu must bring the counts back to the
        // same values.
        int shaders = harness.call(ShaderProgram::getNumManagedShaderPrograms);
        int textures = harness.call(Texture::getNumManagedTextures);
        showMenu();
        assertEquals(shaders, harness.call(ShaderProgram::getNumManagedShaderPrograms));
        assertEquals(textures, harness.call(Texture::getNumManagedTextures));
    }

    @Test
    void exitNoClosesTheBarAndYesQuitsWithTheHandFoldedIntoTheCollection() {
        harness.run(() -> {
            // A card in the hand that quitting should add to the collection.
            GamePreferences.instance.card1 = "2:7";
            GamePreferences.instance.save();
        });
        showMenu();
        press("btnMenuExit");
        press("btnExitNo");
        assertEquals(1024, GameHarness.<Window>field(menu, "bottomWindow").getX());
        // No must only close the bar, not quit.
        assertFalse(harness.isQuit());

        press("btnMenuExit");
        harness.tap(field(menu, "btnExitYes"));
        // Exit must finish before the saved collection is read.
        harness.waitForExit();
        assertEquals("1", CardDataManager.getCardAmountByLevelAndNumber("2", "7", GameHarness.saved().getString("cardData")));
    }

    @Test
    void settingsSwitchesSaveAtOnceButVibrationAndMusicSaveNothing() {
        showMenu();
        press("btnMenuOptions");
        press("btnInstallation");
        // Each switch is tapped once, which turns all six off.
        for (String name : new String[] {"chkElement", "chkSound", "chkTutorial", "chkMoveApply", "chkVibration", "chkMusic"}) {
            harness.tap(field(menu, name));
        }
        Preferences saved = GameHarness.saved();
        for (String setting : new String[] {"element", "sound", "tutorial", "moveApply"}) {
            // A default of true means a missing key fails too; each of these four must be saved as
            // false.
            assertFalse(saved.getBoolean(setting, true), setting);
        }
        // These two switches must not write any key at all.
        assertFalse(saved.contains("vibration"));
        assertFalse(saved.contains("music"));
    }

    @Test
    void shopShowsTheChosenCardAndItsPriceAndSellsItForMoneyThatSuffices() {
        showMenu();
        press("btnMenuShop");
        press("btnCards");
        Table shop = field(menu, "cardShopWindow");
        // The shop window's Stack holds the grid of mini cards as its fourth child.
        Table grid = (Table) ((Stack) shop.getChildren().first()).getChildren().get(3);
        harness.tap(grid.getChildren().first());
        harness.pass(100);
        Stack window = (Stack) shop.getChildren().first();
        // the first mini card is card 2 of level 1, priced 24
        assertEquals("__24", GameHarness.digits((Table) window.getChildren().get(5)));
        // One actor in the fifth child after choosing a card.
        assertEquals(1, ((Table) window.getChildren().get(4)).getChildren().size);

        Actor buy = ((Table) window.getChildren().get(1)).getChildren().first();
        harness.tap(buy);
        // 176 is the starting 200 less the price 24, and the card count of level 1 card 2 becomes
        // 5.
        assertEquals("176", GameHarness.saved().getString("money"));
        assertEquals("5", CardDataManager.getCardAmountByLevelAndNumber("1", "2", GameHarness.saved().getString("cardData")));

        // 23 is one below the price, so the next buy must be refused.
        harness.run(() -> GamePreferences.instance.money = "23");
        harness.pass(100);
        // The buy button is found again from the shop window after the money change.
        harness.tap(((Table) ((Stack) shop.getChildren().first()).getChildren().get(1)).getChildren().first());
        assertEquals("23", harness.call(() -> GamePreferences.instance.money));
        // Neither money nor the collection may change on a refused buy.
        assertEquals("5", CardDataManager.getCardAmountByLevelAndNumber("1", "2", GameHarness.saved().getString("cardData")));
    }

    @Test
    void profileShowsTheSavedStatisticsCardCountAndRank() {
        harness.run(() -> {
            GamePreferences prefs = GamePreferences.instance;
            prefs.game = 7;
            prefs.win = 4;
            prefs.loose = 3;
            prefs.saveStatistic();
            // Saved after the statistics, so the profile shows both when the menu is built.
            prefs.cardData = GameHarness.collection(11, 3);
            prefs.saveCardData();
        });
        showMenu();
        press("btnMenuProfile");
        press("btnProfile");
        Table profile = subMenuContent();
        String[] shown = new String[5];
        for (int row = 0; row < 5; row++) {
            shown[row] = GameHarness.digits((Table) profile.getChildren().get(row));
        }
        // wins, losses, games, cards, rank
        assertEquals("4 3 7 14 _1", String.join(" ", shown));
    }

    @Test
    void clearProfileYesRestoresTheStartingProfileAndNoKeepsIt() {
        harness.run(() -> {
            GamePreferences prefs = GamePreferences.instance;
            prefs.money = "50";
            prefs.saveMoney();
            prefs.game = 3;
            prefs.saveStatistic();
            // The starting values below must replace this saved data.
            prefs.cardData = GameHarness.collection(2);
            prefs.saveCardData();
        });
        showMenu();
        press("btnMenuProfile");
        press("btnClearData");
        Table bar = field(menu, "bottomControlsBar");
        // The third cell of the bar answers No to clearing.
        harness.tap(bar.getCells().get(2).getActor());
        assertEquals("50", GameHarness.saved().getString("money"));

        press("btnMenuProfile");
        press("btnClearData");
        // The first cell answers Yes.
        harness.tap(bar.getCells().get(0).getActor());
        Preferences saved = GameHarness.saved();
        assertEquals("200", saved.getString("money"));
        assertEquals(Constants.INIT_CARD_DATA, saved.getString("cardData"));
        assertEquals(0, saved.getInteger("game"));
        // The money window on screen must show the restored 200 too, not just the saved value.
        Table money = (Table) ((Stack) GameHarness.<Table>field(menu, "moneyWindow").getChildren().first()).getChildren().get(1);
        assertEquals("__200", GameHarness.digits(money));
    }

    @Test
    void twoPlayersStartButtonOpensTheTwoPlayersCardChoice() {
        showMenu();
        press("btnMenuPlay");
        press("btnTwoPlayers");
        press("btnTwoPlayersStart");
        CardChoiceScreen choice = assertInstanceOf(CardChoiceScreen.class, harness.call(harness.game::getScreen));
        assertTrue(GameHarness.<Boolean>field(choice, "twoPlayersGame"));
    }

    @Test
    void trainingButtonOpensTheTrainingCardChoiceAgainstItsLevel() {
        showMenu();
        press("btnMenuPlay");
        press("btnTrainingPlay");
        press("btnTraining3");
        CardChoiceScreen choice = assertInstanceOf(CardChoiceScreen.class, harness.call(harness.game::getScreen));
        assertTrue(GameHarness.<Boolean>field(choice, "isTraining"));
        assertFalse(GameHarness.<Boolean>field(choice, "twoPlayersGame"));
        // The chosen level is saved at once, before any game starts.
        assertEquals("3", GameHarness.saved().getString("opponentLevel"));
    }

    @Test
    void shopListsTheLevelsUpToTheRankOfTheCollection() {
        harness.run(() -> {
            GamePreferences.instance.cardData = GameHarness.collection(11, 11, 10);
            GamePreferences.instance.saveCardData();
        });
        showMenu();
        press("btnMenuShop");
        press("btnCards");
        Table shop = field(menu, "cardShopWindow");
        Actor grid = ((Stack) shop.getChildren().first()).getChildren().get(3);
        // three cards of each full level; the tenth card of level 3 is missing
        assertEquals(6, ((Table) grid).getChildren().size);

        harness.run(() -> {
            GamePreferences.instance.cardData = GameHarness.collection(11, 11, 11, 11, 11, 11, 11, 11, 11, 11);
            GamePreferences.instance.saveCardData();
        });
        // A new MenuScreen so the shop is built from the new collection.
        showMenu();
        press("btnMenuShop");
        press("btnCards");
        shop = field(menu, "cardShopWindow");
        // rank 10: the three rows hold levels 1 to 9
        assertEquals(27, ((Table) ((Stack) shop.getChildren().first()).getChildren().get(3)).getChildren().size);
    }
}
