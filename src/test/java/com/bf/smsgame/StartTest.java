/*
 * Robolectric tests start the app through an AppDriver, advance it with run and settle, tap points
 * on screen, and check which canvas is shown, pixel colours at given points, ResourceTable.soundOn
 * and whether music plays. Each test builds its own driver and follows the startup path from the
 * loading bar through the sound choice to the menu.
 */
package com.bf.smsgame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.bf.audio.SoundManager;
import com.bf.canvas.GameLogoCanvas;
import com.bf.canvas.GameMenuCanvas;
import com.bf.canvas.LoadingCanvas;
import com.bf.resource.ResourceTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * RGB fill colour of the loading bar, compared against pixels through shows.
     */
    private static final int BAR_FILL = 0x3cc85a;

    @Test
    public void launchFillsTheLoadingBarThenAsksForSound() {
        AppDriver app = new AppDriver();
        app.run(200);
        assertTrue(app.screen() instanceof LoadingCanvas);
        // The bar is filled from its left end, not yet to its right end.
        assertTrue(app.shows(140, 240, BAR_FILL));
        assertFalse(app.shows(650, 240, BAR_FILL));
        app.settle();
        app.run(200);
        assertTrue(app.screen() instanceof GameLogoCanvas);
        // On (183,336) in green and Off (564,336) in red over the title background.
        assertTrue(app.shows(150, 300, 0x2f9e44));
        assertTrue(app.shows(530, 300, 0xb03030));
    }

    @Test
    public void soundOnLeadsThroughLoadingToTheMenuWithMusic() {
        AppDriver app = new AppDriver();
        app.settle();
        // This point is where the first test finds the green On choice.
        app.tap(183, 336);
        assertTrue(app.screen() instanceof LoadingCanvas);
        app.settle();
        assertTrue(app.screen() instanceof GameMenuCanvas);
        assertTrue(ResourceTable.soundOn);
        assertTrue(app.musicPlaying());
        // Leaving the app pauses the music; coming back plays it on. As on a device, a call that
        // the player's state does not allow puts it in error.
        MediaPlayer player = (MediaPlayer) AppDriver.get(SoundManager.instance, "bgmPlayer");
        shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        app.controller.pause();
        assertFalse(app.musicPlaying());
        app.controller.resume();
        assertTrue(app.musicPlaying());
    }

    @Test
    public void soundOffLeadsToTheMenuInSilence() {
        // toMenu(false) reaches the menu with sound off, so only the end state is checked here.
        AppDriver app = new AppDriver().toMenu(false);
        assertTrue(app.screen() instanceof GameMenuCanvas);
        assertFalse(ResourceTable.soundOn);
        assertFalse(app.musicPlaying());
    }
}
