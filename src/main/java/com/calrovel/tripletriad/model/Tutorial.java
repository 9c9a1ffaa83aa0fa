/*
 * Draws a tutorial overlay: while visible, a full-screen backdrop, one highlight image chosen by
 * currentTutorial, and a tap prompt on top. Each highlight uses the position and size constants of
 * Field, PlayerCardTable, OpponentCardTable, Move or Count, so it lines up with what those classes
 * draw. currentTutorial starts at 1 and is public so callers can change it.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.util.Constants;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Tutorial extends AbstractGameObject {
	public static final String TAG = Tutorial.class.getName();
	
	private TextureRegion tap;
	private TextureRegion score;
	private TextureRegion bg;
	private TextureRegion move;
	private TextureRegion playerCards;
	private TextureRegion opponentCards;
	private TextureRegion field;
	private boolean visible;
	
	public int currentTutorial;

	public Tutorial(boolean visible) {
		this.visible = visible;
		init();
	}

	private void init() {
		score = ResourceManager.instance.assetCommon.scoreTutorial;
		bg = ResourceManager.instance.assetCommon.bgTutorial;
		move = ResourceManager.instance.assetCommon.moveTutorial;
		playerCards = ResourceManager.instance.assetCommon.playerCardsTutorial;
		opponentCards = ResourceManager.instance.assetCommon.opponentCardsTutorial;
		field = ResourceManager.instance.assetCommon.fieldTutorial;
		// Only the one tap prompt region is loaded, and it is drawn the same way for every step.
		tap = ResourceManager.instance.assetCommon.tapOneTutorial;
		currentTutorial = 1;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (visible) {
			draw(batch, bg, new Vector2(-Constants.OFFSET, -Constants.Y_LIMIT), new Vector2(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT));
			// Steps 1 to 5 each add one highlight; any other value draws only the backdrop and the
			// tap prompt.
			switch (currentTutorial) {
			case 1:
				draw(batch, field, new Vector2(Field.X_POSITION, Field.Y_POSITION), new Vector2(Field.FIELD_WIDTH, Field.FIELD_HEIGHT));
				break;
			case 2:
				draw(batch, playerCards, new Vector2(PlayerCardTable.X_POSITION, PlayerCardTable.Y_POSITION), new Vector2(PlayerCardTable.FIELD_WIDTH, PlayerCardTable.FIELD_HEIGHT));
				break;
			case 3:
				draw(batch, opponentCards, new Vector2(OpponentCardTable.X_POSITION, OpponentCardTable.Y_POSITION), new Vector2(OpponentCardTable.FIELD_WIDTH, OpponentCardTable.FIELD_HEIGHT));
				break;
			case 4:
				draw(batch, move, new Vector2(Move.X_POSITION, Move.Y_POSITION), new Vector2(Move.MODIFIED_MOVE_WIDTH, Move.MODIFIED_MOVE_HEIGHT));
				break;
			case 5:
				// The score highlight uses a fixed 9.48 x 1.42 size rather than size constants
				// from Count.
				draw(batch, score, new Vector2(Count.X_PLAYER_POSITION, Count.Y_PLAYER_POSITION), new Vector2(9.48f, 1.42f));
				break;
			}
			// Drawn last so it sits above the highlight; it is 12.3 wide and starts at OFFSET -
			// 12.3, so its right edge is OFFSET and its bottom is -Y_LIMIT.
			draw(batch, tap, new Vector2(Constants.OFFSET - 12.3f, -Constants.Y_LIMIT), new Vector2(12.3f, 2.02f));
		}
	}

	/**
	 * Unlike the draw in Pause there is no null check here, so every region passed in must be
	 * loaded.
	 */
	private void draw(SpriteBatch batch, TextureRegion image, Vector2 position, Vector2 dimension) {
		batch.draw(
				image.getTexture(),
				position.x, position.y,
				origin.x, origin.y,
				dimension.x, dimension.y,
				scale.x, scale.y,
				rotation,
				image.getRegionX(), image.getRegionY(),
				image.getRegionWidth(), image.getRegionHeight(),
				false, false);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
