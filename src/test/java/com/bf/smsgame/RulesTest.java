/*
 * Checks single rules without the menu or a round: the score store, key and touch input, sprite
 * movement and hits, the blast's growth and colours, number drawing and text layout. Each test
 * builds the object it checks or calls the static helpers directly. Time is driven by calling
 * update or by advancing Robolectric's clock.
 */
package com.bf.smsgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.bf.canvas.GameLogoCanvas;
import com.bf.data.store.ProgressStore;
import com.bf.entity.sprite.Arrow;
import com.bf.entity.sprite.Hunter;
import com.bf.entity.sprite.Missile;
import com.bf.entity.sprite.Popup;
import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.plugin.TouchRegion;
import com.jalnotia.bftool.screen.InputState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void storeKeepsTheTenBestHighestFirstAcrossASave() {
        Context context = RuntimeEnvironment.getApplication();
        ProgressStore.load(context);
        // Eleven scores from 100 to 1100 leave only the ten best, so 100 drops. After the save,
        // load returns them highest first, along with the best score and the play time.
        for (int score = 100; score <= 1100; score += 100)
            ProgressStore.setBestScore(score);
        ProgressStore.setPlayTime(5000);
        ProgressStore.save();
        ProgressStore.setBestScore(5);
        ProgressStore.load(context);
        assertArrayEquals(new int[] {1100, 1000, 900, 800, 700, 600, 500, 400, 300, 200}, ProgressStore.getScores());
        assertEquals(1100, ProgressStore.getBestScore());
        assertEquals(5000, ProgressStore.getPlayTime());
    }

    @Test
    public void aPressIsReadOnceAndOnlyItsOwnKeysSetFlags() {
        InputState.keyDown(KeyEvent.KEYCODE_BACK);
        InputState.keyDown(KeyEvent.KEYCODE_VOLUME_UP);
        // Reading a flag clears it: after one key press, a second read of the same flag is false.
        assertFalse(InputState.isPressed(4096));
        assertTrue(InputState.isPressed(268435456));
        assertFalse(InputState.isPressed(268435456));
        InputState.keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
        new GameLogoCanvas().reset();
        assertFalse(InputState.isPressed(16384));
    }

    @Test
    public void aRegionReportsOneReleaseOfAFingerThatLandedInIt() {
        TouchRegion region = new TouchRegion();
        region.setRect(100, 100, 50, 50);
        TreeMap touches = new TreeMap();
        // A finger landing at (90,90) counts as inside the region set with (100,100,50,50), and
        // its lift is reported once; a finger landing at (300,300) reports nothing.
        touches.put(0, new Point(90, 90));
        region.update(touches);
        touches.clear();
        region.update(touches);
        assertTrue(region.consumeRelease());
        assertFalse(region.consumeRelease());
        touches.put(0, new Point(300, 300));
        region.update(touches);
        touches.clear();
        region.update(touches);
        assertFalse(region.consumeRelease());
    }

    @Test
    public void sidewaysFlyersTurnBackAsFarPastTheFarEdgeAsTheyStarted() {
        Missile missile = new Missile(27, 39);
        missile.setPosition(1000, 100);
        missile.setSpeed(-100);
        // From x 1000 at -100 per update, thirteen updates reach -300 and the next turns back to
        // -200. Going the other way, thirteen updates reach 1100 and the next turns back to 1000.
        for (int i = 0; i < 13; i++)
            missile.update();
        assertEquals(-300, missile.getX());
        missile.update();
        assertEquals(-200, missile.getX());
        for (int i = 0; i < 13; i++)
            missile.update();
        assertEquals(1100, missile.getX());
        missile.update();
        assertEquals(1000, missile.getX());
    }

    @Test
    public void arrowsRiseAndReachTheBaseAtTheTopBar() {
        Arrow arrow = new Arrow(35, 55);
        arrow.setPosition(400, 63);
        // Arrows rise 2 px per update, from 63 to 61, and count as at the base at 59. A radius of
        // 15 around (450,59) touches the arrow, and 14 does not.
        arrow.update();
        assertEquals(61, arrow.y);
        assertFalse(arrow.hasReachedBase());
        arrow.update();
        assertTrue(arrow.hasReachedBase());
        assertTrue(arrow.contains(400 + 50, 59, 15));
        assertFalse(arrow.contains(400 + 50, 59, 14));
    }

    @Test
    public void aHunterCountsOnlyFiredHitsAndFallsOnTheSecond() {
        Hunter hunter = new Hunter();
        // Hits whose last argument is false never count; only the second true hit brings the
        // hunter down.
        hunter.takeHit(0, 0, 20, false);
        hunter.takeHit(0, 0, 20, true);
        assertTrue(hunter.isAlive());
        hunter.takeHit(0, 0, 20, false);
        assertTrue(hunter.isAlive());
        hunter.takeHit(0, 0, 20, true);
        assertFalse(hunter.isAlive());
    }

    @Test
    public void aBlastGrowsFrameByFrameThenEnds() {
        Popup popup = new Popup(100, 100, 20);
        // The radius is the base 20 plus a growth of 20 at first, 75 after five 50 ms frames and
        // 10 after eleven while still active; one more frame ends the blast.
        assertEquals(20 + 20, popup.getRadius());
        ShadowSystemClock.advanceBy(Duration.ofMillis(5 * 50));
        assertEquals(75 + 20, popup.getRadius());
        ShadowSystemClock.advanceBy(Duration.ofMillis(6 * 50));
        assertTrue(popup.isActive());
        assertEquals(10 + 20, popup.getRadius());
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        popup.draw(new Canvas(bitmap), new Paint());
        assertEquals(0xff0000a0, bitmap.getPixel(100 + 7, 100));
        assertEquals(0xff8080f8, bitmap.getPixel(100, 100));
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        assertFalse(popup.isActive());
    }

    @Test
    public void numbersAreZeroPaddedAndPlacedByTheirAnchor() {
        Bitmap glyphs = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        for (int d = 0; d < 10; d++)
            glyphs.setPixel(d, 0, 0xff000000 | (d * 20) << 16 | 0xff);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing 7 three digits wide from x 10 gives 0, 0, 7 at x 10 to 12 on row 5. Drawing 38
        // with anchor 1 at x 10 puts its 3 at x 7 and its 8 at x 9, on row 14.
        BftoolHost.drawer.drawNumber(canvas, new Paint(), glyphs, 7, 10, 5, 0, 3, 3);
        assertEquals(glyphs.getPixel(0, 0), bitmap.getPixel(10, 5));
        assertEquals(glyphs.getPixel(0, 0), bitmap.getPixel(11, 5));
        assertEquals(glyphs.getPixel(7, 0), bitmap.getPixel(12, 5));
        BftoolHost.drawer.drawNumber(canvas, new Paint(), glyphs, 38, 10, 15, 1, 8);
        assertEquals(glyphs.getPixel(3, 0), bitmap.getPixel(7, 14));
        assertEquals(glyphs.getPixel(8, 0), bitmap.getPixel(9, 14));
    }

    @Test
    public void textBreaksAtEachStarAndWhereALineIsFull() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
        Paint paint = new Paint();
        // Element 3 of the layout is the line count: the '*' splits "one*two" into two lines, and
        // text at least 1200 px wide takes three.
        BftoolHost.textBox.drawText(canvas, paint, "one*two", 0);
        assertEquals(2, BftoolHost.textBox.getLayout()[3]);
        StringBuilder line = new StringBuilder();
        while (paint.measureText(line.toString()) < 1200)
            line.append("word ");
        BftoolHost.textBox.drawText(canvas, paint, line.toString(), 0);
        assertEquals(3, BftoolHost.textBox.getLayout()[3]);
    }
}
