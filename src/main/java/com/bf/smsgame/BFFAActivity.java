/*
 * Hosts the game: it builds the screens, shows one of them at a time, and runs a self-reposting
 * frame loop on the main thread. That loop drives the shown screen and posts the shared game
 * bitmap to the view. Stage changes go through startStage, which shows the loading screen while a
 * worker thread releases the last stage's resources and loads the next. busy and loaded are the
 * state that this worker and the rest of the game share.
 */
package com.bf.smsgame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bf.audio.SoundManager;
import com.bf.canvas.GameLogoCanvas;
import com.bf.canvas.GameMenuCanvas;
import com.bf.canvas.GameScreen;
import com.bf.canvas.LoadingCanvas;
import com.bf.data.store.ProgressStore;
import com.jalnotia.bftool.image.ImageLoader;
import com.jalnotia.bftool.plugin.CanvasView;
import com.jalnotia.bftool.screen.GameCanvas;

/**
 * The start: shows one screen at a time, runs the frame loop, and loads each stage's screen on a
 * background thread behind the loading screen.
 */
public class BFFAActivity extends Activity {
    public static BFFAActivity instance;
    /**
     * Delay between frames. Each frame does its work and then waits this long, so the real period
     * is a little over 40 ms.
     */
    public static final int FRAME_MS = 40;
    /** True while a stage's screen is loading. */
    public volatile boolean busy;
    /** Runs on the main looper; it carries the frame loop and the unlock messages. */
    public Handler handler;
    public GameLogoCanvas engineOne;
    public GameMenuCanvas engineTwo;
    public GameScreen engineThree;
    private LoadingCanvas loading;
    private GameCanvas screen;
    /** The screen whose images the next stage releases. */
    private GameCanvas loaded;
    private CanvasView view;
    private Canvas canvas;
    private final Paint paint = new Paint();

    private final Runnable frame = new Runnable() {
        public void run() {
            screen.handleInput();
            screen.tick();
            screen.updateSelection();
            screen.draw(canvas, paint);
            view.drawFrame();
            // Re-arms the loop after each frame; onDestroy removes this callback to stop it.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because ImageLoader opens assets through instance and the loader thread that
        // startStage starts may need it at once.
        instance = this;
        ProgressStore.load(this);
        // Every screen draws into this fixed 800 by 480 bitmap, whatever the device's size.
        ImageLoader.screenBitmap = Bitmap.createBitmap(GameCanvas.gameWidth, GameCanvas.gameHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(ImageLoader.screenBitmap);
        view = new CanvasView(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        setContentView(view);
        view.requestFocus();
        handler = new Handler(Looper.getMainLooper());
        engineOne = new GameLogoCanvas();
        engineTwo = new GameMenuCanvas();
        engineThree = new GameScreen();
        loading = new LoadingCanvas();
        // Must come before the first frame is posted, because the frame runnable calls the screen
        // unguarded and screen is null until startStage sets it.
        startStage(1);
        handler.post(frame);
    }

    /**
     * Shows the loading screen while the last screen's images are released and the next
     * screen's are loaded; the loading screen then starts the engine of the stage.
     */
    private void startStage(final int stage) {
        loading.reset();
        LoadingCanvas.state = stage;
        // Set before the thread starts, so a caller waiting on busy cannot see it false before
        // loading has begun.
        busy = true;
        screen = loading;
        // Captured here because the worker thread reassigns loaded before it ends.
        final GameCanvas last = loaded;
        new Thread() {
            public void run() {
                if (last == engineOne)
                    engineOne.release();
                else if (last == engineTwo)
                    engineTwo.releaseResources();
                else if (last == engineThree)
                    engineThree.endGame();
                switch (stage) {
                case 1:
                    engineOne.start();
                    loaded = engineOne;
                    break;
                case 2:
                    engineTwo.loadResources();
                    loaded = engineTwo;
                    break;
                default:
                    engineThree.newGame();
                    loaded = engineThree;
                    break;
                }
                // Cleared last, after loaded is set; since busy is volatile, a thread that reads
                // false also sees the new loaded.
                busy = false;
            }
        }.start();
    }

    public void startStageTwo() {
        startStage(2);
    }

    public void startStageThree() {
        startStage(3);
    }

    public void startEngineOne() {
        screen = engineOne;
    }

    public void startEngineTwo() {
        screen = engineTwo;
    }

    public void startEngineThree() {
        screen = engineThree;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.instance.pauseMusic();
        // Only while the round's screen is shown does pausing call its showMenu.
        if (screen == engineThree)
            engineThree.showMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.instance.resumeMusic();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting frame loop, which would otherwise keep running for a destroyed
        // activity.
        handler.removeCallbacks(frame);
        super.onDestroy();
    }
}
