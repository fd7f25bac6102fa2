/*
 * Sets the contract of a screen: handleInput and draw are required, tick and updateSelection
 * default to doing nothing, and reset clears pending input. Static fields hold the fixed 800 by
 * 480 game area, the surface size, and the touch map, which is the same object as CanvasView's, so
 * screens read the view's touches directly.
 */
package com.jalnotia.bftool.screen;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.plugin.CanvasView;

import java.util.TreeMap;

/**
 * Base of every screen: the frame loop calls handleInput, tick, updateSelection and draw once a
 * frame on the screen shown.
 */
public abstract class GameCanvas
{
    /**
     * 0 draws the game area centred at its size, 1 stretches it over the surface.
     */
    public static int screenMode = 0;
    /**
     * Surface size; surfaceChanged updates it.
     */
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    public static final int gameWidth = 800;
    public static final int gameHeight = 480;
    /**
     * The one touch map, from pointer id to its last position.
     */
    public static final TreeMap touchPoints = CanvasView.touchPoints;

    public abstract void draw(Canvas paramCanvas, Paint paramPaint);

    public abstract void handleInput();

    /**
     * Moves the screen on by a frame; a screen without motion leaves it empty.
     */
    public void tick()
    {
    }

    public void updateSelection()
    {
    }

    /**
     * Drops the input flags left from the last screen.
     */
    public void reset()
    {
        InputState.flags = 0;
    }
}
