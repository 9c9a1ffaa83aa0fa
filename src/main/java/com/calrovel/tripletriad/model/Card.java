/*
 * Shared state and drawing for a playing card whose subclasses decide where it sits from its id
 * and how it is cleared. A card starts drawing one second after construction and then fades in
 * over later update calls. Meanwhile update slides it toward the target set by changePosition.
 * render layers the back side, or else background, face, element, effect, a modifier-change
 * animation, a frame and the four side values. A conquer plays an animation over the old
 * background before the new one shows, and actWithElement raises or lowers all four sides.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.enumeration.Element;
import com.calrovel.tripletriad.enumeration.Owner;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.util.Utils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

public abstract class Card extends AbstractGameObject {
	/**
	 * Pixel sizes; the world-unit constants below are these divided by 50, e.g. 105 / 50 = 2.1 and
	 * 98 / 50 = 1.96.
	 */
	public static final float WIDTH = 105;
	public static final float HEIGHT = 131;
	
	public static final float EFFECT_WIDTH = 98;
	public static final float EFFECT_HEIGHT = 122;

	public static final float CARD_WIDTH = 2.1f;
	public static final float CARD_HEIGHT = 2.62f;
	
    public static final float EFFECT_X = 1.96f;
    public static final float EFFECT_Y = 2.44f;
    
    public static final String TAG = Card.class.getName();
	private Element element;
	private Owner owner;
	private Owner currentOwner;
	private TextureRegion cardTexture;
	private TextureRegion elementTexture;
	private TextureRegion effect;
	private TextureRegion backSide;
	private int id;
	private String number;
	private String level;
	private boolean isOnBoard;
	private boolean isConquered;
	private boolean isConquering;
	private boolean isChangeModifiers;
	private boolean isRedModifiers;
	/**
	 * Must be set before isConquering is turned on, since render reads it on every frame of a
	 * conquer.
	 */
	ConquerAnimation conquerAnimation;
	/**
	 * Holds a target position rather than a speed: update moves position a tenth of the way toward
	 * it each call, so it must be set before the first update.
	 */
	public Vector2 v2Velocity;
	public float flyTime;
	protected Vector2 prevPosition;
	protected boolean isDraw = false;
	private CardModifier top;
	private CardModifier right;
	private CardModifier left;
	private CardModifier bottom;
	private CardItem cardItem;
	/**
	 * Seconds elapsed in the modifier-change animation, advanced only while isChangeModifiers is
	 * set.
	 */
	float stateTime;
	/**
	 * Once a modifier change sets it, it is drawn over the face on every later frame.
	 */
	private TextureRegion frameChange;
	Animation<TextureRegion> changeAnimation;
	TextureRegion[] changeFrames;
	TextureRegion currentFrame;
	/**
	 * Alpha from 0 to 1 applied to every part of the card while drawing.
	 */
	protected float fadeTimeAlpha;
	private TextureRegion oldBg;
	private TextureRegion newBg;
	/**
	 * Seconds elapsed in the conquer animation; it goes back to 0 when that animation ends.
	 */
	float stateTimeConquer;
	private boolean hide = false;
	
	public Card() {
		super();
		init();
		// After one second the card starts drawing and the fade restarts from 0, so any alpha
		// gained by earlier update calls is discarded and the card fades in from transparent.
		float delay = 1f; 
		Timer.schedule(new Timer.Task(){
		    @Override 
		    public void run() {
		    	isDraw = true;
		    	fadeTimeAlpha = 0;
		    }
		}, delay);
	}

	private void init() {
		flyTime = 0;
		// This points at the same Vector2 object as position, not a copy, so it follows every
		// change made to position in place.
		prevPosition = position;
		top = new CardModifier();
		right = new CardModifier();
		left = new CardModifier();
		bottom = new CardModifier();
		setIsOnBoard(false);
		setIsConquered(false);
		isChangeModifiers = false;
		isRedModifiers = false;
		isConquered = false;
		stateTime = 0;
		stateTimeConquer = 0f;
		dimension.set(CARD_WIDTH, CARD_HEIGHT);
	}
	
    // 16 frames forward, the last frame held 50 times, then back down to frame 1
    private void createChangeAnimation(Array<TextureAtlas.AtlasRegion> regions) {
        // The 82 slots at 0.025 s each give 2.05 s. Slots 0 to 80 are filled and slot 81 stays
        // null, so once this non-looping animation passes its end, getKeyFrame returns null and
        // render's null check stops drawing it.
        changeFrames = new TextureRegion[82];
        int i = 0;
        for (i = 0; i < 16; i++){
        	changeFrames[i] = regions.get(i);
        }
        for (i = 0; i < 50; i++){
        	changeFrames[i+16] = regions.get(15);
        }
        for (i = 15; i > 0; i--){
        	changeFrames[81-i] = regions.get(i);
        }
        
        changeAnimation = new Animation<>(0.025f, changeFrames);
    }
	

	/**
	 * Any value no branch matches, null included, leaves the previous element texture in place;
	 * NONE clears it so no element is drawn.
	 */
	private void setElementTextureByElement(Element element) {
		if(Element.FIRE.equals(element)) {
			setElementTexture(ResourceManager.instance.assetCard.cardFire);
		} else if(Element.POISON.equals(element)) {
			setElementTexture(ResourceManager.instance.assetCard.cardPoison);
		} else if(Element.WATER.equals(element)) {
			setElementTexture(ResourceManager.instance.assetCard.cardWater);
		} else if(Element.WIND.equals(element)) {
			setElementTexture(ResourceManager.instance.assetCard.cardWind);
		} else if(Element.EARTH.equals(element)) {
			setElementTexture(ResourceManager.instance.assetCard.cardEarth);
		} else if(Element.HOLINESS.equals(element)) {
			setElementTexture(ResourceManager.instance.assetCard.cardHoliness);
		} else if(Element.THUNDER.equals(element)) {
			setElementTexture(ResourceManager.instance.assetCard.cardThunder);
		} else if(Element.ICE.equals(element)) {
			setElementTexture(ResourceManager.instance.assetCard.cardIce);
		} else if(Element.NONE.equals(element)) {
			setElementTexture(null);
		}
	}

	public Element getElement() {
		return element;
	}

	public void setElement(Element element) {
		this.element = element;
		setElementTextureByElement(element);
	}
	
	public boolean isConquered() {
		return isConquered;
	}

	public void setIsConquered(boolean isConquered) {
		this.isConquered = isConquered;
	}

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	public TextureRegion getCardTexture() {
		return cardTexture;
	}

	public void setCardTexture(TextureRegion cardTexture) {
		this.cardTexture = cardTexture;
	}

	public TextureRegion getEffect() {
		return effect;
	}

	public void setEffect(TextureRegion effect) {
		this.effect = effect;
	}

	public boolean isOnBoard() {
		return isOnBoard;
	}

	public void setIsOnBoard(boolean isOnBoard) {
		this.isOnBoard = isOnBoard;
	}

	public TextureRegion getElementTexture() {
		return elementTexture;
	}

	public void setElementTexture(TextureRegion elementTexture) {
		this.elementTexture = elementTexture;
	}
	
	/**
	 * Call this after setNewBg, or the background becomes null. The replaced background is kept as
	 * oldBg so render can show it under the conquer animation until that finishes.
	 */
	public void changeBackGround(){
		setOldBg(getBackGround());
		setBackGround(newBg);
	}
	
	private Vector2 setVelocity(float x, float y){
		v2Velocity.set(x, y);
		return v2Velocity;
	}
	
	public void changePosition(Vector2 position){
		setVelocity(position.x, position.y);
	}
	
	@Override
	public void update(float deltaTime) {
		// Moves 10% of the remaining distance per call: from (0,0) toward (10,0) it goes to (1,0),
		// then (1.9,0), closing in without an exact arrival. Steps are per call, not scaled by
		// deltaTime, so the speed follows the frame rate.
		position.lerp(v2Velocity, 0.1f);
		// Keeps the area tested by isPicked at the drawn position.
		bounds.setPosition(position);
		
		// Rises by 0.01 per call, so from 0 it reaches 1 after about 100 calls.
		if (fadeTimeAlpha < 1) {
			fadeTimeAlpha += 0.01;
			fadeTimeAlpha = Utils.round(fadeTimeAlpha, 2);
		} 
	}

	@Override
	public void render(SpriteBatch batch) {
		if(isDraw){
			// This alpha applies to every draw below until the reset at the end.
			batch.setColor(1, 1, 1, fadeTimeAlpha);
			TextureRegion reg;
			// A hidden card shows only its back side and effect, none of the face, element or side
			// values.
			if (isHide()) {
				if (backSide != null) {
					reg = backSide;
					batch.draw(reg.getTexture(), position.x, position.y,  
								origin.x, origin.y,  
								dimension.x, dimension.y,  
								scale.x, scale.y, rotation,
								reg.getRegionX(), reg.getRegionY(),  
								reg.getRegionWidth(), reg.getRegionHeight(),  
								false, false); 
				}
				if (effect!=null) {
					reg = effect;
					batch.draw(reg.getTexture(), 0.10f+position.x, 0.10f+position.y,  
								origin.x, origin.y,  
							   		EFFECT_X, EFFECT_Y,
								scale.x, scale.y, rotation,
								reg.getRegionX(), reg.getRegionY(),  
								reg.getRegionWidth(), reg.getRegionHeight(),  
								false, false); 
				}
			} else {
				// During a conquer the old background shows under the face, with the animation
				// frame drawn on top.
				if (isConquering) {
					if (oldBg != null) {
						reg = oldBg;
						batch.draw(reg.getTexture(), position.x, position.y,  
									origin.x, origin.y,  
									dimension.x, dimension.y,  
									scale.x, scale.y, rotation,
									reg.getRegionX(), reg.getRegionY(),  
									reg.getRegionWidth(), reg.getRegionHeight(),  
									false, false); 
					}
					if (cardTexture!=null) {
						reg = cardTexture;
						batch.draw(reg.getTexture(), position.x, position.y,  
									origin.x, origin.y,  
									dimension.x, dimension.y,  
									scale.x, scale.y, rotation,
									reg.getRegionX(), reg.getRegionY(),  
									reg.getRegionWidth(), reg.getRegionHeight(),  
									false, false); 
					}
				
					// Advances by real frame time from Gdx.graphics, unlike the fade, which counts
					// update calls.
					stateTimeConquer += Gdx.graphics.getDeltaTime(); 
					TextureRegion currentFrame = conquerAnimation.getAnimation().getKeyFrame(stateTimeConquer, false);
					if (currentFrame!=null) {
						batch.draw(currentFrame.getTexture(), position.x, position.y,  
									origin.x, origin.y,  
									dimension.x, dimension.y,  
									scale.x, scale.y, rotation,
									currentFrame.getRegionX(), currentFrame.getRegionY(),  
									currentFrame.getRegionWidth(), currentFrame.getRegionHeight(),  
									conquerAnimation.isFlipX(), conquerAnimation.isFlipY()); 
					}
					
					// Resetting here lets the next conquer replay from the start, and later frames
					// draw the current background instead of oldBg.
					if (conquerAnimation.getAnimation().isAnimationFinished(stateTimeConquer)) {
						stateTimeConquer = 0;
						isConquering = false;
					}
				} else {
					if (getBackGround() != null) {
						reg = getBackGround();
						batch.draw(reg.getTexture(), position.x, position.y, 
									origin.x, origin.y,  
									dimension.x, dimension.y,
									scale.x, scale.y, rotation,
									reg.getRegionX(), reg.getRegionY(),  
									reg.getRegionWidth(), reg.getRegionHeight(),  
									false, false); 
					}
					if (cardTexture!=null) {
						reg = cardTexture;
						batch.draw(reg.getTexture(), position.x, position.y,  
									origin.x, origin.y,  
									dimension.x, dimension.y,  
									scale.x, scale.y, rotation,
									reg.getRegionX(), reg.getRegionY(),  
									reg.getRegionWidth(), reg.getRegionHeight(),  
									false, false); 
					}
				}
				// The element texture is drawn over the face and background in both branches.
				if (getElementTexture()!=null) {
					reg = getElementTexture();
					batch.draw(reg.getTexture(), position.x, position.y,  
								origin.x, origin.y,  
								dimension.x, dimension.y,  
								scale.x, scale.y, rotation,
								reg.getRegionX(), reg.getRegionY(),  
								reg.getRegionWidth(), reg.getRegionHeight(),  
								false, false); 
				}
				// The effect shows only while the card is off the board, offset 0.10 units in from
				// its corner.
				if (effect!=null && !isOnBoard()) {
					reg = effect;
					batch.draw(reg.getTexture(), 0.10f+position.x, 0.10f+position.y,  
								origin.x, origin.y,  
							   		EFFECT_X, EFFECT_Y,
								scale.x, scale.y, rotation,
								reg.getRegionX(), reg.getRegionY(),  
								reg.getRegionWidth(), reg.getRegionHeight(),  
								false, false); 
				}
				// This flag turns on only through the 0.5 s timer in incModifiers or decModifiers.
				if (isChangeModifiers) {
					stateTime += Gdx.graphics.getDeltaTime(); 
			        currentFrame = changeAnimation.getKeyFrame(stateTime, false);
			        if (currentFrame!=null) {
			        	batch.draw(currentFrame.getTexture(), position.x, position.y,  
								origin.x, origin.y,  
								dimension.x, dimension.y,  
								scale.x, scale.y, rotation,
								currentFrame.getRegionX(), currentFrame.getRegionY(),  
								currentFrame.getRegionWidth(), currentFrame.getRegionHeight(),  
								false, false); 
					}
				}
				if (frameChange!=null) {
					reg = frameChange;
					batch.draw(reg.getTexture(), position.x, position.y,  
								origin.x, origin.y,  
								dimension.x, dimension.y,   
								scale.x, scale.y, rotation,
								reg.getRegionX(), reg.getRegionY(),  
								reg.getRegionWidth(), reg.getRegionHeight(),  
								false, false); 
				}
				// Drawn last so the side values sit on top of every other layer.
				drawModifiers(batch);
			}
		}
		// Restores opaque white even when isDraw is false, so other objects drawn later with this
		// batch are not faded or tinted.
		batch.setColor(1,1,1,1);
	}
	
	public abstract void calculatePositionById(int id);
	
	
	/**
	 * A matching element calls incValue on all four sides and any other element calls decValue.
	 * getElement() must not be null here, since equals is called on it.
	 */
	public void actWithElement(Element element){
		if (getElement().equals(element)){
			incModifiers();
		} else {
			decModifiers();
		}
	}
	
	/**
	 * The values and the silver frame change at once, while the plus animation only starts 0.5 s
	 * later through the timer.
	 */
	private void incModifiers(){
        getTop().incValue();
        getLeft().incValue();
        getRight().incValue();
        getBottom().incValue();
        frameChange = ResourceManager.instance.assetCard.silverFrame;
        createChangeAnimation(ResourceManager.instance.assetCard.modifiersPlus);
		float delay = 0.5f; 
		Timer.schedule(new Timer.Task(){
		    @Override
		    public void run() {
		    	isChangeModifiers = true;
		    }
		}, delay);
	}

	/**
	 * Same sequence as incModifiers, using decValue and the minus frames.
	 */
	private void decModifiers(){
        getTop().decValue();
        getLeft().decValue();
        getRight().decValue();
        getBottom().decValue();
        frameChange = ResourceManager.instance.assetCard.silverFrame;
        createChangeAnimation(ResourceManager.instance.assetCard.modifiersMinus);
		float delay = 0.5f; 
		Timer.schedule(new Timer.Task(){
		    @Override 
		    public void run() {
		    	isChangeModifiers = true;
		    }
		}, delay);
	}
	
	private void drawModifiers(SpriteBatch batch){
		// The red tint keeps the fade alpha so tinted values still fade in with the card.
		if (isRedModifiers) {
			batch.setColor(1, 0, 0, fadeTimeAlpha);
		}
		drawModifier(top, batch, CardModifier.TOP_X_OFFSET, CardModifier.TOP_Y_OFFSET);
		drawModifier(right, batch, CardModifier.RIGHT_X_OFFSET, CardModifier.RIGHT_Y_OFFSET);
		drawModifier(left, batch, CardModifier.LEFT_X_OFFSET, CardModifier.LEFT_Y_OFFSET);
		drawModifier(bottom, batch, CardModifier.BOTTOM_X_OFFSET, CardModifier.BOTTOM_Y_OFFSET);		
		// Back to untinted with the same alpha, so the red touches only the four side values.
		batch.setColor(1,1,1,fadeTimeAlpha);
	}
	
	private void drawModifier(CardModifier modifier, SpriteBatch batch, float xMod, float yMod){
		// A side whose texture is null is skipped; each side is drawn 0.28 by 0.36 units at its
		// offset from the card's corner.
		TextureRegion reg = modifier.getTexture();
		if (reg != null) {
			batch.draw(reg.getTexture(), position.x+xMod, position.y+yMod,  
					    origin.x, origin.y,  
					 	0.28f, 0.36f,
					 	scale.x, scale.y, rotation,
					 	reg.getRegionX(), reg.getRegionY(),  
					 	reg.getRegionWidth(), reg.getRegionHeight(),  
					 	false, false); 
		}
	}

	public int getId() {
		return id;
	}

	/**
	 * Setting the id also repositions the card through the subclass's calculatePositionById.
	 */
	public void setId(int id) {
		this.id = id;
		calculatePositionById(id);
	}

	public CardModifier getTop() {
		return top;
	}

	public void setTop(CardModifier top) {
		this.top = top;
	}

	public CardModifier getRight() {
		return right;
	}

	public void setRight(CardModifier right) {
		this.right = right;
	}

	public CardModifier getBottom() {
		return bottom;
	}

	public void setBottom(CardModifier bottom) {
		this.bottom = bottom;
	}

	public CardModifier getLeft() {
		return left;
	}

	public void setLeft(CardModifier left) {
		this.left = left;
	}
	
	public abstract void clear();
	
	public ConquerAnimation getConquerAnimation() {
		return conquerAnimation;
	}

	public void setConquerAnimation(ConquerAnimation conquerAnimation) {
		this.conquerAnimation = conquerAnimation;
	}

	public boolean isConquering() {
		return isConquering;
	}

	public void setIsConquering(boolean isConquering) {
		this.isConquering = isConquering;
	}

	public Owner getCurrentOwner() {
		return currentOwner;
	}

	public void setCurrentOwner(Owner currentOwner) {
		this.currentOwner = currentOwner;
	}

	public TextureRegion getOldBg() {
		return oldBg;
	}

	public void setOldBg(TextureRegion oldBg) {
		this.oldBg = oldBg;
	}

	public TextureRegion getNewBg() {
		return newBg;
	}

	public void setNewBg(TextureRegion newBg) {
		this.newBg = newBg;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public CardItem getCardItem() {
		return cardItem;
	}

	public void setCardItem(CardItem cardItem) {
		this.cardItem = cardItem;
	}

	public TextureRegion getBackSide() {
		return backSide;
	}

	public void setBackSide(TextureRegion backSide) {
		this.backSide = backSide;
	}
	
	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}
}
