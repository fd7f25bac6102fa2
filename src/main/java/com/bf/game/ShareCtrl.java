/*
 * Draws a dimmed backdrop, the title and sound-prompt screens, a scrollable info dialog and the
 * score list, and turns touches into a scroll position for the last two. handleTouch either drags
 * the scroll knob once a touch lands on it, or steps it 10 px for each scroll-button release; both
 * routes set listY and scrollOffset. The draw methods shift their clipped content up by
 * scrollOffset and draw the knob at listY. resetScroll returns the knob to the top and picks
 * maxScroll per page.
 */
package com.bf.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.image.ImageLoader;
import com.jalnotia.bftool.screen.GameCanvas;
import com.bf.data.store.ProgressStore;

public final class ShareCtrl {
    public static ShareCtrl instance = new ShareCtrl();
    public final String tag = "ShareCtrl";
    /**
     * Last touch of an active knob drag, or null when none; a drag starts only when a touch lands
     * in the 60 by 50 box at (738, listY).
     */
    private Point touchPoint;
    private int scrollOffset;
    private boolean dragging;
    private int panelWidth;
    private final int panelHeight;
    /**
     * Knob y, kept from 126 (320 - 194) to 326 (320 + 6); this 200 px track is why the offset
     * formulas divide by 200.
     */
    private int listY;
    /**
     * Largest scrollOffset for the open page: 120 for pages 0 and 1, 427 for page 3 and 0 for
     * others, while drawDialog sets its own value for page 2.
     */
    private int maxScroll;
    private int scrollStep;
    private int spareIndexA;
    private int spareIndexB;
    private int spareOffsetA;
    private int spareOffsetB;

    /**
     * Press latches for updateButtonState, true while no held press is tracked on touch slot 0 and
     * slot 1 respectively.
     */
    private boolean upEnabled;
    private boolean downEnabled;
    /**
     * Leaves the paint black, in fill style and back at alpha 255, so later draws with it are
     * opaque.
     */
    public static void drawBackdrop(Canvas canvas, Paint paint) {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(200);
        canvas.drawRect(0.0F, 0.0F, GameCanvas.gameWidth, GameCanvas.gameHeight, paint);
        paint.setAlpha(255);
    }

    /**
     * Circle centre is (cx, cy) and its radius is r + extra. The result is true when (px, py) lies
     * inside the circle or on its edge.
     */
    public static boolean isTouchInCircle(int cx, int cy, int r, int px, int py, float extra) {
        float radius = r + extra;
        if (Math.abs(px - cx) > radius)
            return false;
        if (Math.abs(py - cy) > radius)
            return false;
        // Example: centre (0,0), r 10, extra 0, point (6,8) gives 36 + 64 = 100, which is not above
        // 100, so it counts as a hit.
        return radius * radius >= (Math.abs(px - cx) * Math.abs(px - cx))
                + (Math.abs(py - cy) * Math.abs(py - cy));
    }

    /**
     * The knob starts at the top of its track, matching scrollOffset 0.
     */
    public ShareCtrl() {
        dragging = false;
        panelWidth = 40;
        panelHeight = 40;
        listY       = 320 - 194;
        maxScroll   = 227 - 107;
        scrollStep  = 25;
        spareIndexA     = 1;
        spareIndexB     = 1;
        spareOffsetA   = 0;
        spareOffsetB   = 0;

        upEnabled       = true;
        downEnabled     = true;
        instance = this;
    }
    
