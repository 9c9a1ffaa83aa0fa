/*
 * Specialises Card for the opponent's hand: five fixed slots in two staggered columns at x 8.03
 * and 5.81, stepping down from y 2.46 to -2.87. calculatePositionById places a card in slot 0 to 4
 * and resets its motion target to that spot so it rests there. clear prepares a card for the board
 * by dropping its back side, marking it as on the board and unhiding it.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.enumeration.Owner;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.badlogic.gdx.math.Vector2;

public class OpponentCard extends Card {

    /**
     * Even slots use the outer column at x 8.03 and odd slots the inner one at x 5.81, each about
     * 1.3 to 1.4 lower than the one before.
     */
    public static final float FIRST_X_POSITION = 8.03f;
    public static final float FIRST_Y_POSITION = 2.46f;
    public static final float SECOND_X_POSITION = 5.81f;
    public static final float SECOND_Y_POSITION = 1.15f;
    public static final float THIRD_X_POSITION = 8.03f;
    public static final float THIRD_Y_POSITION = -0.22f;
    public static final float FOURTH_X_POSITION = 5.81f;
    public static final float FOURTH_Y_POSITION = -1.62f;
    public static final float FIFTH_X_POSITION = 8.03f;
    public static final float FIFTH_Y_POSITION = -2.87f;

    /**
     * Both the original and the current owner start as the opponent.
     */
    public OpponentCard() {
        setOwner(Owner.OPPONENT);
        setCurrentOwner(Owner.OPPONENT);
    }

    /**
     * Copies only the face texture and the four side values and uses the opponent background; this
     * constructor sets neither owner field.
     */
    public OpponentCard(Card card) {
        setCardTexture(card.getCardTexture());
        setBackGround(ResourceManager.instance.assetCard.opponentCardBG);
        setTop(card.getTop());
        setRight(card.getRight());
        setLeft(card.getLeft());
        setBottom(card.getBottom());
    }

    @Override
    public void clear() {
        setBackSide(null);
        setIsOnBoard(true);
        setHide(false);
    }

    @Override
    public void calculatePositionById(int id) {
        // An id outside 0 to 4 matches no case and leaves position and bounds as they were.
        switch (id) {
            case 0:
                position.set(FIRST_X_POSITION, FIRST_Y_POSITION);
                bounds.set(FIRST_X_POSITION, FIRST_Y_POSITION, CARD_WIDTH, CARD_HEIGHT);
                break;
            case 1:
                position.set(SECOND_X_POSITION, SECOND_Y_POSITION);
                bounds.set(SECOND_X_POSITION, SECOND_Y_POSITION, CARD_WIDTH, CARD_HEIGHT);
                break;
            case 2:
                position.set(THIRD_X_POSITION, THIRD_Y_POSITION);
                bounds.set(THIRD_X_POSITION, THIRD_Y_POSITION, CARD_WIDTH, CARD_HEIGHT);
                break;
            case 3:
                position.set(FOURTH_X_POSITION, FOURTH_Y_POSITION);
                bounds.set(FOURTH_X_POSITION, FOURTH_Y_POSITION, CARD_WIDTH, CARD_HEIGHT);
                break;
            case 4:
                position.set(FIFTH_X_POSITION, FIFTH_Y_POSITION);
                bounds.set(FIFTH_X_POSITION, FIFTH_Y_POSITION, CARD_WIDTH, CARD_HEIGHT);
                break;
        }
        // A new Vector2 copy of position becomes the target, so the card settles where it now is,
        // and later changes to position do not move the target.
        v2Velocity = new Vector2(position);
    }
}
