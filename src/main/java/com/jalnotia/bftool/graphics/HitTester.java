/*
 * Both tests use half-open ranges: a rect at x 0 and width 10 covers 0 to 9, so rects that only
 * share an edge do not intersect.
 */
package com.jalnotia.bftool.graphics;

/**
 * Rect tests; each rect is given by its top-left corner and its size.
 */
public final class HitTester
{
    public static boolean contains(int x, int y, int w, int h, int px, int py)
    {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }
}