    public static void drawTitle(Canvas canvas, Paint paint) {
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(0),
                400, 240, 0);
    }

    public static void drawSoundPrompt(Canvas canvas, Paint paint) {
        drawTitle(canvas, paint);

        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(7),
                400, 152, 0);
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(8),
                183, 336, 0);
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(6),
                564, 336, 0);
    }

    /**
     * Re-arms both latches so updateButtonState treats the next touch on either slot as a new
     * press.
     */
    public final void resetButtons() {
        upEnabled       = true;
        downEnabled     = true;
    }

    /**
     * Page i picks the parts. Page 1 shows header image 16 over the image-35 body, page 2 shows
     * header image 13 over the contact text, and any other value shows header image 12 over the
     * image-35 body.
     */
    public final void drawDialog(Canvas canvas, Paint paint, int i) {
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(14),
                400, 240, 0);
        switch (i) {
        default:
            BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(12),
                    400 - 21, 56, 0);
            break;

        case 2:
            BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(13),
                    400 - 21, 56, 0);
            break;

        case 1:
            BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(16),
                    400 - 21, 56, 0);
            break;
        }

        canvas.save();
        // The body is clipped to x 123 to 657 and y 122 to 385, so content scrolled outside that
        // area is hidden.
        canvas.clipRect(400 - 277, 248 - 126, 400 + 257, 248 + 137);
        switch (i) {
        case 1:
            BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(35),
                    400 - 10, (248 - 126) - scrollOffset, 1);
            break;

        case 2:
            BftoolHost.textBox.drawText(canvas, paint, "名称：极限爆破 "
                    + "*公司：示例公司 " + "*客服电话："
                    + "4000000000 ", (248 - 126) - scrollOffset);
            // Recomputed every frame as the text height (the fourth layout value times the line
            // height) minus the 263 px clip height. For example, 20 lines at 24 px give 480 - 263
            // = 217, and text shorter than the clip gives a negative value.
            maxScroll = BftoolHost.textBox.getLayout()[3]
                    * BftoolHost.fontInfo.getLineHeight(paint);
            maxScroll -= 263;
            break;

        default:
            BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(35),
                    400 - 10, (248 - 126) - scrollOffset, 1);
            break;
        }
        canvas.restore();
        // During a drag the knob follows the touch y only while it lies on the 126 to 326 track.
        if (touchPoint != null && touchPoint.y < 320 + 7
                && touchPoint.y > 320 - 195)
            listY       = touchPoint.y;
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(34),
                400 + 338, listY, 0);
        switch (i) {
        default:
            BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(18),
                    400 - 18, 480 - 33, 0);
            break;

        case 1:
            BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(18),
                    400 - 23, 480 - 35, 0);
            break;
        }
    }

    /**
     * point is the current touch, or null once it lifts, and i is the page. A drag starts only
     * when none is active and point is on the knob; with no drag, the page places the scroll
     * buttons and their releases step the knob.
     */
    public final void handleTouch(Point point, int i) {
        if (touchPoint == null) {
            if (point != null
                    && BftoolHost.hitTester.intersects(
                            point.x, point.y, 1, 1, 400 + 338, listY,
                    60, 50)) {
                touchPoint = point;
            }
        }
        
        if (touchPoint != null) {
            if (point != null) {
                // Clamps y onto the knob track, writing into the caller's Point itself.
                if (point.y < 320 - 194)
                    point.y = 320 - 194;

                if (point.y > 320 + 6)
                    point.y = 320 + 6;

                // Within 4 px of either end the knob snaps: y below 130 goes to the top with
                // offset 0, and y above 320 goes to the bottom with maxScroll.
                if (point.y < 320 - 190){
                    touchPoint = new Point(400 + 338,
                            320 - 194);
                    scrollOffset = 0;
                } else if (point.y > 320 + 0) {
                    touchPoint = new Point(400 + 338,
                            320 + 6);
                    scrollOffset = maxScroll;
                } else {
                    // Otherwise the offset moves in proportion to the drag: with maxScroll 120, a
                    // 10 px drag down adds 120 * 10 / 200 = 6.
                    int j = point.y - touchPoint.y;
                    
                    int k = maxScroll * j / 200;
                    if (j > 0) {
                        scrollOffset += k;
                        touchPoint = point;
                    } else if (j < 0) {
                        scrollOffset += k;
                        touchPoint = point;
                    }
                }
            } else {
                touchPoint = null;
            }
        } else {
            // Page 3 gives both scroll buttons their own rectangles; every other page shares one
            // layout.
            switch (i) {
            default:
                PluginSlots.instance.scrollDownButton.setRect(742, 386, 102, 49);

                PluginSlots.instance.scrollUpButton.setRect(742, 60, 82, 59);
                break;

            case 3:
                PluginSlots.instance.scrollDownButton.setRect(742, 422, 92, 64);

                PluginSlots.instance.scrollUpButton.setRect(749, 102, 88, 51);
                break;
            }
            
            PluginSlots.instance.scrollDownButton.update(GameCanvas.touchPoints);
            if (PluginSlots.instance.scrollDownButton.consumeRelease()) {
                // Each down step moves the knob 10 px and derives the offset from its place: listY
                // 226 with maxScroll 120 gives (226 - 126) * 120 / 200 = 60. Passing 326 pins the
                // knob at the bottom with maxScroll.
                listY += 10;
                if (listY > 320 + 6) {
                    listY       = 320 + 6;
                    scrollOffset = maxScroll;
                } else {
                    scrollOffset = (listY - (320 - 194)) * maxScroll / 200;
                }
            }

            PluginSlots.instance.scrollUpButton.update(GameCanvas.touchPoints);
            if (PluginSlots.instance.scrollUpButton.consumeRelease()) {
                listY -= 10;
                if (listY < 320 - 194) {
                    listY       = 320 - 194;
                    scrollOffset = 0;
                } else {
                    scrollOffset = (listY - (320 - 194)) * maxScroll / 200;
                }
            }
        }
    }

    /**
     * Puts the knob back at the top with no drag and offset 0. Page 2 falls to the default 0, and
     * drawDialog then sets its maxScroll.
     */
    public final void resetScroll(int i) {
        scrollOffset = 0;
        touchPoint = null;
        listY       = 320 - 194;
        switch (i) {
        case 0:
        case 1:
            maxScroll = 227 - 107;
            break;

        case 3:
            maxScroll = 480 - 53;
            break;

        default:
            maxScroll = 0;
            break;
        }
    }

    /**
     * Returns true from the call after a press was seen until the release is seen.
     */
    public final boolean updateButtonState(int i) {
        // Case 0 watches touch slot 0 with upEnabled, and any other i watches slot 1 with
        // downEnabled. Trace: the first call that sees a touch clears the latch and returns false.
        // Each later call returns true, including the first that finds the slot empty, which also
        // re-arms the latch.
        switch (i) {
        case 0:
            if (!upEnabled) {
                if (GameCanvas.touchPoints.get(0) == null) {
                    upEnabled = true;
                }
                return true;
            }
            if (GameCanvas.touchPoints.get(0) != null) {
                upEnabled = false;
            }
            break;

        case 1:
        default:
            if (!downEnabled) {
                if (GameCanvas.touchPoints.get(1) == null) {
                    downEnabled = true;
                }
                return true;
            }
            if (GameCanvas.touchPoints.get(1) != null) {
                downEnabled = false;
            }
            break;
        }
        return false;
    }
    /**
     * Draws the ranked score list and its scroll bar.
     */
    public final void drawScoreList(Canvas canvas, Paint paint) {
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(17),
                400, 240, 0);
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(20),
                400 - 4, 58, 0);
        canvas.save();
        // Rows are clipped to x 187 to 633 and y 158 to 354.
        canvas.clipRect(400 - 213, 320 - 162, 400 + 233, 320 + 34);
        // The first row sits at 320 - 133 + 79 - 54 - 25 = 187 less scrollOffset, and each next
        // row is 61 px lower.
        int i = 320 - 133 + 79 - 54 - 25
                - scrollOffset;
        int[] scores = ProgressStore.getScores();
        for (int k = 0; k < scores.length; k++) {
            int j = ProgressStore.getScores()[k];
            BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(36),
                    400 - 167, i, 0);
            BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(38), k + 1,
                    400 - 96, i, 0, 2, 0);

            BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(37), j,
                    400 + 98, i, 0, 10, 0);

            i += 61;
        }

        canvas.restore();
        if (touchPoint != null && touchPoint.y < 320 + 7
                && touchPoint.y > 320 - 195)
            listY       = touchPoint.y;
        // In this list the knob is drawn 30 px below listY, unlike in the dialog.
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(34),
                400 + 338, listY + 30, 0);
        BftoolHost.drawer.drawImage(canvas, paint, ImageLoader.getImage(18),
                400 - 23, 480 - 35, 0);
    }
}
