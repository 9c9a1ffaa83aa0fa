/*
 * Tests the AI's move choice and its board scanner on hand-built boards of nine cells, running on
 * the application thread. Helpers build empty cells with no element, cards whose four sides are
 * equal, and placements. minMax receives a GameState holding the cells and the opponent's hand,
 * and returns the chosen MoveVariant or null.
 */
package com.calrovel.tripletriad.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.enumeration.Element;
import com.calrovel.tripletriad.model.Card;
import com.calrovel.tripletriad.model.Cell;
import com.calrovel.tripletriad.model.GameState;
import com.calrovel.tripletriad.model.OpponentCard;
import com.calrovel.tripletriad.model.PlayerCard;

import org.junit.jupiter.api.Test;

class AIPlayerTest {

    /**
     * Number and id both equal the index, and each cell has Element.NONE, so no element bonus or
     * penalty applies unless a test sets one.
     */
    private static Cell[] board() {
        Cell[] cells = new Cell[9];
        for (int i = 0; i < 9; i++) {
            cells[i] = new Cell();
            cells[i].setNumber(i);
            cells[i].setId(i);
            cells[i].setElement(Element.NONE);
        }
        return cells;
    }

    /**
     * With all four sides equal, the side that faces a neighbour cannot change the outcome of a
     * fight.
     */
    private static <T extends Card> T card(T card, Element element, int side) {
        card.setElement(element);
        card.getTop().setValue(side);
        card.getRight().setValue(side);
        card.getBottom().setValue(side);
        card.getLeft().setValue(side);
        return card;
    }

    /**
     * Sets the three facts a placed card carries: the cell holds the card, the cell is no longer
     * empty, and the card is on the board.
     */
    private static void put(Cell cell, Card card) {
        cell.setCard(card);
        cell.setIsEmpty(false);
        card.setIsOnBoard(true);
    }

    private static GameState state(Cell[] cells, OpponentCard... hand) {
        GameState state = new GameState();
        state.setCells(cells);
        state.setOpponentCard(hand);
        return state;
    }

    @Test
    void theMoveThatCapturesMostIsChosen() {
        GameHarness harness = GameHarness.launch();
        harness.run(() -> {
            Cell[] cells = board();
            // A player card with sides of 3 sits on cell 0. The weak card (1) cannot beat it, but
            // the strong one (5) can from a neighbouring cell.
            put(cells[0], card(new PlayerCard(), Element.NONE, 3));
            OpponentCard weak = card(new OpponentCard(), Element.NONE, 1);
            OpponentCard strong = card(new OpponentCard(), Element.NONE, 5);
            MoveVariant move = new AIPlayer().minMax(state(cells, weak, strong));
            assertSame(strong, move.getCard());
            // Cell 1, beside cell 0, is the expected placement, and a score of 1 is the single
            // capture.
            assertSame(cells[1], move.getCell());
            assertEquals(1, move.getScore());
        });
    }

    @Test
    void aCellOfTheCardsElementScoresOneAndAnyOtherElementCostsOne() {
        GameHarness harness = GameHarness.launch();
        harness.run(() -> {
            Cell[] cells = board();
            // Only cell 7 carries FIRE, the card's own element, so placing there earns the element
            // point and scores 1 with nothing to capture.
            cells[7].setElement(Element.FIRE);
            MoveVariant move = new AIPlayer().minMax(state(cells, card(new OpponentCard(), Element.FIRE, 1)));
            assertSame(cells[7], move.getCell());
            assertEquals(1, move.getScore());

            FieldScanner scanner = new FieldScanner();
            // The FIRE card now sits on cell 0, whose element is NONE. checkElement gives -1, so
            // an element that differs from the card's costs a point.
            cells[0].setCard(move.getCard());
            assertEquals(-1, scanner.checkElement(cells[0]));
        });
    }

    @Test
    void aFullBoardGivesNoMove() {
        GameHarness harness = GameHarness.launch();
        harness.run(() -> {
            Cell[] cells = board();
            // All nine cells are marked full even though they hold no cards, so no placement
            // exists and minMax returns null.
            for (Cell cell : cells) {
                cell.setIsEmpty(false);
            }
            assertNull(new AIPlayer().minMax(state(cells, card(new OpponentCard(), Element.NONE, 5))));
        });
    }

    @Test
    void scannerTakesBackItsOwnConqueredCardButNotAPlayerCardItHolds() {
        GameHarness harness = GameHarness.launch();
        harness.run(() -> {
            Cell[] cells = board();
            // Cell 4 is the centre. Cell 1 above it holds the opponent's own card, now conquered,
            // and cell 3 to its left holds a conquered player card.
            Card ownTaken = card(new OpponentCard(), Element.NONE, 1);
            ownTaken.setIsConquered(true);
            put(cells[1], ownTaken);
            Card playerHeld = card(new PlayerCard(), Element.NONE, 1);
            playerHeld.setIsConquered(true);
            put(cells[3], playerHeld);
            put(cells[4], card(new OpponentCard(), Element.NONE, 5));

            FieldScanner scanner = new FieldScanner();
            scanner.setCells(cells);
            // initNearCells is called with the centre cell before the side checks query that
            // cell's neighbours.
            scanner.initNearCells(cells[4]);
            // The top check is true because the scanner wins back its own card. The left check is
            // false because a conquered player card does not count.
            assertTrue(scanner.checkTopCard(cells[4]));
            assertFalse(scanner.checkLeftCard(cells[4]));
        });
    }
}
