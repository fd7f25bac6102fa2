/*
 * Static helpers the whole game shares: one uptime clock that every timer reads, one random
 * source, and the drawing and hit-test helpers. It also holds a text box that lays text out in a
 * fixed column and records how many lines it used, which callers read back through getLayout.
 */
package com.jalnotia.bftool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;

import com.jalnotia.bftool.graphics.HitTester;
import com.jalnotia.bftool.graphics.ImageDrawer;

import java.util.Random;

/**
 * The engine's shared services: log, clock, random numbers, drawing and the dialog's text box.
 */
public final class BftoolHost
{
    public static final ImageDrawer drawer = new ImageDrawer();
    public static final HitTester hitTester = new HitTester();
    public static final TextBox textBox = new TextBox();
    public static final FontInfo fontInfo = new FontInfo();
    private static final Random random = new Random();

    public static void log(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    /**
     * The one clock of the game, in ms.
     */
    public static long now()
    {
        // Uptime does not count deep sleep, so timers based on it do not run down while the device
        // sleeps.
        return SystemClock.uptimeMillis();
    }

    /**
     * A number from 0 to n - 1.
     */
    public static int randomInt(int n)
    {
        return random.nextInt(n);
    }

    /**
     * A number from a to b, both included.
     */
    public static int randomRange(int a, int b)
    {
        // For example, 1000 and 3000 give 1000 plus 0 to 2000. A b below a makes nextInt throw.
        return a + random.nextInt(b - a + 1);
    }

    /**
     * Writes text in the dialog's text area, from x 133 and 500 wide.
     */
    public static final class TextBox
    {
        private final int[] layout = { 133, 0, 500, 0 };

        /**
         * Starts at y and goes down, with a new line at each '*' and where a line is full;
         * getLayout()[3] is then the line count.
         */
        public void drawText(Canvas c, Paint p, String text, int y)
        {
            p.setColor(Color.WHITE);
            p.setTextSize(28);
            int lineHeight = fontInfo.getLineHeight(p);
            layout[1] = y;
            layout[3] = 0;
            for (String part : text.split("\\*"))
            {
                do
                {
                    // breakText counts the characters that fit in 500 px. The floor of 1 keeps the
                    // loop moving when not even one fits.
                    int n = Math.max(1, p.breakText(part, true, layout[2], null));
                    layout[3]++;
                    // Baselines start one line below y: with a line height of 33, a two-line text
                    // sits on y + 33 and y + 66.
                    c.drawText(part, 0, n, layout[0], y + layout[3] * lineHeight, p);
                    part = part.substring(n);
                }
                while (part.length() > 0);
            }
        }

        /**
         * { left, top, width, line count } of the last text drawn.
         */
        public int[] getLayout()
        {
            return layout;
        }
    }

    public static final class FontInfo
    {
        public int getLineHeight(Paint p)
        {
            // Rounded up so that stacked lines never overlap.
            return (int) Math.ceil(p.getFontSpacing());
        }
    }
}
