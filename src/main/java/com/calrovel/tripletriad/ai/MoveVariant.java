/*
 * Holds one candidate move the AI weighs: an opponent card, the cell it would take, and the score
 * given to that placement. It is a mutable holder with no checks, so each field stays null or zero
 * until its setter is called.
 */
package com.calrovel.tripletriad.ai;

import com.calrovel.tripletriad.model.Cell;
import com.calrovel.tripletriad.model.OpponentCard;

/**
 * One scored placement of an opponent card on a cell.
 */
public class MoveVariant {
    private int score;
    private Cell cell;
    private OpponentCard card;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Cell getCell() {
        return cell;
    }

    public void setCell(Cell cell) {
        this.cell = cell;
    }

    public OpponentCard getCard() {
        return card;
    }

    public void setCard(OpponentCard card) {
        this.card = card;
    }
}
