/*
 * Draws one fixed image item of the pause overlay at a given spot and size, and can be hidden so
 * that render draws nothing.
 */
package com.calrovel.tripletriad.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class PauseMenuButton extends AbstractGameObject {
	private TextureRegion texture;
	private boolean isVisible;

	/**
	 * Copies the coordinates out of the given vectors, so callers may reuse them; bounds match the
	 * draw rectangle, and this class sets them only here.
	 */
	public PauseMenuButton(Vector2 position, Vector2 dimension, TextureRegion texture) {
		this.isVisible = true;
		this.position.set(position.x, position.y);
		this.dimension.set(dimension.x, dimension.y);
		bounds.set(position.x, position.y, dimension.x, dimension.y);
		this.texture = texture;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (isVisible()) draw(batch, texture, position, dimension);
	}
	
	/**
	 * Null regions are skipped.
	 */
	private void draw(SpriteBatch batch, TextureRegion image, Vector2 position, Vector2 dimension) {
		if (image != null) {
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
	}
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
}
