/*
 * Pairs a conquer animation with the horizontal and vertical flips to draw it with, so one strip
 * can face different directions. All three values are set once in the constructor and are only
 * read afterwards through the getters.
 */
package com.calrovel.tripletriad.model;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A conquer strip with the flips that turn it towards the attacked side.
 */
public class ConquerAnimation {
    private boolean flipX;
    private boolean flipY;
    private Animation<TextureRegion> animation;

    public ConquerAnimation(boolean flipX, boolean flipY, Animation<TextureRegion> animation) {
        this.flipX = flipX;
        this.flipY = flipY;
        this.animation = animation;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public Animation<TextureRegion> getAnimation() {
        return animation;
    }
}
