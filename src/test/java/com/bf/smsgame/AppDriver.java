/*
 * Boots BFFAActivity under Robolectric and moves game time forward in 40 ms frames by idling the
 * main looper, which runs the activity's posted frame runnable. Input goes in as real MotionEvents
 * and KeyEvents. Tests read results from the game bitmap, or from private fields through
 * reflection. The constructor resets the app's static state, so a test creates its AppDriver
 * before it touches the app.
 */
package com.bf.smsgame;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bf.audio.SoundManager;
import com.bf.canvas.LoadingCanvas;
import com.bf.game.PluginSlots;
import com.bf.game.ShareCtrl;
import com.bf.resource.ResourceIndexes;
import com.jalnotia.bftool.image.ImageLoader;
import com.jalnotia.bftool.screen.GameCanvas;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app under Robolectric, the host here, and drives its frame loop: frames, taps,
 * drags, keys and screenshots.
 */
public final class AppDriver {
    public final ActivityController<BFFAActivity> controller;
    public final BFFAActivity activity;

    public AppDriver() {
        // The host's part: media can play here. An hour long, so that no run reaches the end: each
        // time a looping track wraps, Robolectric's player doubles the messages on the main looper.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new MediaInfo(3600000, 0));
        // Robolectric keeps static state between tests in one run: start each app afresh.
        new SoundManager();
        new ShareCtrl();
        new PluginSlots();
        ResourceIndexes.menuCursor = 0;
        ResourceIndexes.menuDialog = -1;
        ResourceIndexes.menuScene = -1;
        ResourceIndexes.pagePrompt = 0;
        ResourceIndexes.subState = -1;
        ResourceIndexes.phase = 0;
        ResourceIndexes.dialogState = -1;
        ResourceIndexes.screenMode = 0;
        GameCanvas.touchPoints.clear();
        // setup runs create, start and resume, so onCreate has already posted the first frame and
        // started stage 1's loader thread.
        controller = Robolectric.buildActivity(BFFAActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the frame loop for ms of game time; a stage that is loading is waited for. */
    public void run(int ms) {
        for (int t = 0; t < ms; t += BFFAActivity.FRAME_MS) {
            // Stage loading runs on a real thread that idling the looper does not advance. Each
            // frame therefore first waits for busy to clear, giving up after 30 s of wall time.
            long until = System.currentTimeMillis() + 30000;
            while (activity.busy && System.currentTimeMillis() < until)
                Thread.yield();
            // Advancing the looper's clock by 40 ms runs the frame callback that falls due in that
            // span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BFFAActivity.FRAME_MS));
        }
    }

    /** Runs frames until the loading screen has handed on. */
    public void settle() {
        // At most 200 frames, 8 s of game time, so a loading screen that never hands on cannot
        // hang the test.
        for (int i = 0; i < 200 && screen() instanceof LoadingCanvas; i++)
            run(BFFAActivity.FRAME_MS);
    }

    public GameCanvas screen() {
        return (GameCanvas) get(activity, "screen");
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Sent to the content view, which dispatches it down to its child, the game's view.
        view().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private View view() {
        return activity.findViewById(android.R.id.content);
    }

    /** A finger down for one frame, lifted, then the frames that see the release. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // One frame passes with the finger down, so handleInput sees the press before the release.
        run(BFFAActivity.FRAME_MS);
        touch(MotionEvent.ACTION_UP, x, y);
        run(3 * BFFAActivity.FRAME_MS);
    }

    /** Drags from one point to another in steps of a frame each, then lifts. */
    public void drag(int x1, int y1, int x2, int y2, int steps) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        run(BFFAActivity.FRAME_MS);
        for (int i = 1; i <= steps; i++) {
            // Integer steps: from x 0 to 100 in 4 steps this visits 25, 50, 75 and 100, ending
            // exactly on the target.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            run(BFFAActivity.FRAME_MS);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        run(3 * BFFAActivity.FRAME_MS);
    }

    public void key(int keyCode) {
        // Only a down event is sent, with no matching up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        run(2 * BFFAActivity.FRAME_MS);
    }

    /** The colour of the game area at x, y. */
    public int pixel(int x, int y) {
        return ImageLoader.screenBitmap.getPixel(x, y);
    }

    /** True when the game area at x, y shows about the colour rgb. */
    public boolean shows(int x, int y, int rgb) {
        int p = pixel(x, y);
        // Checks the blue, green and red bytes in turn, each within 8; alpha is ignored. For
        // example, a pixel of 0x0A0A0A does not count as black, since each channel is 10 off.
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((p >> shift & 255) - (rgb >> shift & 255)) > 8)
                return false;
        return true;
    }

    public void save(String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            ImageLoader.screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Holds a finger down at x, y for ms; lift() ends it. */
    public void hold(int x, int y, int ms) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(ms);
    }

    public void lift() {
        // The up is sent at 0, 0, not where the finger was held.
        touch(MotionEvent.ACTION_UP, 0, 0);
        run(3 * BFFAActivity.FRAME_MS);
    }

    /** The system cancels the gesture, as when a parent view takes it over. */
    public void cancel() {
        touch(MotionEvent.ACTION_CANCEL, 0, 0);
        run(3 * BFFAActivity.FRAME_MS);
    }

    /** Taps through the sound prompt to the main menu, with sound on or off. */
    public AppDriver toMenu(boolean sound) {
        // Settling before the tap makes it land after loading, and settling after it waits out any
        // stage load the choice starts.
        settle();
        tap(sound ? 183 : 564, 336);
        settle();
        return this;
    }

    public boolean musicPlaying() {
        MediaPlayer player = (MediaPlayer) get(SoundManager.instance, "bgmPlayer");
        return player != null && player.isPlaying();
    }

    /** A field of the app's own, private or not, read the way a debugger would. */
    public static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            // A failed lookup becomes an AssertionError, so the test fails at once and carries the
            // cause.
            throw new AssertionError(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // Walks up the class chain because getDeclaredField sees only one class's own fields, so a
        // field declared in a superclass is still found.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
