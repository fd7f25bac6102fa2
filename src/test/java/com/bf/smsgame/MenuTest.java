/*
 * Walks the main menu by tapping fixed screen points through AppDriver, then checks the static
 * indexes in ResourceIndexes, the fields read or set by name on ShareCtrl.instance and on the menu
 * canvas, and the saved progress. Every test starts from a new AppDriver at the menu. Prompts
 * confirm at (127,439) and decline at (677,437) throughout.
 */
package com.bf.smsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.bf.canvas.GameMenuCanvas;
import com.bf.canvas.GameScreen;
import com.bf.data.store.ProgressStore;
import com.bf.game.ShareCtrl;
import com.bf.resource.ResourceIndexes;
import com.bf.resource.ResourceTable;
import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.screen.GameCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private AppDriver app;

    @Before
    public void toMenu() {
        app = new AppDriver().toMenu(false);
    }

    /** Moves the cursor down to the item and opens it. */
    private void open(int item) {
        // The cursor visits 0, 2, 3, 4, 5, 6 and wraps, so seven taps of the lower arrow reach any
        // item; the assert catches an item it never lands on.
        for (int i = 0; i < 7 && ResourceIndexes.menuCursor != item; i++)
            app.tap(400, 436);
        assertEquals(item, ResourceIndexes.menuCursor);
        app.tap(400, 355);
    }

    private static int scroll() {
        return (Integer) AppDriver.get(ShareCtrl.instance, "scrollOffset");
    }

    private GameMenuCanvas menu() {
        return app.activity.engineTwo;
    }

    @Test
    public void cursorMovesOverTheItemsSkippingOneAndWrapping() {
        // (400,436) steps down and (400,272) steps up. Down from 0 skips 1 and lands on 2, up from
        // 0 wraps to 6, and down from 6 wraps to 0. The D-pad does the same, and centre opens item
        // 0 as scene 2.
        app.tap(400, 436);
        assertEquals(2, ResourceIndexes.menuCursor);
        app.tap(400, 272);
        assertEquals(0, ResourceIndexes.menuCursor);
        app.tap(400, 272);
        assertEquals(6, ResourceIndexes.menuCursor);
        app.tap(400, 436);
        assertEquals(0, ResourceIndexes.menuCursor);
        app.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, ResourceIndexes.menuCursor);
        app.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, ResourceIndexes.menuCursor);
        app.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, ResourceIndexes.menuScene);
    }

    @Test
    public void aCancelledGestureLeavesNoFingerDown() {
        // A 100 ms hold leaves one entry in the static touch map, and the cancel alone has to
        // remove it.
        app.hold(400, 436, 100);
        assertEquals(1, GameCanvas.touchPoints.size());
        app.cancel();
        assertTrue(GameCanvas.touchPoints.isEmpty());
    }

    @Test
    public void soundPromptTurnsSoundOnAndOffAndCloses() {
        // Item 2 opens dialog 2; (183,336) turns sound and music on and closes it, while (564,336)
        // turns both off and closes it.
        open(2);
        assertEquals(2, ResourceIndexes.menuDialog);
        app.tap(183, 336);
        assertEquals(-1, ResourceIndexes.menuDialog);
        assertTrue(ResourceTable.soundOn);
        assertTrue(app.musicPlaying());
        open(2);
        app.tap(564, 336);
        assertEquals(-1, ResourceIndexes.menuDialog);
        assertFalse(ResourceTable.soundOn);
        assertFalse(app.musicPlaying());
    }

    @Test
    public void helpPageScrollsByKnobAndButtonsAndCloses() {
        open(3);
        assertEquals(3, ResourceIndexes.menuDialog);
        // The knob's box starts at its centre (738,126); 100 px of its 200 px track is 60 of 120.
        app.drag(750, 140, 750, 240, 10);
        assertEquals(60, scroll());
        // Each arrow tap moves the knob 10 px. From 240 down to 250 gives (250-126)*120/200 = 74
        // after integer division, and back up to 240 gives 68.
        app.tap(742, 386);
        assertEquals((250 - 126) * 120 / 200, scroll());
        app.tap(742, 60);
        assertEquals((240 - 126) * 120 / 200, scroll());
        app.tap(382, 447);
        assertEquals(-1, ResourceIndexes.menuDialog);
    }

    @Test
    public void scrollingStopsAtBothEndsOfThePage() {
        open(3);
        // The 260 px drag overshoots the track, so the offset stops at its maximum of 120 and a
        // down tap leaves it there, with listY at 126 + 200 = 326. The drag back up stops at 0 and
        // 126.
        app.drag(750, 140, 750, 400, 13);
        assertEquals(120, scroll());
        app.tap(742, 386);
        assertEquals(120, scroll());
        assertEquals(326, AppDriver.get(ShareCtrl.instance, "listY"));
        app.drag(750, 330, 750, 100, 12);
        assertEquals(0, scroll());
        app.tap(742, 60);
        assertEquals(0, scroll());
        assertEquals(126, AppDriver.get(ShareCtrl.instance, "listY"));
    }

    @Test
    public void aboutTextIsLaidOutInLinesAndCloses() {
        open(4);
        assertEquals(4, ResourceIndexes.menuDialog);
        // Three parts between the '*' marks, each short enough for one line.
        int lines = BftoolHost.textBox.getLayout()[3];
        assertEquals(3, lines);
        Paint paint = new Paint();
        paint.setTextSize(28);
        // The largest scroll is three lines at the line height of size-28 text, less 263, so the
        // Paint is set to 28 to get that same line height.
        assertEquals(lines * BftoolHost.fontInfo.getLineHeight(paint) - 263, AppDriver.get(ShareCtrl.instance, "maxScroll"));
        app.tap(382, 447);
        assertEquals(-1, ResourceIndexes.menuDialog);
    }

    @Test
    public void scoreListShowsTheStoredScoresHighestFirstAndScrolls() {
        ProgressStore.setBestScore(300);
        ProgressStore.setBestScore(1200);
        ProgressStore.setBestScore(700);
        open(5);
        assertEquals(5, ResourceIndexes.menuDialog);
        assertEquals(1200, ProgressStore.getScores()[0]);
        assertEquals(700, ProgressStore.getScores()[1]);
        assertEquals(300, ProgressStore.getScores()[2]);
        // One tap of the lower arrow at (742,422) scrolls the list by 10*427/200 = 21 after
        // integer division.
        app.tap(742, 422);
        assertEquals(10 * 427 / 200, scroll());
        app.tap(381, 443);
        assertEquals(-1, ResourceIndexes.menuDialog);
    }

    @Test
    public void exitAsksFirstThenClosesTheActivity() {
        // Up from 0 wraps to item 6, whose prompt is scene 1. Declining returns to the menu with
        // the activity still running, and confirming finishes it.
        app.tap(400, 272);
        app.tap(400, 355);
        assertEquals(1, ResourceIndexes.menuScene);
        app.tap(677, 437);
        assertEquals(-1, ResourceIndexes.menuScene);
        assertFalse(app.activity.isFinishing());
        app.tap(400, 355);
        app.tap(127, 439);
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void startShowsHowToPlayUntilAPageIsUnlocked() {
        // With no page unlocked, item 0 opens how to play as scene 2, and (380,448) goes on to the
        // page list as scene 3. Once level 1 is unlocked, item 0 opens scene 3 directly.
        app.tap(400, 355);
        assertEquals(2, ResourceIndexes.menuScene);
        app.tap(380, 448);
        assertEquals(3, ResourceIndexes.menuScene);
        app.tap(151, 433);
        app.tap(127, 439);
        assertEquals(-1, ResourceIndexes.menuScene);
        ProgressStore.setUnlockedLevel(1);
        app.tap(400, 355);
        assertEquals(3, ResourceIndexes.menuScene);
    }

    private void toPages(int level) {
        ProgressStore.setUnlockedLevel(level);
        app.tap(400, 355);
        assertEquals(3, ResourceIndexes.menuScene);
    }

    @Test
    public void pageListDragsSnapsAndPicksTheShownPage() {
        toPages(4);
        // A 170 px drag up settles after 2 s at -240, one 240 px page down. At that offset a tap
        // at y 361 picks page 2 and a tap at y 116 picks page 1.
        app.drag(546, 200, 546, 30, 10);
        app.run(2000);
        assertEquals(-240, AppDriver.get(menu(), "scrollY"));
        app.tap(546, 361);
        assertEquals(2, AppDriver.get(menu(), "currentPage"));
        app.tap(546, 116);
        assertEquals(1, AppDriver.get(menu(), "currentPage"));
    }

    @Test
    public void snapGoesToTheNearestPage() {
        toPages(4);
        // A 90 px drag is under half a page and snaps back to 0; drags of 200 and 150 px in a row
        // end at -480.
        app.drag(546, 200, 546, 110, 6);
        app.run(2000);
        assertEquals(0, AppDriver.get(menu(), "scrollY"));
        app.drag(546, 220, 546, 20, 10);
        app.drag(546, 220, 546, 70, 10);
        app.run(2000);
        assertEquals(-480, AppDriver.get(menu(), "scrollY"));
    }

    @Test
    public void lockedPageTwoOffersTheUnlockThatSaves() {
        // At level 1 page 2 is locked, so the tap shows unlock prompt 3. Declining at (505,373)
        // keeps level 1, while accepting at (293,373) raises it to 2 and writes it to the progress
        // preferences at once.
        toPages(1);
        AppDriver.set(menu(), "scrollY", -240);
        app.tap(546, 361);
        assertEquals(3, ResourceIndexes.pagePrompt);
        app.tap(505, 373);
        assertEquals(0, ResourceIndexes.pagePrompt);
        assertEquals(1, ProgressStore.getUnlockedLevel());
        app.tap(546, 361);
        app.tap(293, 373);
        assertEquals(0, ResourceIndexes.pagePrompt);
        assertEquals(2, ProgressStore.getUnlockedLevel());
        assertEquals(2, app.activity.getSharedPreferences("progress", Context.MODE_PRIVATE).getInt("unlockedLevel", 0));
    }

    @Test
    public void lockedPageThatIsNeitherTwoNorFourDoesNothing() {
        // Page 3 is locked at level 2 but offers no unlock, so the tap leaves the prompt closed
        // and the current page at 0.
        toPages(2);
        AppDriver.set(menu(), "scrollY", -480);
        app.tap(546, 361);
        assertEquals(0, ResourceIndexes.pagePrompt);
        assertEquals(0, AppDriver.get(menu(), "currentPage"));
    }

    @Test
    public void backAsksWhetherToLeaveThePages() {
        toPages(1);
        app.tap(151, 433);
        assertEquals(2, ResourceIndexes.pagePrompt);
        app.tap(677, 437);
        assertEquals(0, ResourceIndexes.pagePrompt);
        assertEquals(3, ResourceIndexes.menuScene);
        app.tap(151, 433);
        app.tap(127, 439);
        assertEquals(-1, ResourceIndexes.menuScene);
    }

    @Test
    public void playAsksThenStartsARoundOfThePickedPage() {
        toPages(4);
        // Picks page 2 as in the drag test. (160,312) shows play prompt 1 after 200 ms, and
        // confirming opens the game screen with difficulty 2 in screenMode 4.
        AppDriver.set(menu(), "scrollY", -240);
        app.tap(546, 361);
        app.tap(160, 312);
        app.run(200);
        assertEquals(1, ResourceIndexes.pagePrompt);
        app.tap(677, 437);
        assertEquals(0, ResourceIndexes.pagePrompt);
        app.tap(160, 312);
        app.run(200);
        app.tap(127, 439);
        app.settle();
        assertTrue(app.screen() instanceof GameScreen);
        assertEquals(2, AppDriver.get(app.activity.engineThree, "difficulty"));
        assertEquals(4, ResourceIndexes.screenMode);
    }
}
