/*
 * Draws the player's card table as a tall panel that starts displaced to the left and eases to its
 * rest spot at x -Constants.OFFSET, with its top at Constants.Y_LIMIT.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.util.Constants;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class PlayerCardTable extends AbstractGameObject {
	public static final String TAG = PlayerCardTable.class.getName();
	public static final float WIDTH = 247;
	public static final float HEIGHT = 441;
	/**
	 * The draw size is 247 x 441 divided by 50.
	 */
	public static final float FIELD_WIDTH = 4.94f;
	public static final float FIELD_HEIGHT = 8.82f;
	
	public static final float X_POSITION = -Constants.OFFSET;
	/**
	 * The top edge lands on Constants.Y_LIMIT because the panel is FIELD_HEIGHT tall.
	 */
	public static final float Y_POSITION = Constants.Y_LIMIT - FIELD_HEIGHT;

	private TextureRegion playerCardTableTexture;

	/**
	 * Rest position to ease towards, set once in init.
	 */
	protected Vector2 v2Velocity;

	public PlayerCardTable() {
		init();
	}

	private void init() {
		v2Velocity = new Vector2();
		dimension.set(FIELD_WIDTH, FIELD_HEIGHT);
		// starts off-screen to the left and slides in towards v2Velocity
		position.set(X_POSITION - OpponentCardTable.X_POSITION, Y_POSITION);
		v2Velocity.set(X_POSITION, Y_POSITION);
		playerCardTableTexture = ResourceManager.instance.assetCommon.playerCard;
	}

	@Override
	public void update(float deltaTime) {
		// Moves 7% of the remaining gap per call, as in Pause, but bounds are not moved with it.
		position.lerp(v2Velocity, 0.07f);
	}

	@Override
	public void render(SpriteBatch batch) {
		TextureRegion reg = playerCardTableTexture;
		batch.draw(
				reg.getTexture(),
				position.x, position.y,
				origin.x, origin.y,
				dimension.x, dimension.y,
				scale.x, scale.y,
				rotation,
				reg.getRegionX(), reg.getRegionY(),
				reg.getRegionWidth(), reg.getRegionHeight(),
				false, false);
	}
}
