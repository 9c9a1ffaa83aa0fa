/*
 * Spins an arrow over a field graphic until it settles on a random angle, then reports which half
 * of the circle it stopped in. The constructor picks the target angle, and update eases toward it
 * once per frame. When the angle settles, a timer clears isRotate a second later and render stops
 * drawing. isPlayerMove reads the final angle.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.util.Utils;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;

public class Arrow extends AbstractGameObject {
	public static final String TAG = Arrow.class.getName();
	
	/**
	 * Hides the inherited rotation, which stays 0; only this field turns the arrow.
	 */
	private float rotation = 0;

	public static final float ARROW_WIDTH = 377;
	public static final float ARROW_HEIGHT = 378;

	public static final float FIELD_WIDTH = 464;
	public static final float FIELD_HEIGHT = 401;
	
    /**
     * These are the pixel sizes divided by 50, e.g. 464 / 50 = 9.28. The field's x of -4.64 is
     * half of 9.28, which centres it on x = 0.
     */
    public static final float FIELD_MODIFIED_WIDTH = 9.28f;
    public static final float FIELD_MODIFIED_HEIGHT = 8.02f;

	public static final float ARROW_MODIFIED_WIDTH = 7.54f;
	public static final float ARROW_MODIFIED_HEIGHT = 7.56f;

	private TextureRegion fieldTexture;
	private TextureRegion arrowTexture;
	
	private float angleTo;
	private float angleDifference;
	
	public boolean isRotate = true;
	public boolean isEnd;
	
	public static final float X_ARROW_POSITION = -3.72f;
	public static final float Y_ARROW_POSITION = -3.90f;
	
	public static final float X_FIELD_POSITION = -4.64f;
	public static final float Y_FIELD_POSITION = -4.17f;

	public Arrow() {
		super();
		init();
	}

	private void init() {
		// A target of at least 500 degrees makes the arrow turn more than once before settling.
		angleTo = Utils.randInt(500, 1000);
		angleDifference = this.angleTo - this.rotation;
		
		dimension.set(FIELD_MODIFIED_WIDTH, FIELD_MODIFIED_HEIGHT);
		position.set(X_FIELD_POSITION, Y_FIELD_POSITION);
		fieldTexture = ResourceManager.instance.assetCommon.fieldForArrow;
		arrowTexture = ResourceManager.instance.assetCommon.arrow;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (isRotate) {
			TextureRegion reg = fieldTexture;
			batch.draw(reg.getTexture(), position.x, position.y,  
						origin.x, origin.y,  
						dimension.x, dimension.y,  
						scale.x, scale.y, 0,
						reg.getRegionX(), reg.getRegionY(),  
						reg.getRegionWidth(), reg.getRegionHeight(),  
						false, false); 
			
			reg = arrowTexture;
			// The origin at half the width and height spins the arrow about its centre, while the
			// field above is drawn with rotation 0.
			batch.draw(reg.getTexture(), X_ARROW_POSITION, Y_ARROW_POSITION,  
						ARROW_MODIFIED_WIDTH/2, ARROW_MODIFIED_HEIGHT/2,
					 	ARROW_MODIFIED_WIDTH, ARROW_MODIFIED_HEIGHT,  
					 	scale.x, scale.y, rotation,
					 	reg.getRegionX(), reg.getRegionY(),  
					 	reg.getRegionWidth(), reg.getRegionHeight(),  
					 	false, false); 
		} 
	}

	@Override
	public void update(float deltaTime) {
		angleDifference = this.angleTo - this.rotation;
		double ease = 0.05;
		// Each call covers 5% of the remaining angle: with target 600 from 0 it goes to 30, then
		// 58.5.
		rotation += angleDifference * ease;
		// Within one degree the angle snaps to the target and a one-second timer clears isRotate,
		// after which render draws nothing.
		if (Math.abs(angleDifference) < 1) {
			this.rotation = this.angleTo;
			float delay = 1f; 
			Timer.schedule(new Timer.Task(){
			    @Override
			    public void run() {
		        	isRotate = false;
			    }
			}, delay);
		}
	}
	
	public boolean isPlayerMove(){
		float rotationMod = rotation;
		// Only values above 360 are reduced: 640 becomes 280 and gives false, 500 becomes 140 and
		// gives true; 90, 270 and exactly 360 give false.
		while(rotationMod > 360){
			rotationMod -= 360;
		}
		return rotationMod > 90 && rotationMod < 270;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
}
