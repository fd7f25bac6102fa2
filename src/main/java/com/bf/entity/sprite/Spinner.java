/*
 * A rising target drawn turned about its centre, 15 degrees further on each draw. A full turn
 * therefore takes 24 draws, about 1 s at one draw per 40 ms frame, and the turning follows draw
 * calls, not updates.
 */
package com.bf.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.image.ImageLoader;

/**
 * Rises from below, turning as it goes.
 */
public final class Spinner extends Sprite {
    private int angle;

    public Spinner() {
        super(30, 45);
        speedY = -2;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        Bitmap bmp = ImageLoader.getImage(image);
        angle = (angle + 15) % 360;
        BftoolHost.drawer.drawRotated(canvas, paint, bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, angle, x, y);
    }
}
