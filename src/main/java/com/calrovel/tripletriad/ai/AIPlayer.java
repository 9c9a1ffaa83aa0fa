/*
 * Picks the opponent's move greedily rather than by a deep search. minMax reloads preferences and
 * points a fresh FieldScanner at the board's cells. maxMove then scores every off-board opponent
 * card in every empty cell and keeps the highest. Each trial placement is made in place on the
 * shared Cell objects and removed again, so the GameState serves as a scratch board. minMax must
 * run before maxMove or minMove are called directly, since it sets prefs and fieldScanner.
 */
package com.calrovel.tripletriad.ai;

import com.calrovel.tripletriad.model.Cell;
import com.calrovel.tripletriad.model.GameState;
import com.calrovel.tripletriad.model.OpponentCard;
import com.calrovel.tripletriad.util.GamePreferences;

import java.util.ArrayList;
import java.util.List;

public class AIPlayer {

    private static final String TAG = AIPlayer.class.getName();

    private GamePreferences prefs;

    public FieldScanner fieldScanner;

    public MoveVariant minMax(GameState gameState) {
        prefs = GamePreferences.instance;
        prefs.load();
        fieldScanner = new FieldScanner();
        fieldScanner.setCells(gameState.getCells());
        return maxMove(gameState);
    }

    public MoveVariant maxMove(GameState gameState) {
        // A full board yields null rather than a move.
        if (isGameEnded(gameState)) {
            return null;
        } else {
            MoveVariant best = new MoveVariant();
            // This sentinel is below any real score, which ranges from -1 to 5, so the first
            // candidate always replaces it. With no candidates this placeholder is returned. Ties
            // keep the earliest candidate, because the comparison is strict.
            best.setScore(-100);

            for (MoveVariant candidate : generatePossibleMoves(gameState)) {
                if (candidate.getScore() > best.getScore()) {
                    best = candidate;
                }
            }
            return best;
        }
    }

    public MoveVariant minMove(GameState gameState) {
        MoveVariant best = new MoveVariant();
        for (MoveVariant candidate : generatePossibleMoves(gameState)) {
            MoveVariant next = maxMove(gameState);
            if (next.getScore() > best.getScore()) {
                best = next;
            }
        }
        return best;
    }

    /**
     * Builds one candidate per pair of off-board opponent card and empty cell; for example, 2
     * cards in hand and 3 empty cells give 6 moves.
     */
    private List<MoveVariant> generatePossibleMoves(GameState gameState) {
        List<MoveVariant> moves = new ArrayList<>();
        for (OpponentCard card : gameState.getOpponentCard()) {
            if (!card.isOnBoard()) {
                for (Cell cell : getEmptyCells(gameState.getCells())) {
                    MoveVariant move;
                    int score = 0;
                    // The card is placed for the trial because the FieldScanner checks read it
                    // back from the cell.
                    cell.setCard(card);
                    fieldScanner.initNearCells(cell);
                    // Scores one point per neighbour the card would take, and with elements on,
                    // checkElement adds +1, 0 or -1. A card beating its left and top neighbours on
                    // a matching element cell scores 3.
                    if (fieldScanner.checkBottomCard(cell)) {
                        score += 1;
                    }
                    if (fieldScanner.checkLeftCard(cell)) {
                        score += 1;
                    }
                    if (fieldScanner.checkRightCard(cell)) {
                        score += 1;
                    }
                    if (fieldScanner.checkTopCard(cell)) {
                        score += 1;
                    }
                    if (prefs.element) {
                        score += fieldScanner.checkElement(cell);
                    }
                    move = new MoveVariant();
                    move.setScore(score);
                    move.setCell(cell);
                    move.setCard(card);
                    moves.add(move);
                    // Removes the trial card so later trials and the caller see the board as it
                    // was.
                    cell.setCard(null);
                }
            }
        }
        return moves;
    }

    private boolean isGameEnded(GameState state) {
        for (Cell cell : state.getCells()) {
            if (cell.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps array order, which fixes the tie order in maxMove.
     */
    private List<Cell> getEmptyCells(Cell[] cells) {
        List<Cell> emptyCells = new ArrayList<>();
        for (Cell cell : cells) {
            if (cell.isEmpty()) {
                emptyCells.add(cell);
            }
        }
        return emptyCells;
    }
}
