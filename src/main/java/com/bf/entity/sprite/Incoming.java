/*
 * A radius-20 sprite, image 46, that climbs 5 pixels each update toward the top bar.
 */
package com.bf.entity.sprite;

/**
 * A rocket that a hunter launches upward.
 */
public final class Incoming extends Sprite {
    public Incoming() {
        super(20, 46);
        speedY = -5;
    }
}
