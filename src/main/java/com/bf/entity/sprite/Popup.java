/*
 * Plays one blast at a fixed point, timed by the game clock from construction rather than by
 * counting frames. The elapsed time picks a frame of BlastFrames, draw paints that frame, and
 * isActive turns false once the time passes the last frame, at 600 ms.
 */
package com.bf.entity.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bf.game.BlastFrames;
import com.jalnotia.bftool.BftoolHost;

/**
 * A blast: the twelve frames of BlastFrames, about 50 ms each, each row a filled circle
 * {r, g, b, radius}, outer first.
 */
public final class Popup {
    private static final int FRAME_MS = 50;
    private final int x;
    private final int y;
    private final int extra;
    private final long start = BftoolHost.now();

    public Popup(int x, int y, int extra) {
        this.x = x;
        this.y = y;
        this.extra = extra;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    private int frame() {
        return (int) ((BftoolHost.now() - start) / FRAME_MS);
    }

    public boolean isActive() {
        return frame() < BlastFrames.frames.length;
    }

    /**
     * The outer radius of the frame shown, plus extra.
     */
    public int getRadius() {
        // Clamped to the last frame so that a call after the blast ends still reads a row. For
        // example, 130 ms after construction is frame 2, which gives 55 plus extra.
        int f = Math.min(frame(), BlastFrames.frames.length - 1);
        return BlastFrames.frames[f][0][3] + extra;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!isActive())
            return;
        paint.setStyle(Paint.Style.FILL);
        for (int[] row : BlastFrames.frames[frame()]) {
            paint.setColor(Color.rgb(row[0], row[1], row[2]));
            canvas.drawCircle(x, y, row[3], paint);
        }
    }
}
