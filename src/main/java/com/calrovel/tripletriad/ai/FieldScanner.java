/*
 * Looks at the up to four orthogonal neighbours of one board cell and decides which of them a card
 * placed there would take, plus an element bonus. setCells must be given the board first, then
 * initNearCells for the cell under test. The four check methods read the neighbour fields that
 * initNearCells fills, so calls for different cells must not interleave. Cells are numbered 0 to 8
 * in a 3x3 grid read row by row.
 */
package com.calrovel.tripletriad.ai;

import com.calrovel.tripletriad.enumeration.Element;
import com.calrovel.tripletriad.model.Cell;

public class FieldScanner {

    /**
     * Each neighbour field is null where the cell lies on that edge of the grid, and each
     * initNearCells call resets them.
     */
    private Cell rightCell;
    private Cell bottomCell;
    private Cell leftCell;
    private Cell topCell;
    private Cell[] cells;


    /**
     * selectedCell must already hold a card. A neighbour counts when it belongs to the other side
     * and is not conquered, or to the same side and is conquered. The placed card's right value
     * must also be strictly greater than the neighbour's left value: 7 against 5 counts, 5 against
     * 5 does not.
     */
    public boolean checkRightCard(Cell selectedCell) {

        if (rightCell != null && rightCell.getCard() != null) {
            if (!rightCell.getCard().getOwner().equals(selectedCell.getCard().getOwner())) {
                if (!rightCell.getCard().isConquered()
                        && selectedCell.getCard().getRight().getValue() > rightCell.getCard().getLeft().getValue()) {
                    return true;
                }
            } else  {
                if (rightCell.getCard().isConquered()
                        && selectedCell.getCard().getRight().getValue() > rightCell.getCard().getLeft().getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as checkRightCard, comparing the placed card's top with the neighbour's bottom.
     */
    public boolean checkTopCard(Cell selectedCell) {

        if (topCell != null && topCell.getCard() != null) {
            if (!topCell.getCard().getOwner().equals(selectedCell.getCard().getOwner())) {
                if (!topCell.getCard().isConquered()
                        && selectedCell.getCard().getTop().getValue() > topCell.getCard().getBottom().getValue()) {
                    return true;
                }
            } else {
                if (topCell.getCard().isConquered()
                        && selectedCell.getCard().getTop().getValue() > topCell.getCard().getBottom().getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule, comparing the placed card's left with the neighbour's right.
     */
    public boolean checkLeftCard(Cell selectedCell) {

        if (leftCell != null && leftCell.getCard() != null) {
            if (!leftCell.getCard().getOwner().equals(selectedCell.getCard().getOwner())) {
                if (!leftCell.getCard().isConquered()
                        && selectedCell.getCard().getLeft().getValue() > leftCell.getCard().getRight().getValue()) {
                    return true;
                }
            } else {
                if (leftCell.getCard().isConquered()
                        && selectedCell.getCard().getLeft().getValue() > leftCell.getCard().getRight().getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule, comparing the placed card's bottom with the neighbour's top.
     */
    public boolean checkBottomCard(Cell selectedCell) {

        if (bottomCell != null && bottomCell.getCard() != null) {
            if (!bottomCell.getCard().getOwner().equals(selectedCell.getCard().getOwner())) {
                if (!bottomCell.getCard().isConquered()
                        && selectedCell.getCard().getBottom().getValue() > bottomCell.getCard().getTop().getValue()) {
                    return true;
                }
            } else {
                if (bottomCell.getCard().isConquered()
                        && selectedCell.getCard().getBottom().getValue() > bottomCell.getCard().getTop().getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 for a card whose element is NONE. Otherwise it returns +1 when the cell's element
     * equals the card's and -1 when not; for example, a FIRE card on a WATER cell gives -1.
     */
    public int checkElement(Cell selectedCell) {
        if (!Element.NONE.equals(selectedCell.getCard().getElement())) {
            if (selectedCell.getElement().equals(selectedCell.getCard().getElement())) {
                return 1;
            } else {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Searches by Cell number rather than array index, so the array need not be in order. An
     * unmatched number gives a new Cell instead of null.
     */
    private Cell getCellByNumber(int number) {
        for (Cell needed : cells) {
            if (needed.getNumber() == number) {
                return needed;
            }
        }
        return new Cell();
    }

    public void initNearCells(Cell selectedCell) {
        rightCell = null;
        bottomCell = null;
        leftCell = null;
        topCell = null;
        // The layout is 0 1 2 / 3 4 5 / 6 7 8: cell 4 gets all four neighbours, while corner 0
        // gets only right 1 and bottom 3. Any other number leaves all four null, so every check
        // returns false.
        switch (selectedCell.getNumber()) {
            case 0:
                rightCell = getCellByNumber(1);
                bottomCell = getCellByNumber(3);
                break;
            case 1:
                rightCell = getCellByNumber(2);
                bottomCell = getCellByNumber(4);
                leftCell = getCellByNumber(0);
                break;
            case 2:
                leftCell = getCellByNumber(1);
                bottomCell = getCellByNumber(5);
                break;
            case 3:
                rightCell = getCellByNumber(4);
                bottomCell = getCellByNumber(6);
                topCell = getCellByNumber(0);
                break;
            case 4:
                leftCell = getCellByNumber(3);
                rightCell = getCellByNumber(5);
                bottomCell = getCellByNumber(7);
                topCell = getCellByNumber(1);
                break;
            case 5:
                leftCell = getCellByNumber(4);
                bottomCell = getCellByNumber(8);
                topCell = getCellByNumber(2);
                break;
            case 6:
                rightCell = getCellByNumber(7);
                topCell = getCellByNumber(3);
                break;
            case 7:
                leftCell = getCellByNumber(6);
                rightCell = getCellByNumber(8);
                topCell = getCellByNumber(4);
                break;
            case 8:
                leftCell = getCellByNumber(7);
                topCell = getCellByNumber(5);
                break;
        }
    }

    public Cell[] getCells() {
        return cells;
    }

    /**
     * Keeps the given array itself, so placements made on it are seen by later lookups.
     */
    public void setCells(Cell[] cells) {
        this.cells = cells;
    }

    public Cell getRightCell() {
        return rightCell;
    }

    public void setRightCell(Cell rightCell) {
        this.rightCell = rightCell;
    }

    public Cell getBottomCell() {
        return bottomCell;
    }

    public void setBottomCell(Cell bottomCell) {
        this.bottomCell = bottomCell;
    }

    public Cell getLeftCell() {
        return leftCell;
    }

    public void setLeftCell(Cell leftCell) {
        this.leftCell = leftCell;
    }

    public Cell getTopCell() {
        return topCell;
    }

    public void setTopCell(Cell topCell) {
        this.topCell = topCell;
    }
}
