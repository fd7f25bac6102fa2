/*
 * A radius-30 target, image 43, with no vertical speed, so it moves only by the sideways speed
 * set.
 */
package com.bf.entity.sprite;

/**
 * Drifts sideways at the speed set.
 */
public final class Drifter extends Sprite {
    public Drifter() {
        super(30, 43);
    }
}
