/*
 * Tests GameController.cardFight in a real one-player game on field 1. newGame saves a deck of
 * five copies of 1:1 and opponent level 1, then builds the controller. put places a card on a
 * numbered cell with the sides a test chooses. cardFight takes the placed cell and returns how
 * many neighbours it captured.
 */
package com.calrovel.tripletriad.gameworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.enumeration.Owner;
import com.calrovel.tripletriad.model.Card;
import com.calrovel.tripletriad.model.Cell;
import com.calrovel.tripletriad.util.GamePreferences;

import org.junit.jupiter.api.Test;

class GameControllerTest {

    /** Puts the card on the cell of that number with the given top, right, bottom and left sides. */
    private static Cell put(GameController game, Card card, int number, int... sides) {
        // The card's own side values are overwritten, so results depend only on the sides given
        // here.
        Cell cell = game.getCellByNumber(number);
        cell.setCard(card);
        cell.setIsEmpty(false);
        card.setIsOnBoard(true);
        card.getTop().setValue(sides[0]);
        card.getRight().setValue(sides[1]);
        card.getBottom().setValue(sides[2]);
        card.getLeft().setValue(sides[3]);
        return cell;
    }

    private static GameController newGame(GameHarness harness) {
        return harness.call(() -> {
            GamePreferences prefs = GamePreferences.instance;
            // The chained assignment puts "1:1" in all five deck slots. Saving happens before
            // construction, so the deck and opponent level are in place when the controller is
            // built.
            prefs.card1 = prefs.card2 = prefs.card3 = prefs.card4 = prefs.card5 = "1:1";
            prefs.opponentLevel = "1";
            prefs.save();
            // false, 1, false means one player against the AI, field number 1, no training, in the
            // order GameScreen passes them.
            return new GameController(harness.game, false, 1, false);
        });
    }

    @Test
    void aStrictlyGreaterSideFlipsAndAnEqualOneDoesNot() {
        GameHarness harness = GameHarness.launch();
        GameController game = newGame(harness);
        harness.run(() -> {
            Card right = game.opponentCards[0];
            Card left = game.opponentCards[1];
            // Cell 4 attacks with right 5 against cell 5's left 4, which flips. Its left 5 meets
            // cell 3's right 5, and an equal side stays.
            put(game, right, 5, 1, 1, 1, 4);
            put(game, left, 3, 1, 5, 1, 1);
            Cell placed = put(game, game.playerCards[0], 4, 1, 5, 1, 5);
            assertEquals(1, game.cardFight(placed));
            assertTrue(right.isConquered());
            assertEquals(Owner.PLAYER, right.getCurrentOwner());
            assertFalse(left.isConquered());
        });
    }

    @Test
    void aRetakenCardReturnsToItsOwnerAndAHeldCardIsNotTakenTwice() {
        GameHarness harness = GameHarness.launch();
        GameController game = newGame(harness);
        harness.run(() -> {
            Card taken = game.opponentCards[0];
            // An opponent card with all sides 1 sits on cell 1. The player card on cell 4 below it
            // has top 9, so it captures that card.
            put(game, taken, 1, 1, 1, 1, 1);
            assertEquals(1, game.cardFight(put(game, game.playerCards[0], 4, 9, 1, 1, 1)));
            assertTrue(taken.isConquered());

            // The opponent's card on cell 0 has right 9 against cell 1's left 1. It wins back its
            // own card, which ends up not conquered and owned by the opponent again.
            assertEquals(1, game.cardFight(put(game, game.opponentCards[1], 0, 1, 9, 1, 1)));
            assertFalse(taken.isConquered());
            assertEquals(Owner.OPPONENT, taken.getCurrentOwner());

            // the player's card on cell 4 is taken once, and a second attack counts nothing
            assertEquals(1, game.cardFight(put(game, game.opponentCards[2], 7, 9, 1, 1, 1)));
            // Cell 7's top 9 beats cell 4's bottom 1 and counts 1. Cell 3's right 9 also beats
            // cell 4's left 1, yet counts 0, because that card already belongs to the opponent.
            assertEquals(0, game.cardFight(put(game, game.opponentCards[3], 3, 1, 9, 1, 1)));
            assertEquals(Owner.OPPONENT, game.playerCards[0].getCurrentOwner());
        });
    }

    @Test
    void anEdgeCellTestsOnlyItsOwnNeighbours() {
        GameHarness harness = GameHarness.launch();
        GameController game = newGame(harness);
        harness.run(() -> {
            // cell 3 follows cell 2 in number but starts the next row
            Card nextRow = game.opponentCards[0];
            Card below = game.opponentCards[1];
            put(game, nextRow, 3, 1, 1, 1, 1);
            put(game, below, 5, 1, 1, 1, 1);
            // Cell 2 with sides of 10 beats cell 5 below it. Cell 3 is not its right neighbour, so
            // there is exactly one capture.
            assertEquals(1, game.cardFight(put(game, game.playerCards[0], 2, 10, 10, 10, 10)));
            assertTrue(below.isConquered());
            assertFalse(nextRow.isConquered());
        });
    }
}
