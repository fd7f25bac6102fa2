/*
 * Turns an anchor point into a top-left corner through left and top, and every placed draw goes
 * through them. drawFrame and drawNumber cut equal-width cells from one strip, and drawNumber
 * expects ten glyphs in digit order. The transforming draws save and restore the canvas, so their
 * scale, translation or rotation ends with the call.
 */
package com.jalnotia.bftool.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws images by an anchor point: 0 centre, 1 top centre, 2 bottom centre, 3 left edge and 4
 * right edge (both vertically centred), 7 bottom left, 8 bottom right.
 */
public final class ImageDrawer
{
    private static int left(int x, int w, int anchor)
    {
        switch (anchor)
        {
        case 3:
        case 7:
            return x;
        case 4:
        case 8:
            return x - w;
        default:
            // Anchors 0, 1 and 2, and any value without a case, centre the image on x.
            return x - w / 2;
        }
    }

    private static int top(int y, int h, int anchor)
    {
        switch (anchor)
        {
        case 1:
            return y;
        case 2:
        case 7:
        case 8:
            return y - h;
        default:
            return y - h / 2;
        }
    }

    public static void drawImage(Canvas c, Paint p, Bitmap bmp, int x, int y, int anchor)
    {
        c.drawBitmap(bmp, left(x, bmp.getWidth(), anchor), top(y, bmp.getHeight(), anchor), p);
    }

    /**
     * Transform 2 draws the image upside down, centred on x, y.
     */
    public static void drawImageTransformed(Canvas c, Paint p, Bitmap bmp, int x, int y, int transform)
    {
        c.save();
        // Mirrors about the horizontal line through y. Because the image is centred on y, it flips
        // in place.
        if (transform == 2)
            c.scale(1, -1, x, y);
        drawImage(c, p, bmp, x, y, 0);
        c.restore();
    }

    /**
     * The bitmap's pivot point lands on x, y, and the image turns about it.
     */
    public static void drawRotated(Canvas c, Paint p, Bitmap bmp, int pivotX, int pivotY, int degrees, int x, int y)
    {
        c.save();
        c.translate(x, y);
        c.rotate(degrees);
        // After the translation and rotation the origin is at x, y, so drawing at minus the pivot
        // puts the pivot there.
        c.drawBitmap(bmp, -pivotX, -pivotY, p);
        c.restore();
    }

    public static void drawScaled(Canvas c, Paint p, Bitmap bmp, int left, int top, int w, int h)
    {
        c.drawBitmap(bmp, null, new Rect(left, top, left + w, top + h), p);
    }

    /**
     * Draws one frame of a strip cut in equal widths.
     */
    public static void drawFrame(Canvas c, Paint p, Bitmap strip, int x, int y, int frame, int frames, int anchor)
    {
        // Integer division: a 100 px strip of 3 frames gives 33 px cells and leaves the last pixel
        // unused.
        int w = strip.getWidth() / frames;
        drawCell(c, p, strip, frame, w, left(x, w, anchor), top(y, strip.getHeight(), anchor));
    }

    private static void drawCell(Canvas c, Paint p, Bitmap strip, int frame, int w, int l, int t)
    {
        int h = strip.getHeight();
        c.drawBitmap(strip, new Rect(frame * w, 0, frame * w + w, h), new Rect(l, t, l + w, t + h), p);
    }

    public static void drawNumber(Canvas c, Paint p, Bitmap glyphs, int n, int x, int y, int gap, int anchor)
    {
        drawNumber(c, p, glyphs, n, x, y, gap, 0, anchor);
    }

    /**
     * Draws n with the glyph strip of 0-9, zero-padded to digits, gap pixels between glyphs.
     */
    public static void drawNumber(Canvas c, Paint p, Bitmap glyphs, int n, int x, int y, int gap, int digits, int anchor)
    {
        String text = String.valueOf(n);
        while (text.length() < digits)
            text = "0" + text;
        int w = glyphs.getWidth() / 10;
        // The width is the glyph cells plus the gaps between them. For example, 7 with 3 digits,
        // 12 px glyphs and a 2 px gap becomes "007", 40 px wide, so anchor 0 at x 100 starts at
        // 80.
        int l = left(x, text.length() * (w + gap) - gap, anchor);
        int t = top(y, glyphs.getHeight(), anchor);
        // A digit character minus '0' gives its cell index in the strip.
        for (int i = 0; i < text.length(); i++)
            drawCell(c, p, glyphs, text.charAt(i) - '0', w, l + i * (w + gap), t);
    }
}
