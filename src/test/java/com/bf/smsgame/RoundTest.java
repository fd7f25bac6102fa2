/*
 * Plays rounds on the game screen reached from the menu and checks its rules through GameScreen
 * fields read and written by name: shots, hits, score, sprite waves, stage changes, losing,
 * pausing, sound and the trial stop. Most tests start a round and wait out the intro with play.
 * They then empty the field with clearField and place sprites with put, so each outcome comes from
 * the placed sprites alone. ResourceIndexes.phase tracks the round: 2 intro, 3 play, 4 stage
 * results, 5 last stage cleared, 6 lost and 7 paused.
 */
package com.bf.smsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.bf.canvas.GameMenuCanvas;
import com.bf.canvas.GameScreen;
import com.bf.data.store.ProgressStore;
import com.bf.entity.sprite.Arrow;
import com.bf.entity.sprite.Hunter;
import com.bf.entity.sprite.Missile;
import com.bf.entity.sprite.Sprite;
import com.bf.resource.ResourceIndexes;
import com.bf.resource.ResourceTable;
import com.jalnotia.bftool.image.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    private AppDriver app;
    private GameScreen game;

    /** From the menu through how to play, page selection and the start prompt to a round. */
    private void startRound(boolean sound) {
        app = new AppDriver().toMenu(sound);
        startFromMenu();
    }

    private void startFromMenu() {
        // How to play (scene 2) appears only while no page is unlocked, so it is passed only then.
        // Play is pressed for the list's current page and the prompt is confirmed, and settle lets
        // the switch to the game screen finish.
        app.tap(400, 355);
        if (ResourceIndexes.menuScene == 2)
            app.tap(380, 448);
        app.tap(160, 312);
        app.run(200);
        app.tap(127, 439);
        app.settle();
        game = app.activity.engineThree;
        assertTrue(app.screen() instanceof GameScreen);
    }

    /** Runs the stage intro out. */
    private void play() {
        // Waits up to 250 steps of 40 ms, 10 s in all, for the intro to end and play to begin.
        for (int i = 0; i < 250 && ResourceIndexes.phase == 2; i++)
            app.run(40);
        assertEquals(3, ResourceIndexes.phase);
    }

    private List list(String name) {
        return (List) AppDriver.get(game, name);
    }

    private int value(String name) {
        return (Integer) AppDriver.get(game, name);
    }

    /**
     * Empties the field and ends the waves: no more arrows, and ten missiles parked far off
     * screen, so that no new ones come.
     */
    private void clearField() {
        for (String name : new String[] {"arrows", "missiles", "drifters", "incoming", "hunters", "spinners", "popups"})
            list(name).clear();
        AppDriver.set(game, "spawnBudget", 0);
        for (int i = 0; i < 10; i++)
            put("missiles", new Missile(27, 39), -5000, 100);
    }

    private Sprite put(String name, Sprite sprite, int x, int y) {
        // Returns the sprite it placed, so a test can keep watching it as the game moves it.
        sprite.setPosition(x, y);
        list(name).add(sprite);
        return sprite;
    }

    /** An arrow low in the corner that keeps the stage from clearing. */
    private void keepStage() {
        put("arrows", new Arrow(25, 57), 780, 470);
    }

    /** A round in play, its field cleared but for one arrow that keeps the stage going. */
    private void playOnAQuietField() {
        startRound(false);
        play();
        clearField();
        keepStage();
    }

    @Test
    public void stageIntroPlaysThenPlayBegins() {
        startRound(false);
        assertEquals(2, ResourceIndexes.phase);
        // During the intro this arrow keeps its y over 400 ms; once play begins it rises, so its y
        // falls.
        Sprite arrow = (Sprite) list("arrows").get(0);
        int y = arrow.y;
        app.run(400);
        assertEquals(y, arrow.y);
        play();
        app.run(400);
        assertTrue(arrow.y < y);
    }

    @Test
    public void aTouchFiresOneBlastAndCostsAShot() {
        playOnAQuietField();
        // A 400 ms hold fires only once, taking 15 shots to 14 and showing one blast; the next
        // shot needs a new tap after the lift.
        app.hold(400, 200, 400);
        assertEquals(14, value("shotsLeft"));
        assertEquals(1, value("shotCount"));
        assertEquals(1, list("popups").size());
        app.lift();
        app.tap(300, 200);
        assertEquals(13, value("shotsLeft"));
        assertEquals(2, value("shotCount"));
    }

    @Test
    public void noShotsLeftNoBlast() {
        playOnAQuietField();
        AppDriver.set(game, "shotsLeft", 0);
        app.tap(400, 200);
        assertEquals(0, value("shotCount"));
        assertTrue(list("popups").isEmpty());
    }

    @Test
    public void blastsDestroyWhatTheyReachAndSetOffChains() {
        startRound(false);
        play();
        clearField();
        // Targets 90 px apart set each other off from the tap at 200 up to 380, the still missile
        // included, while the one at 700 is out of reach. Three hits at 100 points each make 300.
        Sprite first = put("arrows", new Arrow(35, 55), 200, 250);
        Sprite missile = put("missiles", new Missile(27, 39), 290, 250);
        missile.setSpeed(0);
        Sprite third = put("arrows", new Arrow(35, 55), 380, 250);
        Sprite far = put("arrows", new Arrow(35, 55), 700, 250);
        app.tap(200, 250);
        app.run(1500);
        assertFalse(first.isAlive());
        assertFalse(missile.isAlive());
        assertFalse(third.isAlive());
        assertTrue(far.isAlive());
        assertEquals(3, value("hits"));
        assertEquals(300, value("score"));
    }

    @Test
    public void hunterFallsOnlyOnTheSecondShot() {
        playOnAQuietField();
        Hunter hunter = (Hunter) put("hunters", new Hunter(), 400, 250);
        // Pushing the next launch to Long.MAX_VALUE keeps the hunter from firing rockets; it
        // survives the first shot and falls to the second, for one hit worth 100.
        AppDriver.set(hunter, "nextLaunch", Long.MAX_VALUE);
        app.tap(400, 250);
        app.run(800);
        assertTrue(hunter.isAlive());
        assertEquals(0, value("hits"));
        app.tap(400, 250);
        app.run(800);
        assertFalse(hunter.isAlive());
        assertEquals(1, value("hits"));
        assertEquals(100, value("score"));
    }

    private void chainOf(int arrows) {
        // Arrows are spaced 90 px apart from x 200, so each blast reaches the next arrow and one
        // tap clears the row.
        for (int i = 0; i < arrows; i++)
            put("arrows", new Arrow(35, 55), 200 + 90 * i, 250);
        app.tap(200, 250);
        app.run(2000);
    }

    @Test
    public void fourTargetsInOneShotGiveTheShotBack() {
        playOnAQuietField();
        chainOf(4);
        // Four hits from one shot return the spent shot, leaving 15; three leave it spent, at 14.
        assertEquals(4, value("hits"));
        assertEquals(15, value("shotsLeft"));
    }

    @Test
    public void threeTargetsInTheFirstShotGiveNoShotBack() {
        playOnAQuietField();
        chainOf(3);
        assertEquals(3, value("hits"));
        assertEquals(14, value("shotsLeft"));
    }

    @Test
    public void arrowsRiseInWavesUntilTheBudgetIsSpentAndMissilesCross() {
        startRound(false);
        // A round opens with 10 arrows and a budget of 20. After 3 s ten missiles cross but no
        // spinners or hunters appear. Clearing the arrows brings a new wave of 10 within 80 ms and
        // takes the budget to 10.
        assertEquals(10, list("arrows").size());
        assertEquals(20, value("spawnBudget"));
        play();
        app.run(3000);
        assertEquals(10, list("missiles").size());
        assertTrue(list("spinners").isEmpty());
        assertTrue(list("hunters").isEmpty());
        list("arrows").clear();
        app.run(80);
        assertEquals(10, list("arrows").size());
        assertEquals(10, value("spawnBudget"));
    }

    @Test
    public void laterStagesBringSpinnersDriftersAndHuntersThatLaunchRockets() {
        startRound(false);
        play();
        // Jumps to stage 19 and watches for up to 8 s in 40 ms steps, stopping once a rocket
        // appears or play ends.
        AppDriver.set(game, "stage", 19);
        boolean spinners = false, drifters = false, hunters = false, rockets = false;
        for (int i = 0; i < 200 && ResourceIndexes.phase == 3 && !rockets; i++) {
            app.run(40);
            spinners |= !list("spinners").isEmpty();
            drifters |= !list("drifters").isEmpty();
            hunters |= !list("hunters").isEmpty();
            rockets |= !list("incoming").isEmpty();
        }
        assertTrue(spinners);
        assertTrue(drifters);
        assertTrue(hunters);
        assertTrue(rockets);
    }

    @Test
    public void stageClearShowsResultsAndNextStartsTheNextStage() {
        startRound(false);
        play();
        // With no arrow left, the stage clears within 80 ms: phase 4, roundState 2, and the next
        // background already loaded. Next at (400,430) starts stage 1 on that background and
        // releases the old image when it differs.
        clearField();
        int background = value("pickedValue");
        app.run(80);
        assertEquals(4, ResourceIndexes.phase);
        assertEquals(2, value("roundState"));
        int next = value("pickedNext");
        assertNotNull(ImageLoader.getImage(next));
        app.tap(400, 430);
        assertEquals(1, value("stage"));
        assertEquals(2, ResourceIndexes.phase);
        assertEquals(next, value("pickedValue"));
        if (next != background)
            assertNull(ImageLoader.getImage(background));
    }

    private void lose() {
        clearField();
        // An arrow at y 62 reaches the top bar within 120 ms, which loses the round.
        put("arrows", new Arrow(35, 55), 400, 62);
        app.run(120);
        assertEquals(6, ResourceIndexes.phase);
    }

    @Test
    public void reachingTheTopBarLosesRetryReplaysQuitAsks() {
        startRound(false);
        play();
        lose();
        // Retry at (133,415) restarts stage 0 in its intro. Quit at (667,415) opens dialog 0,
        // where declining stays on the lost screen and confirming returns to the menu.
        app.tap(133, 415);
        assertEquals(2, ResourceIndexes.phase);
        assertEquals(0, value("stage"));
        play();
        lose();
        app.tap(667, 415);
        assertEquals(0, ResourceIndexes.dialogState);
        app.tap(677, 437);
        assertEquals(-1, ResourceIndexes.dialogState);
        assertEquals(6, ResourceIndexes.phase);
        app.tap(667, 415);
        app.tap(127, 439);
        app.settle();
        assertTrue(app.screen() instanceof GameMenuCanvas);
    }

    @Test
    public void clearingTheLastStageUnlocksTheNextPageAndShowsTheBest() {
        startRound(false);
        play();
        // Stage 23 is the last. Clearing it shows phase 5, unlocks level 1 and saves it at once,
        // and records the score of 500 as the first stat; (400,430) then returns to the menu.
        AppDriver.set(game, "stage", 23);
        AppDriver.set(game, "score", 500);
        clearField();
        app.run(80);
        assertEquals(5, ResourceIndexes.phase);
        assertEquals(1, ProgressStore.getUnlockedLevel());
        assertEquals(1, app.activity.getSharedPreferences("progress", Context.MODE_PRIVATE).getInt("unlockedLevel", 0));
        assertEquals(500, ProgressStore.getStats()[0]);
        app.tap(400, 430);
        app.settle();
        assertTrue(app.screen() instanceof GameMenuCanvas);
    }

    @Test
    public void pauseMenuResumesShowsHelpAndAsksToQuit() {
        playOnAQuietField();
        // (42,363) pauses without firing, so 15 shots remain. (396,256) resumes, (396,347) opens
        // help as subState 3 and (382,447) closes it, while (700,406) asks to quit and is declined
        // here.
        app.tap(42, 363);
        assertEquals(7, ResourceIndexes.phase);
        assertEquals(15, value("shotsLeft"));
        app.tap(396, 256);
        assertEquals(3, ResourceIndexes.phase);
        app.tap(42, 363);
        app.tap(396, 347);
        assertEquals(3, ResourceIndexes.subState);
        app.tap(382, 447);
        assertEquals(-1, ResourceIndexes.subState);
        app.tap(700, 406);
        assertEquals(0, ResourceIndexes.dialogState);
        app.tap(677, 437);
        assertEquals(-1, ResourceIndexes.dialogState);
        assertEquals(7, ResourceIndexes.phase);
    }

    @Test
    public void leavingTheAppPausesTheRoundAndTheMusicAndBackAsksToQuit() {
        startRound(true);
        play();
        assertTrue(app.musicPlaying());
        // Pausing the controller pauses the round and stops the music. Resuming restarts the music
        // but leaves the round paused until (396,256) is tapped, and the back key pauses again
        // with quit dialog 0.
        app.controller.pause();
        assertEquals(7, ResourceIndexes.phase);
        assertFalse(app.musicPlaying());
        app.controller.resume();
        assertTrue(app.musicPlaying());
        app.tap(396, 256);
        assertEquals(3, ResourceIndexes.phase);
        app.key(KeyEvent.KEYCODE_BACK);
        assertEquals(7, ResourceIndexes.phase);
        assertEquals(0, ResourceIndexes.dialogState);
    }

    @Test
    public void soundToggleTurnsSoundAndMusicOffAndOn() {
        startRound(true);
        play();
        // (42,445) toggles sound, and the music follows it both ways.
        app.tap(42, 445);
        assertFalse(ResourceTable.soundOn);
        assertFalse(app.musicPlaying());
        app.tap(42, 445);
        assertTrue(ResourceTable.soundOn);
        assertTrue(app.musicPlaying());
    }

    @Test
    public void aBetterScoreIsSavedAndShownNextTimeAndPlayTimeIsSaved() {
        startRound(false);
        play();
        // The 400 ms of play give a nonzero play time. Clearing the stage saves 800 as score0 at
        // once, while the play time is saved on leaving through back and confirm; the next round
        // shows 800 as its best.
        app.run(400);
        AppDriver.set(game, "score", 800);
        clearField();
        app.run(80);
        assertEquals(800, app.activity.getSharedPreferences("progress", Context.MODE_PRIVATE).getInt("score0", 0));
        app.key(KeyEvent.KEYCODE_BACK);
        app.tap(127, 439);
        app.settle();
        assertTrue(app.screen() instanceof GameMenuCanvas);
        assertTrue(app.activity.getSharedPreferences("progress", Context.MODE_PRIVATE).getInt("playTime", 0) > 0);
        assertEquals(800, ProgressStore.getScores()[0]);
        startFromMenu();
        assertEquals(800, value("bestScore"));
    }

    @Test
    public void trialStopsPlayUntilTheFullGameIsUnlocked() {
        app = new AppDriver().toMenu(false);
        // With 180000 saved as play time, play stops within 80 ms and the screen at (400,150) has
        // the expected colour. Declining and resuming stops it again, while accepting saves
        // unlockState 1 and play goes on.
        ProgressStore.setPlayTime(180000);
        ProgressStore.save();
        startFromMenu();
        play();
        app.run(80);
        assertTrue((Boolean) AppDriver.get(game, "finished"));
        assertTrue(app.shows(400, 150, 0xf1f3f5));
        app.tap(505, 373);
        assertFalse((Boolean) AppDriver.get(game, "finished"));
        app.tap(396, 256);
        app.run(80);
        assertTrue((Boolean) AppDriver.get(game, "finished"));
        app.tap(293, 373);
        assertFalse((Boolean) AppDriver.get(game, "finished"));
        assertEquals(1, app.activity.getSharedPreferences("progress", Context.MODE_PRIVATE).getInt("unlockState", 0));
        app.tap(396, 256);
        app.run(400);
        assertEquals(3, ResourceIndexes.phase);
        assertFalse((Boolean) AppDriver.get(game, "finished"));
    }
}
