/*
 * A target with the radius and image given and no vertical speed, so it moves only sideways.
 */
package com.bf.entity.sprite;

/**
 * Crosses the screen sideways at the speed set.
 */
public final class Missile extends Sprite {
    public Missile(int radius, int image) {
        super(radius, image);
    }
}
