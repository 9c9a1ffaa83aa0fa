package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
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
	
	/**
	 * Pages 1–5 pick the highlighted overlay; any other value draws only the background and the
	 * tap hint.
	 */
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
		tap = ResourceManager.instance.assetCommon.tapOneTutorial;
		currentTutorial = 1;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (visible) {
			draw(batch, bg, new Vector2(-10.24f, -5.52f), new Vector2(20.48f, 11.04f));
			// Draw order is background, then the page overlay, then the tap hint, so the hint is
			// always on top.
			switch (currentTutorial) {
			case 1:
				draw(batch, field, new Vector2(-3.55f, -4.5f), new Vector2(7.14f, 8.6f));
				break;
			case 2:
				// Position and size equal PlayerCardTable's rest position and field size, so this
				// overlay lines up with the table once it has slid in.
				draw(batch, playerCards, new Vector2(-10.24f, -3.2999997f), new Vector2(4.94f, 8.82f));
				break;
			case 3:
				draw(batch, opponentCards, new Vector2(5.2999997f, -3.3200002f), new Vector2(4.94f, 8.84f));
				break;
			case 4:
				draw(batch, move, new Vector2(-10.24f, -5.52f), new Vector2(4.58f, 1.86f));
				break;
			case 5:
				draw(batch, score, new Vector2(-4.8f, 4.2f), new Vector2(9.48f, 1.42f));
				break;
			}
			draw(batch, tap, new Vector2(-2.0600004f, -5.52f), new Vector2(12.3f, 2.02f));
		}
	}

	/**
	 * No null check: while the tutorial is visible, every region loaded in init must be non-null
	 * or drawing throws.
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
