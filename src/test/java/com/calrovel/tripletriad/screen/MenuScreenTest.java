package com.calrovel.tripletriad.screen;

import static com.calrovel.tripletriad.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.util.GamePreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuScreenTest {

    private GameHarness harness;
    private MenuScreen menu;

    @BeforeEach
    void openMenu() {
        harness = GameHarness.launch();
    }

    private void showMenu() {
        harness.run(() -> harness.game.setScreen(new MenuScreen(harness.game)));
        menu = (MenuScreen) harness.call(harness.game::getScreen);
        harness.pass(100);
    }

    /** Taps a button of the menu and lets its window slide in. */
    private void press(String button) {
        harness.tap(field(menu, button));
        harness.pass(700);
    }

    /** Full levels 1..full, then the first cards of the next level. */
    static String collection(int full, int nextLevelCards) {
        StringBuilder json = new StringBuilder("[");
        for (int level = 1; level <= full + 1; level++) {
            for (int card = 1; card <= (level <= full ? 11 : nextLevelCards); card++) {
                json.append("{levelNumber:\"").append(level).append("\",cardNumber:\"").append(card)
                        .append("\",amount:\"1\"},");
            }
        }
        return json.substring(0, json.length() - 1) + "]";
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
        assertEquals("3", GameHarness.saved().getString("opponentLevel"));
    }

    @Test
    void shopListsTheLevelsUpToTheRankOfTheCollection() {
        harness.run(() -> {
            GamePreferences.instance.cardData = collection(2, 10);
            GamePreferences.instance.saveCardData();
        });
        showMenu();
        press("btnMenuShop");
        press("btnCards");
        Table shop = field(menu, "cardShopWindow");
        Actor grid = ((Stack) shop.getChildren().first()).getChildren().get(3);
        // three cards of each full level; the tenth card of level 3 is missing
        assertEquals(6, ((Table) grid).getChildren().size);
    }
}
