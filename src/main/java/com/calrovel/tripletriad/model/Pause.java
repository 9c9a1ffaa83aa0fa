/*
 * Shows a pause button that eases to its rest spot and, while the pause flag is set, a full-screen
 * backdrop with a menu of image items drawn over it. The constructor places the button at twice
 * its rest x. init then builds six PauseMenuButton items whose y positions chain down from the
 * label; the exit message and the yes/no pair start hidden until a caller toggles them. Each
 * update moves the button part of the way towards its rest spot and keeps its bounds with it.
 * render draws the button every frame but draws the overlay only while isPause() is true.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.util.Constants;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Pause extends AbstractGameObject {
	/**
	 * Rest x: because the button is 4.76 wide, its right edge ends at Constants.OFFSET.
	 */
	public static final float X_POSITION = Constants.OFFSET - 4.76f;
	public static final float Y_POSITION = -Constants.Y_LIMIT;
	public static final float CONFIRM_BTN_WIDTH = 78;
	public static final float CONFIRM_BTN_HEIGHT = 49;
	public static final float MENU_ITEM_WIDTH = 319;
	public static final float MENU_ITEM_HEIGHT = 49;
	
	/**
	 * The sizes above divided by Constants.MODIFIER; the items are built with these scaled values,
	 * not the raw ones.
	 */
	public static final float MODIFIED_CONFIRM_BTN_WIDTH = CONFIRM_BTN_WIDTH / Constants.MODIFIER; 
	public static final float MODIFIED_CONFIRM_BTN_HEIGHT = CONFIRM_BTN_HEIGHT / Constants.MODIFIER;
	public static final float MODIFIED_MENU_ITEM_WIDTH = MENU_ITEM_WIDTH / Constants.MODIFIER; 
	public static final float MODIFIED_MENU_ITEM_HEIGHT = MENU_ITEM_HEIGHT / Constants.MODIFIER;
	
	public static final float RESUME_BTN_X_POSITION = -3.19f;
	/**
	 * Uses the class-qualified name because the label constant is declared further down; its
	 * literal 2.81f is used here, so the resume item sits one item height below the label.
	 */
	public static final float RESUME_BTN_Y_POSITION = Pause.PAUSE_LABEL_Y_POSITION - MODIFIED_MENU_ITEM_HEIGHT;
	
	public static final float EXIT_BTN_X_POSITION = -3.19f;
	/**
	 * One more item height down, so exit y = 2.81 - 2 * (49 / Constants.MODIFIER).
	 */
	public static final float EXIT_BTN_Y_POSITION = RESUME_BTN_Y_POSITION - MODIFIED_MENU_ITEM_HEIGHT;
	
	public static final float PAUSE_LABEL_X_POSITION = -3.19f;
	public static final float PAUSE_LABEL_Y_POSITION = 2.81f;
	
	public static final float EXIT_MSG_X_POSITION = -3.19f;
	public static final float EXIT_MSG_Y_POSITION = -2.73f;
	
	public static final float YES_BTN_X_POSITION = -3.19f;
	public static final float YES_BTN_Y_POSITION = -4.01f;
	
	/**
	 * Same row as the yes button, 0.78 - (-3.19) = 3.97 to its right.
	 */
	public static final float NO_BTN_X_POSITION = 0.78f;
	public static final float NO_BTN_Y_POSITION = -4.01f;
	
	private TextureRegion pauseBtn;
	private TextureRegion pauseBg;
	
	public PauseMenuButton resumeBtn;
	public PauseMenuButton exitBtn;
	public PauseMenuButton pauseLabel;
	public PauseMenuButton exitMessage;
	public PauseMenuButton yesBtn;
	public PauseMenuButton noBtn;
	
	/**
	 * Holds the rest position the button eases towards, not a velocity; nothing in this class
	 * changes it after construction.
	 */
	private Vector2 v2Velocity;
	private boolean pause;
	
	public Pause() {
		pause = false;
		v2Velocity = new Vector2();
		// starts off-screen to the right and slides in towards v2Velocity
		position.set(X_POSITION * 2, Y_POSITION);
		v2Velocity.set(X_POSITION, Y_POSITION);
		init();
	}
	
	private void init() {
		// Bounds start at the rest spot, not at the off-screen start; update moves them to the
		// current position on its first call.
		bounds.set(X_POSITION, Y_POSITION, 4.76f, 2.36f);
		pauseBtn = ResourceManager.instance.assetCommon.pauseBtn;
		pauseBg = ResourceManager.instance.assetCommon.pauseBg;
		resumeBtn = new PauseMenuButton(
				new Vector2(RESUME_BTN_X_POSITION, RESUME_BTN_Y_POSITION),
				new Vector2(MODIFIED_MENU_ITEM_WIDTH, MODIFIED_MENU_ITEM_HEIGHT),
				ResourceManager.instance.assetCommon.resumeBtnTexture);
		
		exitBtn = new PauseMenuButton(
				new Vector2(EXIT_BTN_X_POSITION, EXIT_BTN_Y_POSITION),
				new Vector2(MODIFIED_MENU_ITEM_WIDTH, MODIFIED_MENU_ITEM_HEIGHT),
				ResourceManager.instance.assetCommon.exitBtnTexture);
		
		pauseLabel = new PauseMenuButton(
				new Vector2(PAUSE_LABEL_X_POSITION, PAUSE_LABEL_Y_POSITION),
				new Vector2(MODIFIED_MENU_ITEM_WIDTH, MODIFIED_MENU_ITEM_HEIGHT),
				ResourceManager.instance.assetCommon.pauseLabelTexture);
		
		exitMessage = new PauseMenuButton(
				new Vector2(EXIT_MSG_X_POSITION, EXIT_MSG_Y_POSITION),
				new Vector2(MODIFIED_MENU_ITEM_WIDTH, MODIFIED_MENU_ITEM_HEIGHT),
				ResourceManager.instance.assetCommon.exitMsgTexture);
		
		yesBtn = new PauseMenuButton(
				new Vector2(YES_BTN_X_POSITION, YES_BTN_Y_POSITION),
				new Vector2(MODIFIED_CONFIRM_BTN_WIDTH, MODIFIED_CONFIRM_BTN_HEIGHT),
				ResourceManager.instance.assetCommon.yesBtnTexture);
		
		noBtn = new PauseMenuButton(
				new Vector2(NO_BTN_X_POSITION, NO_BTN_Y_POSITION),
				new Vector2(MODIFIED_CONFIRM_BTN_WIDTH, MODIFIED_CONFIRM_BTN_HEIGHT),
				ResourceManager.instance.assetCommon.noBtnTexture);
		
		// These three start hidden, so render draws nothing for them, even while paused, until a
		// caller makes them visible.
		yesBtn.setIsVisible(false);
		noBtn.setIsVisible(false);
		exitMessage.setIsVisible(false);
	}

	@Override
	public void render(SpriteBatch batch) {
		// Drawn every frame, paused or not, at the current eased position with the same 4.76 x
		// 2.36 size used for bounds.
		draw(batch, pauseBtn, new Vector2(position.x, position.y), new Vector2(4.76f, 2.36f));
		if (isPause()) {
			// The backdrop goes first so the menu items drawn after it land on top; it covers the
			// viewport from (-OFFSET, -Y_LIMIT).
			draw(batch, pauseBg, new Vector2(-Constants.OFFSET, -Constants.Y_LIMIT), new Vector2(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT));
			resumeBtn.render(batch);
			exitBtn.render(batch);
			pauseLabel.render(batch);
			exitMessage.render(batch);
			yesBtn.render(batch);
			noBtn.render(batch);
		}
	}

	@Override
	public void update(float deltaTime) {
		// Moves 7% of the remaining gap per call, independent of deltaTime: after 10 calls 0.93^10
		// ≈ 0.48 of the starting gap is left, so the button only approaches the rest spot.
		position.lerp(v2Velocity, 0.07f);
		bounds.setPosition(position);
	}
	
	/**
	 * Skips null regions, so a setter given null hides that image instead of drawing it; uses the
	 * inherited origin, scale and rotation.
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

	public boolean isPause() {
		return pause;
	}

	/**
	 * Only gates what render draws; it does not stop update from easing the button.
	 */
	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public TextureRegion getPauseBtn() {
		return pauseBtn;
	}

	public void setPauseBtn(TextureRegion pauseBtn) {
		this.pauseBtn = pauseBtn;
	}

	public TextureRegion getPauseBg() {
		return pauseBg;
	}

	public void setPauseBg(TextureRegion pauseBg) {
		this.pauseBg = pauseBg;
	}
}
