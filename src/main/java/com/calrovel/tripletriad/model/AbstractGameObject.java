/*
 * Base for drawable game objects. It holds the position, size, origin, scale, rotation and motion
 * vectors that subclasses share. It leaves render abstract and update empty. It also offers a
 * helper that draws a region with the object's own origin, scale and rotation, and a hit test
 * against bounds.
 */
package com.calrovel.tripletriad.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public abstract class AbstractGameObject {
	public Vector2 position;
	public Vector2 dimension;
	public Vector2 origin;
	public Vector2 scale;
	float rotation;
	public Vector2 velocity;  
	public Vector2 terminalVelocity;
	public Vector2 friction;
	public Vector2 acceleration;
	public Rectangle bounds;
	
	private TextureRegion backGround;
	
	public AbstractGameObject () {
		position = new Vector2();
		dimension = new Vector2(1,1);
		origin = new Vector2();
		scale = new Vector2(1, 1);
		rotation = 0;
		velocity = new Vector2();
		terminalVelocity = new Vector2(1,1);
		friction = new Vector2();
		acceleration = new Vector2();
		bounds = new Rectangle();
	}
	
	public void update(float deltaTime) {}  
	
	public abstract void render(SpriteBatch batch);
	
	/**
	 * Skips a null region. Position and size come from the caller, while origin, scale and
	 * rotation come from this object.
	 */
	public void drawTextureRegion (SpriteBatch batch, TextureRegion reg, float xPos, float yPos, float width, float height) {
		if (reg != null) {
			batch.draw(reg.getTexture(), xPos, yPos,  
					    origin.x, origin.y,  
					 	width, height,  
					 	scale.x, scale.y, rotation,
					 	reg.getRegionX(), reg.getRegionY(),  
					 	reg.getRegionWidth(), reg.getRegionHeight(),  
					 	false, false); 
		}
	}
	  
	/**
	 * Edges count as inside: with bounds at (0,0) sized 2 by 3, the point (2,3) is picked.
	 */
	public boolean isPicked(float x, float y){
		  return (bounds.x <= x && bounds.x+bounds.width >= x &&
				  bounds.y <= y && bounds.y+bounds.height >= y);
	  }

	public TextureRegion getBackGround() {
		return backGround;
	}

	public void setBackGround(TextureRegion backGround) {
		this.backGround = backGround;
	}
}
