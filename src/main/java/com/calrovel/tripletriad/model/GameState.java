/*
 * Bundles the three arrays that describe a board position: the opponent's cards, the board cells
 * and the player's cards. The setters keep the given arrays and the getters return those same
 * arrays, so changes made through either side are shared.
 */
package com.calrovel.tripletriad.model;

public class GameState {

    private OpponentCard[] opponentCard;
    private Cell[] cells;
    private PlayerCard[] playerCard;

    /**
     * All three arrays stay null until their setters are called.
     */
    public GameState() {
    }

    public Cell[] getCells() {
        return cells;
    }

    public void setCells(Cell[] cells) {
        this.cells = cells;
    }

    public OpponentCard[] getOpponentCard() {
        return opponentCard;
    }

    public void setOpponentCard(OpponentCard[] opponentCard) {
        this.opponentCard = opponentCard;
    }

    public PlayerCard[] getPlayerCard() {
        return playerCard;
    }

    public void setPlayerCard(PlayerCard[] playerCard) {
        this.playerCard = playerCard;
    }
}
