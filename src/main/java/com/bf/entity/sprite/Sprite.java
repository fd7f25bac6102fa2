/*
 * Base of the round's targets. setPosition places a target and records its starting x, and update
 * moves it by its speeds. contains and hasReachedBase test it against blasts and against the top
 * bar, and startDeath only clears the alive flag. Subclasses choose the radius, the image and any
 * vertical speed.
 */
package com.bf.entity.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bf.audio.SoundConstants;
import com.bf.audio.SoundManager;
import com.bf.game.ShareCtrl;
import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.image.ImageLoader;

/**
 * A target of a round: a circle of radius around x, y that moves by its speed each update.
 */
public class Sprite {
    /** y of the top bar's lower edge; a target that rises to it loses the round. */
    public static final int BASE_Y = 24;
    protected int x;
    public int y;
    protected int radius;
    protected int image;
    protected int speedX;
    protected int speedY;
    private int startX;
    private boolean alive = true;

    public Sprite(int radius, int image) {
        this.radius = radius;
        this.image = image;
    }

    public int getX() {
        return x;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        // update's turn-back rule measures from this x, so setPosition must come before the first
        // update.
        this.startX = x;
    }

    /**
     * Sideways speed; negative flies left.
     */
    public void setSpeed(int speed) {
        this.speedX = speed;
    }

    /**
     * For example, a flyer placed at x -30 and moving right turns once x passes 830. Moving left,
     * it turns once x drops below -30, so it swings between those two bounds.
     */
    public void update() {
        x += speedX;
        y += speedY;
        // Nothing drops a sideways flyer that leaves the screen, so it turns back once it is as
        // far past the far edge as it started past the near one.
        if (speedX < 0 && x < Math.min(startX, 800 - startX) || speedX > 0 && x > Math.max(startX, 800 - startX))
            speedX = -speedX;
    }

    public void draw(Canvas canvas, Paint paint) {
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(image), x, y, 0);
    }

    /**
     * True when the blast at bx, by of radius br reaches this target.
     */
    public boolean contains(int bx, int by, int br) {
        return ShareCtrl.isTouchInCircle(bx, by, br, getX(), y, radius);
    }

    public void onHit() {
        SoundManager.instance.playEffect(SoundConstants.SOUND_AU0);
    }

    public void startDeath() {
        alive = false;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean hasReachedBase() {
        // Tests the top edge: a radius-30 target at y 54 has reached it, and at y 55 it has not
        // yet.
        return y - radius <= BASE_Y;
    }
}
