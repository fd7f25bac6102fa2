/*
 * A sprite that climbs 2 pixels each update, with the radius and image given.
 */
package com.bf.entity.sprite;

/**
 * Rises from below.
 */
public final class Arrow extends Sprite {
    public Arrow(int radius, int image) {
        super(radius, image);
        speedY = -2;
    }
}
