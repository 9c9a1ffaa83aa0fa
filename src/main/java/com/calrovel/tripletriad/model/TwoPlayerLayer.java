/*
 * Shows one of two full-screen turn images, player one's or player two's, picked by
 * isPlayerOneMove and drawn only while visible is true.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.util.Constants;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class TwoPlayerLayer extends AbstractGameObject {
	public static final String TAG = TwoPlayerLayer.class.getName();

	private TextureRegion playerOneMove;
	private TextureRegion playerTwoMove;
	
	/**
	 * Both flags default to false, so the layer starts hidden and, if shown without setting the
	 * move flag, draws the player-two image.
	 */
	private boolean visible;
	private boolean isPlayerOneMove;

	public TwoPlayerLayer() {
		init();
	}

	private void init() {
		playerOneMove = ResourceManager.instance.assetCommon.playerOneMove;
		playerTwoMove = ResourceManager.instance.assetCommon.playerTwoMove;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (visible) {
			if (isPlayerOneMove) {
				draw(batch, playerOneMove, new Vector2(-Constants.OFFSET, -Constants.Y_LIMIT));
			} else {
				draw(batch, playerTwoMove, new Vector2(-Constants.OFFSET, -Constants.Y_LIMIT));
			}
		}
	}

	// draws the region stretched over the whole screen
	private void draw(SpriteBatch batch, TextureRegion image, Vector2 position) {
		// Ignores the inherited origin, scale, rotation and dimension fields, so changing them has
		// no effect on this layer.
		batch.draw(
				image.getTexture(),
				position.x, position.y,
				0f, 0f,
				Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT,
				1f, 1f,
				0f,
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

	public boolean isPlayerOneMove() {
		return isPlayerOneMove;
	}

	/**
	 * Only picks the image; visibility is set separately with setVisible.
	 */
	public void setIsPlayerOneMove(boolean isPlayerOneMove) {
		this.isPlayerOneMove = isPlayerOneMove;
	}
}
