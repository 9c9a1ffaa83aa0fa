/*
 * Drives the card choice screen through stage taps, as a player would, and checks the collection,
 * the deck slots, money and the switch to the board. open turns the tutorial off, sets opponent
 * level 1, optionally saves a collection, then shows the screen. pick, addToDeck and tap reach
 * widgets through private fields, and each tap is followed by 100 ms so the screen's actions and
 * timers can run.
 */
package com.calrovel.tripletriad.screen;

import static com.calrovel.tripletriad.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.helper.CardDataManager;
import com.calrovel.tripletriad.util.GamePreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import org.junit.jupiter.api.Test;

class CardChoiceScreenTest {

    private GameHarness harness;
    private CardChoiceScreen choice;

    /** The card choice against opponent one, or of two players, without its tutorial overlay. */
    static CardChoiceScreen open(GameHarness harness, boolean twoPlayers, String cardData) {
        return open(harness, twoPlayers, false, cardData);
    }

    static CardChoiceScreen open(GameHarness harness, boolean twoPlayers, boolean isTraining, String cardData) {
        harness.run(() -> {
            GamePreferences.instance.saveSetting("tutorial", false);
            GamePreferences.instance.opponentLevel = "1";
            GamePreferences.instance.save();
            // With null, the collection stays as launch left it after clearing the preferences.
            // The sell test relies on that default.
            if (cardData != null) {
                GamePreferences.instance.cardData = cardData;
                GamePreferences.instance.saveCardData();
            }
            harness.game.setScreen(new CardChoiceScreen(harness.game, twoPlayers, isTraining));
        });
        // The pause lets the new screen's first frames run before it is read back from the game.
        harness.pass(100);
        return (CardChoiceScreen) harness.call(harness.game::getScreen);
    }

    /** Taps a mini card of the grid, which shows it on the right. */
    static void pick(GameHarness harness, CardChoiceScreen choice, int level, int card) {
        // Each row of scrollTable is a Stack for one level. Its second child is the table of mini
        // cards, in card order, so card n is child n - 1.
        Stack row = (Stack) GameHarness.<Table>field(choice, "scrollTable").getCells().get(level - 1).getActor();
        tap(harness, ((Table) row.getChildren().get(1)).getChildren().get(card - 1));
    }

    /** Taps the card shown on the right, which puts it into the deck. */
    static void addToDeck(GameHarness harness, CardChoiceScreen choice) {
        // The first cell of rightWindow holds the large card that is shown.
        tap(harness, GameHarness.<Table>field(choice, "rightWindow").getCells().first().getActor());
    }

    static void tap(GameHarness harness, Actor actor) {
        harness.tap(actor);
        harness.pass(100);
    }

    private String amount(String level, String card) {
        // The amount is read on the application thread from the in-memory collection, not from
        // disk.
        return harness.call(() -> CardDataManager.getCardAmountByLevelAndNumber(level, card, GamePreferences.instance.cardData));
    }

    private boolean empty(String slot) {
        // An empty deck slot is a disabled button.
        return GameHarness.<Button>field(choice, slot).isDisabled();
    }

    @Test
    void deckSlotsTakeOwnedCardsGiveThemBackAndStartOnlyWhenFull() {
        harness = GameHarness.launch();
        choice = open(harness, false, "[{levelNumber:\"1\",cardNumber:\"1\",amount:\"1\"},"
                + "{levelNumber:\"1\",cardNumber:\"2\",amount:\"5\"}]");
        pick(harness, choice, 1, 1);
        addToDeck(harness, choice);
        assertEquals("1:1", field(choice, "card1id"));
        // Slot 1 takes the only copy of 1:1, leaving 0, so the next add leaves slot 2 empty.
        assertEquals("0", amount("1", "1"));
        addToDeck(harness, choice);
        assertTrue(empty("card2"), "a card with no copies left is refused");

        // Tapping a filled slot empties it and gives its copy back to the collection.
        tap(harness, field(choice, "card1"));
        assertTrue(empty("card1"));
        assertEquals("1", amount("1", "1"));

        pick(harness, choice, 1, 2);
        addToDeck(harness, choice);
        addToDeck(harness, choice);
        // Two copies of 1:2 in the deck leave 5 - 2 = 3. Reset then empties every slot and returns
        // both copies, so the amount is 5 again.
        assertEquals("3", amount("1", "2"));
        tap(harness, field(choice, "resetBtn"));
        for (String slot : new String[] {"card1", "card2", "card3", "card4", "card5"}) {
            assertTrue(empty(slot), slot);
        }
        assertEquals("5", amount("1", "2"));

        // Four copies fill slots 1 to 4. Start with slot 5 still empty keeps the screen, even
        // after 3.5 seconds.
        for (int i = 0; i < 4; i++) {
            addToDeck(harness, choice);
        }
        tap(harness, field(choice, "startBtn"));
        harness.pass(3500);
        assertInstanceOf(CardChoiceScreen.class, harness.call(harness.game::getScreen));

        // 1:1 fills slot 5. The full deck starts the game, and the slots are saved to disk, with
        // 1:2 in card1 and 1:1 in card5.
        pick(harness, choice, 1, 1);
        addToDeck(harness, choice);
        tap(harness, field(choice, "startBtn"));
        harness.waitUntil(() -> harness.game.getScreen() instanceof GameScreen, 5000);
        assertEquals("1:2", GameHarness.saved().getString("card1"));
        assertEquals("1:1", GameHarness.saved().getString("card5"));
    }

    @Test
    void sellDialogYesPaysHalfThePriceForACopyAndNoChangesNothing() {
        harness = GameHarness.launch();
        choice = open(harness, false, null);
        pick(harness, choice, 1, 2);
        // The third cell of rightWindow is a Stack whose second child holds the sell button first.
        Stack details = (Stack) GameHarness.<Table>field(choice, "rightWindow").getCells().get(2).getActor();
        Actor sell = ((Table) details.getChildren().get(1)).getChildren().first();
        Window dialog = field(choice, "sellDialog");

        tap(harness, sell);
        // The pause lets the dialog open, and its answer table is looked up afresh each time.
        harness.pass(600);
        Table answers = (Table) ((Stack) dialog.getCells().first().getActor()).getChildren().get(1);
        // Child 1 is No: money stays at the default 200 and the copies of 1:2 stay at 4.
        tap(harness, answers.getChildren().get(1));
        assertEquals("200", harness.call(() -> GamePreferences.instance.money));
        assertEquals("4", amount("1", "2"));

        harness.pass(600);
        tap(harness, sell);
        harness.pass(600);
        answers = (Table) ((Stack) dialog.getCells().first().getActor()).getChildren().get(1);
        // Child 0 is Yes: half of 24 is 12, so money goes from 200 to 212 and the copies from 4 to
        // 3, both written to disk.
        tap(harness, answers.getChildren().get(0));
        // card 1:2 costs 24
        assertEquals("212", GameHarness.saved().getString("money"));
        assertEquals("3", CardDataManager.getCardAmountByLevelAndNumber("1", "2", GameHarness.saved().getString("cardData")));
    }
}
