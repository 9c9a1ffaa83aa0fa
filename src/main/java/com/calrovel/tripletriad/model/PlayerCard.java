/*
 * Places the player's hand cards into five fixed slots on the player table, and builds player
 * copies of existing cards.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.enumeration.Owner;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.badlogic.gdx.math.Vector2;

public class PlayerCard extends Card {
	/**
	 * Even slots (0, 2, 4) sit 0.18 in from the table's x; odd slots sit at x -7.89. This gives a
	 * zigzag whose y falls by 1.34 or 1.36 per slot, from 2.55 down to -2.85.
	 */
	public static final float FIRST_X_POSITION = PlayerCardTable.X_POSITION + 0.18f;
	public static final float FIRST_Y_POSITION = 2.55f;
	public static final float SECOND_X_POSITION = -7.89f;
	public static final float SECOND_Y_POSITION = 1.19f;
	public static final float THIRD_X_POSITION = PlayerCardTable.X_POSITION + 0.18f;
	public static final float THIRD_Y_POSITION = -0.15f;
	public static final float FOURTH_X_POSITION = -7.89f;
	public static final float FOURTH_Y_POSITION = -1.51f;
	public static final float FIFTH_X_POSITION = PlayerCardTable.X_POSITION + 0.18f;
	public static final float FIFTH_Y_POSITION = -2.85f;

	public PlayerCard() {
		setOwner(Owner.PLAYER);
		setCurrentOwner(Owner.PLAYER);
	}
	
	/**
	 * Takes the face texture and the four side values from card and swaps in the player
	 * background.
	 */
	public PlayerCard(Card card) {
		setCardTexture(card.getCardTexture());
		setBackGround(ResourceManager.instance.assetCard.playerCardBG);
		setTop(card.getTop());
		setRight(card.getRight());
		setLeft(card.getLeft());
		setBottom(card.getBottom());
	}
	
	@Override
	public void clear() {
		setIsOnBoard(true);
	}
	
	@Override
	public void calculatePositionById(int id) {
		switch (id) {
		case 0:
			position.set(FIRST_X_POSITION, FIRST_Y_POSITION);
			v2Velocity = new Vector2(position);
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
		// For every id the target is reset to a fresh copy of the position, so it never shares the
		// position vector.
		v2Velocity = new Vector2(position);
	}
}
