/*
 * Runs the playing screen of an arcade shooting game on an Android Canvas. Targets rise from below
 * or fly in from the sides, and each touch spends a shot that leaves a blast popup, which tick
 * tests against every sprite list. The host GameCanvas loop calls handleInput, tick, draw and
 * updateSelection repeatedly, and they share state through the static ResourceIndexes fields
 * (screenMode, phase, subState, dialogState) and this object's counters. The phase moves from 2
 * (intro animation) to 3 (play), then to 4 (stage cleared), 5 (last stage cleared) or 6 (lost),
 * with 7 as the pause menu, and setPhase does the one-time setup for each. setDifficulty must run
 * before newGame, because startRound indexes the GameConfig tables by difficulty, and endGame
 * releases the images that newGame loaded.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.graphics.HitTester;
import com.jalnotia.bftool.graphics.ImageDrawer;
import com.jalnotia.bftool.image.ImageLoader;
import com.jalnotia.bftool.screen.GameCanvas;
import com.jalnotia.bftool.screen.InputState;
import com.bf.audio.SoundConstants;
import com.bf.audio.SoundManager;
import com.bf.data.store.ProgressStore;
import com.bf.entity.sprite.Arrow;
import com.bf.entity.sprite.Drifter;
import com.bf.entity.sprite.Hunter;
import com.bf.entity.sprite.Incoming;
import com.bf.entity.sprite.Missile;
import com.bf.entity.sprite.Popup;
import com.bf.entity.sprite.Spinner;
import com.bf.entity.sprite.Sprite;
import com.bf.game.GameConfig;
import com.bf.game.PluginSlots;
import com.bf.game.ShareCtrl;
import com.bf.smsgame.BFFAActivity;
import com.bf.resource.ResourceIndexes;
import com.bf.resource.ResourceTable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every button update and every shot reads the touchPoints list inherited from GameCanvas; only
 * entries 0 and 1 are read here.
 */
public final class GameScreen extends GameCanvas {
    public final String tag = "GameScreen";
    /**
     * Set in startRound to ammoBase for the difficulty, capped at ammoMax.
     */
    public int ammo;

    /**
     * Passed as idList, together with extraIds as typeList, to ImageLoader.load in newGame and to
     * ImageLoader.unload in endGame; most of the image ids that draw uses are in this list.
     */
    private int[] typeIds = {12, 15, 18, 34, 35, 29, 30, 32, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 82, 100};
    private int[] extraIds = {14, 83};

    /**
     * Total across all stages of one game. Each hit in tick adds 100, startRound leaves it
     * unchanged so a retry after losing keeps the points, and only newGame sets it back to zero.
     */
    private int score;
    /**
     * Read from ProgressStore in newGame and written back by setPhase(4) whenever the score is
     * higher.
     */
    private int bestScore;
    /**
     * Shots left in this round: 15 from startRound, one less per shot, plus bonus shots from the
     * group rule in tick; no shot fires at zero.
     */
    private int shotsLeft;
    /**
     * Indexes every GameConfig table; only setDifficulty assigns it, and that method caps it at 3.
     */
    private int difficulty;
    /**
     * Zero-based stage number, drawn as stage + 1. The continue button raises it, and setPhase(4)
     * ends the game once it is 23 or more.
     */
    private int stage;
    /**
     * Set by every shot and cleared by the first hunter that any popup touches in tick, so only
     * that hunter's takeHit receives true for the shot.
     */
    private boolean fired;
    /**
     * Arrows still to be released this round; spawnItems(0) takes them out in batches of at most
     * 10, and the round can only count as cleared once this reaches zero.
     */
    private int spawnBudget;
    /**
     * Shots fired this round, shown on the phase-4 result panel.
     */
    private int shotCount;
    /**
     * Dead sprites that draw has removed since tick last added them to combo; each shot resets it.
     */
    private int removed;
    /**
     * The part of combo already paid out as bonus shots; combo - streak is what the next payout
     * can use.
     */
    private int streak;
    /**
     * Targets destroyed since the last shot; tick adds removed to it every tick.
     */
    private int combo;
    /**
     * Targets hit this round, counted in tick and shown on the result panel.
     */
    private int hits;
    /**
     * Largest y among the on-screen arrows, recomputed every tick; tick uses it to decide whether
     * the next arrow batch may start. startRound sets it to 480.
     */
    private int topY;

    /**
     * Times of the last spawn pass for drifters, hunters and spinners; tick spawns each kind at
     * most once per interval.
     */
    private long lastDriftSpawn;
    private long lastHunterSpawn;
    private long lastSpinnerSpawn;

    /**
     * Step of the phase-2 intro: 0 slides the two banner pieces down, 1 squashes them while the
     * stage number drops, 2 spins them, and 3 holds the result and then starts play.
     */
    private int introStep;
    /**
     * y of the two banner pieces during intro steps 0 and 1; it stops at 240.
     */
    private int slideY;
    /**
     * y of the falling stage number during intro step 1; it also stops at 240.
     */
    private int slideYAlt;
    /**
     * Pixels moved per frame by the intro slides. setPhase(2) sets it to 3, and it grows by 3 at
     * every speed-up interval across steps 0 and 1 without being reset between them.
     */
    private int speed;
    /**
     * Shared by intro steps 1 to 3 to pace their frame changes.
     */
    private long lastFrameTime;
    private int frameIndex;
    private long lastSpeedUpTime;
    /**
     * {width, height} of the left banner piece for each squash frame in intro step 1, drawn
     * centred on (338, slideY).
     */
    private int[][] animFrames = new int[][]{{75, 58}, {65, 68}, {60, 73}, {65, 68}, {70, 63}, {65, 68}, {63, 70}, {65, 68}};
    /**
     * {y offset, angle} for each spin frame in intro step 2; the two pieces turn by opposite
     * angles.
     */
    private int[][] spinFrames = new int[][]{{-10, 45}, {-15, 90}, {-20, 135}, {-25, 180}, {-20, 225}, {-15, 270}, {-10, 315}};

    /**
     * Ten steps of the phase-5 screen, each placing four {x, y} pieces drawn as frames 0 to 3 of
     * image 73; an x of -1 hides that piece in that step.
     */
    private int[][][] stageLayouts = new int[][][]{{{190, 0}, {-1, 120}, {-1, 139}, {-1, 146}}, {{190, 88}, {343, 0}, {-1, 139}, {-1, 146}}, {{190, 143}, {343, 104}, {496, 76}, {645, 38}}, {{190, 153}, {343, 120}, {496, 139}, {645, 138}}, {{190, 143}, {343, 130}, {496, 149}, {645, 146}}, {{190, 138}, {343, 120}, {496, 139}, {645, 156}}, {{190, 143}, {343, 115}, {496, 134}, {645, 146}}, {{190, 143}, {343, 120}, {496, 139}, {645, 141}}, {{190, 143}, {343, 120}, {496, 139}, {645, 146}}, {{190, 143}, {343, 120}, {496, 139}, {645, 146}}};
    /**
     * Shared by the phase 4, 5 and 6 animations, only one of which runs at a time.
     */
    private long lastStepTime;
    /**
     * Step index for whichever of phases 4, 5 and 6 is shown; setPhase sets it to zero on entering
     * each of them, and phase 6 uses -1 to mean its animation has finished.
     */
    private int layoutIndex;
    /**
     * {frame, x, y} entries that the phase-4 panel cycles through without end.
     */
    private int[][] itemLayouts = new int[][]{{0, 180, 45}, {1, 308, 78}, {2, 472, 81}, {3, 599, 98}};
    /**
     * {x, y, angle} entries that the phase-6 image steps through once before coming to rest.
     */
    private int[][] targetLayouts = new int[][]{{400, -80, 20}, {400, 180, 20}, {400, 180, -10}, {400, 180, 5}, {400, 180, 0}, {400, 190, 0}, {400, 180, 0}};

    /**
     * Angle of the rotating image at the top right, kept between -15 and 15 by draw.
     */
    private float swing;
    /**
     * 0 while swing increases, any other value while it decreases.
     */
    private int swingDir;
    /**
     * Id of the full-screen background image drawn first each frame.
     */
    private int pickedValue;
    /**
     * Background that updateSelection chooses for the next stage; it becomes pickedValue when the
     * continue button is tapped. newGame sets it to -1.
     */
    private int pickedNext;

    /**
     * 0 while the stage banner slides to the corner, 1 while it fades, 2 once it is hidden.
     */
    private int bannerStep;
    /**
     * Opacity used for the fade, from 255 down by 2 per frame.
     */
    private int alpha;
    /**
     * Current positions of the three banner pieces during the slide; the intro's last step sets
     * their start values.
     */
    private int leftX;
    private int centerX;
    private int rightX;
    private int panelY;
    /**
     * Per-frame movement of each banner piece; they grow by 3 together while any piece is still
     * moving.
     */
    private int slideSpeedY;
    private int slideSpeedLeft;
    private int slideSpeedCenter;
    private int slideSpeedRight;
    private long lastSlideTime;

    /**
     * Vertical offsets that make a counter bounce, one per step, eleven steps in all.
     */
    private int[] swingOffsets = {-20, 0, 5, 8, 5, 0, -5, -2, 0, 2, 0};
    private int scoreSwingIndex;
    private long lastScoreSwingTime;
    private boolean scoreSwinging;
    private int shotsSwingIndex;
    private long lastShotsSwingTime;
    private boolean shotsSwinging;

    /**
     * Counts every arrow and missile created since startRound.
     */
    private int spawnedCount;
    /**
     * Set once the first arrow of the round is placed; draw requires it, together with no arrows
     * left and an empty budget, before declaring the stage cleared.
     */
    private boolean spawnDone;

    /**
     * Blast popups, both from shots and from destroyed targets. tick hit-tests them against every
     * sprite list, and draw animates them and drops them when done or out of bounds.
     */
    private ArrayList popups = new ArrayList();
    /**
     * One list per target kind. tick updates and hit-tests them, draw draws them and removes the
     * dead ones, and startRound clears them.
     */
    private ArrayList arrows = new ArrayList();
    private ArrayList missiles = new ArrayList();
    private ArrayList drifters = new ArrayList();
    private ArrayList incoming = new ArrayList();
    private ArrayList hunters = new ArrayList();
    private ArrayList spinners = new ArrayList();

    /**
     * idList and typeList are rebuilt from typeIds and extraIds in newGame, and the same pair is
     * passed to ImageLoader.unload in endGame.
     */
    private ArrayList idList = new ArrayList();
    private ArrayList typeList = new ArrayList();
    /**
     * selectedIds holds the background ids handed to ImageLoader.load; usedItems holds the old
     * background that updateSelection releases after the switch.
     */
    private ArrayList selectedIds = new ArrayList();
    private ArrayList usedItems = new ArrayList();
    /**
     * Pools of spawn anchors built by fillSpawnSlots: topSlots for arrows below the screen,
     * sideSlots for missiles left and right of it. Each anchor is taken out when used.
     */
    private ArrayList topSlots = new ArrayList();
    private ArrayList sideSlots = new ArrayList();

    /**
     * Hand-off between setPhase, updateSelection, draw and handleInput when a stage ends: 1 asks
     * for the next background, 2 means it is ready and the continue button is live, 3 asks for the
     * old one to be released, and 0 is idle.
     */
    private int roundState;
    /**
     * Total play time including earlier sessions. The trial overlay checks it against totalTime,
     * and saveProgress stores it.
     */
    private int elapsedTime;
    /**
     * 0 means timing has not yet started since newGame; the first playing tick sets it.
     */
    private long startTime;
    /**
     * Play time loaded from ProgressStore at newGame; elapsedTime adds the current session's time
     * to it.
     */
    private int baseTime;
    private long totalTime = 180000L;
    /**
     * True while the trial-end overlay is up; handleInput then only serves that overlay's two
     * buttons.
     */
    private boolean finished;

    /**
     * true makes the shots counter bounce and false makes the score and best-score numbers bounce;
     * draw clears the flag after it has stepped through all eleven swingOffsets.
     */
    private void triggerSwing(boolean upper) {
        if (upper) {
            this.shotsSwinging = true;
        } else {
            this.scoreSwinging = true;
        }
    }

    /**
     * which 0 releases the next batch of arrows from spawnBudget; which 1 tops the missile list up
     * to 10. Both take positions from the anchor pools.
     */
    private void spawnItems(int which) {
        switch (which) {
            case 0:
                if (this.spawnBudget > 0) {
                    int count;
                    // A batch holds at most 10 arrows: a budget of 25 is released as 10, 10 and
                    // then 5 over three calls.
                    if (this.spawnBudget > 10) {
                        this.spawnBudget -= 10;
                        count = 10;
                    } else {
                        count = this.spawnBudget;
                        this.spawnBudget = 0;
                    }
                    // The pool is refilled only when empty, so every anchor is used once before
                    // any repeats.
                    switch (this.topSlots.size()) {
                        case 0:
                            fillSpawnSlots(0);
                            break;
                        default:
                            break;
                    }
                    for (int n = 0; n < count; n++) {
                        Arrow arrow;
                        // Stages 0 to 2 use the arrowTypes row for the stage, and later stages
                        // pick a row at random. The row's two values are passed to Arrow in the
                        // order [1], [0].
                        switch (this.stage) {
                            case 0:
                            case 1:
                            case 2:
                                this.spawnedCount++;
                                arrow = new Arrow(GameConfig.arrowTypes[this.stage][1], GameConfig.arrowTypes[this.stage][0]);
                                break;
                            default:
                                int type = BftoolHost.randomInt(GameConfig.arrowTypes.length);
                                this.spawnedCount++;
                                arrow = new Arrow(GameConfig.arrowTypes[type][1], GameConfig.arrowTypes[type][0]);
                                break;
                        }
                        // A random anchor is taken out of the pool, so no two arrows from one pool
                        // start at the same point.
                        int slot = BftoolHost.randomInt(this.topSlots.size());
                        Anchor anchor = (Anchor) this.topSlots.get(slot);
                        this.topSlots.remove(slot);
                        arrow.setPosition(anchor.x, anchor.y);
                        this.arrows.add(arrow);
                        // Marks the round as having placed an arrow; the cleared check in draw
                        // needs this.
                        this.spawnDone = true;
                        // The batch stops as soon as the pool is used up; the next call refills
                        // it.
                        switch (this.topSlots.size()) {
                            case 0:
                                return;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 1:
                // The shortfall is counted against 10 live missiles: with 7 in the list, 3 are
                // created.
                int missing = 10 - this.missiles.size();
                if (missing > 0) {
                    // An empty pool is only refilled on this call; missiles are placed on a later
                    // call.
                    switch (this.sideSlots.size()) {
                        case 0:
                            fillSpawnSlots(1);
                            break;
                        default:
                            for (int n = 0; n < missing; n++) {
                                Missile missile;
                                // difficulty never exceeds 3, so each difficulty uses its own
                                // missileTypes row, passed to Missile in the order [1], [0].
                                switch (this.difficulty) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        this.spawnedCount++;
                                        missile = new Missile(GameConfig.missileTypes[this.difficulty][1], GameConfig.missileTypes[this.difficulty][0]);
                                        break;
                                    default:
                                        int type = BftoolHost.randomInt(GameConfig.missileTypes.length);
                                        this.spawnedCount++;
                                        missile = new Missile(GameConfig.missileTypes[type][1], GameConfig.missileTypes[type][0]);
                                        break;
                                }
                                int slot = BftoolHost.randomInt(this.sideSlots.size());
                                Anchor anchor = (Anchor) this.sideSlots.get(slot);
                                this.sideSlots.remove(slot);
                                missile.setPosition(anchor.x, anchor.y);
                                // missiles starting right of the screen fly to the left
                                if (anchor.x > 800) {
                                    missile.setSpeed(-GameConfig.missileSpeeds[this.difficulty]);
                                } else {
                                    missile.setSpeed(GameConfig.missileSpeeds[this.difficulty]);
                                }
                                this.missiles.add(missile);
                                // The pool is refilled in the middle of the loop, so a shortfall
                                // larger than the pool can still be filled in one call.
                                switch (this.sideSlots.size()) {
                                    case 0:
                                        fillSpawnSlots(1);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Full-screen image 29, which draw puts under the overlays of phases 2, 4, 6 and 7.
     */
    private static void drawBackground(Canvas canvas, Paint paint) {
        ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(29), 400, 240, 0);
    }

    /**
     * Rebuilds one anchor pool from the column count that GameConfig.slotColumns gives for the
     * difficulty. Each anchor stores its x and y, which the spawners read.
     */
    private void fillSpawnSlots(int which) {
        switch (which) {
            case 0:
                this.topSlots.clear();
                // If slotColumns gives 4, dw is 200 and rows is 2. Columns 1 to 3 give x of 250,
                // 450 and 650, and the rows give y of 530 and 730, each shifted by up to 50, for
                // six anchors below y 480.
                int columns = GameConfig.slotColumns[this.difficulty];
                int dw = 800 / columns;
                int rows = columns / 2;
                for (int col = 1; col < columns; col++) {
                    for (int row = 0; row < rows; row++) {
                        int y = row * dw + 530 + BftoolHost.randomRange(-50, 50);
                        this.topSlots.add(new Anchor(this, col * dw + 50, y));
                    }
                }
                break;
            case 1:
                this.sideSlots.clear();
                int columns2 = GameConfig.slotColumns[this.difficulty];
                int dw2 = 800 / columns2;
                // Each column adds one anchor shifted 850 right (side 0) and one shifted 850 left
                // (side 1). With dw 200, column 1 gives x 1050 and x -650, which is why spawnItems
                // picks the missile's direction from anchor.x > 800.
                for (int col = 1; col < columns2; col++) {
                    for (int side = 0; side < 2; side++) {
                        int x = col * dw2;
                        switch (side % 2) {
                            case 1:
                                x -= 850;
                                break;
                            default:
                                x += 850;
                                break;
                        }
                        // Side 0 sits at y 150 ± 20 and side 1 at 350 ± 20; the later +30 moves
                        // side 1 to 380 ± 20.
                        int y = side * 200 + 150 + BftoolHost.randomRange(-20, 20);
                        switch (side) {
                            case 1:
                                y += 30;
                                break;
                            default:
                                break;
                        }
                        this.sideSlots.add(new Anchor(this, x, y));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Entering substate 3 first resets the ShareCtrl scroll to 0. Any value, including -1 to
     * close, is then stored in ResourceIndexes.subState.
     */
    private static void setSubState(int i) {
        switch (i) {
            case 3:
                ShareCtrl.instance.resetScroll(0);
                break;
            default:
                break;
        }
        ResourceIndexes.subState = i;
    }

    /**
     * Does nothing when the phase is already i. This lets draw call it every frame, for example
     * when an arrow sits at the base, while the setup runs only once.
     */
    private void setPhase(int i) {
        int i2;
        if (ResourceIndexes.phase != i) {
            switch (i) {
                // Restarts the intro from its first step, with both slides at y 0 and the slide
                // speed at 3.
                case 2:
                    this.introStep = 0;
                    this.slideY = 0;
                    this.slideYAlt = 0;
                    this.frameIndex = 0;
                    this.speed = 3;
                    break;
                case 3:
                    ShareCtrl.instance.resetButtons();
                    break;
                case 4:
                    // Reaching phase 4 means the stage was cleared, so the best score and progress
                    // are saved here rather than on every hit.
                    if (this.score > this.bestScore) {
                        ProgressStore.setBestScore(this.score);
                        this.bestScore = this.score;
                    }
                    if (this.stage >= 23) {
                        // last stage cleared: unlock the next difficulty
                        if (this.difficulty >= ProgressStore.getUnlockedLevel()) {
                            int i3 = this.difficulty + 1;
                            if (i3 <= 4) {
                                i2 = i3;
                            } else {
                                i2 = 4;
                            }
                            ProgressStore.setUnlockedLevel(i2);
                        }
                        // Changes the target phase, so after the final stage the game enters phase
                        // 5 instead of 4.
                        i = 5;
                    } else {
                        // Earlier stages ask updateSelection to prepare the next background before
                        // the continue button appears.
                        this.roundState = 1;
                    }
                    // Both branches restart the step animation that the entered phase will show.
                    this.layoutIndex = 0;
                    ProgressStore.save();
                    break;
                case 5:
                    this.layoutIndex = 0;
                    break;
                case 6:
                    this.layoutIndex = 0;
                    break;
                default:
                    break;
            }
            ResourceIndexes.phase = i;
        }
    }

    /**
     * Switches the shared screen mode to 4, the only mode in which draw, tick and handleInput do
     * game work.
     */
    public static void enterGameMode() {
        ResourceIndexes.screenMode = 4;
    }

    /**
     * Closes the confirmation and any pause substate, stores the play time, and then hands control
     * to the activity's startStageTwo.
     */
    private void exitToMenu() {
        ResourceIndexes.dialogState = -1;
        setSubState(-1);
        saveProgress();
        BFFAActivity.instance.startStageTwo();
    }

    /**
     * Resets one stage, either on a new game, on continue or on retry, and then plays the intro.
     * score is left unchanged.
     */
    private void startRound() {
        this.spawnDone = false;
        // The budget grows by one arrow per stage: if arrowCounts gives 20, stage 5 releases 25
        // arrows.
        this.spawnBudget = GameConfig.arrowCounts[this.difficulty] + this.stage;
        this.arrows.clear();
        this.missiles.clear();
        this.drifters.clear();
        this.incoming.clear();
        this.hunters.clear();
        this.spinners.clear();
        this.spawnedCount = 0;
        // Each stage starts with 15 shots; bonus shots come from the group rule in tick.
        this.shotsLeft = 15;
        this.shotCount = 0;
        this.ammo = GameConfig.ammoBase[this.difficulty];
        if (this.ammo > GameConfig.ammoMax[this.difficulty]) {
            this.ammo = GameConfig.ammoMax[this.difficulty];
        }
        // Starts at 480 as if the lowest arrow were at the bottom; the next tick recomputes it
        // from the arrows.
        this.topY = 480;
        this.fired = false;
        this.combo = 0;
        this.streak = 0;
        this.removed = 0;
        this.hits = 0;
        // Places the first arrow batch and missiles at once, so targets exist before play begins.
        spawnItems(0);
        spawnItems(1);
        ResourceIndexes.screenMode = 4;
        // startRound is called from phases 4 and 6, so the phase always changes here and the intro
        // setup runs.
        setPhase(2);
    }

    /**
     * Stores the accumulated play time so the trial limit continues across sessions.
     */
    private void saveProgress() {
        ProgressStore.setPlayTime(this.elapsedTime);
        ProgressStore.save();
    }

    /**
     * Values above 3 become 3; nothing caps a negative value, and every GameConfig lookup uses the
     * stored value.
     */
    public final void setDifficulty(int i) {
        this.difficulty = i;
        if (i > 3) {
            this.difficulty = 3;
        }
    }

    /**
     * Draws one frame and also advances every animation counter, so the animation speed follows
     * the draw rate. Layers go from back to front: background, HUD, banner, sprites, popups, the
     * overlay of the current phase, the exit confirmation and the trial overlay. It also changes
     * phase when targets reach the base or the stage is cleared.
     */
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // break frame leaves the whole screen-mode switch, which ends an intro step early but
        // still reaches the dialog and trial overlays at the end.
        frame:
        switch (ResourceIndexes.screenMode) {
            case 4:
                // The chosen background comes first, then the top bar, then the swinging image at
                // (744, 0) turned by swing.
                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(this.pickedValue), 400, 240, 0);
                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(47), 400, 12, 0);
                ImageDrawer.drawRotated(canvas, paint, ImageLoader.getImage(48), 45, 0, (int) this.swing, 744, 0);
                // The swing slows near the edge: from 0 it goes 3, 6, 8, 10, 12, 13, 14, 15. At 15
                // it is held there and reverses, and the negative side mirrors this down to -15.
                switch (this.swingDir) {
                    case 0:
                        if (this.swing > 14.0f) {
                            this.swing = (float) (this.swing + 0.4);
                        } else if (this.swing > 10.0f) {
                            this.swing += 1.0f;
                        } else if (this.swing > 5.0f) {
                            this.swing += 2.0f;
                        } else {
                            this.swing += 3.0f;
                        }
                        if (((int) this.swing) >= 15) {
                            this.swing = 15.0f;
                            this.swingDir = 1;
                        }
                        break;
                    default:
                        if (this.swing < -14.0f) {
                            this.swing = (float) (this.swing - 0.4);
                        } else if (this.swing < -10.0f) {
                            this.swing -= 1.0f;
                        } else if (this.swing < -5.0f) {
                            this.swing -= 2.0f;
                        } else {
                            this.swing -= 3.0f;
                        }
                        if (((int) this.swing) <= -15) {
                            this.swing = -15.0f;
                            this.swingDir = 0;
                        }
                        break;
                }
                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(58), 400, 240, 0);
                // While bouncing, both score numbers shift by the current offset and step to the
                // next offset once 50 has passed on BftoolHost.now(); the eleventh step ends the
                // bounce and restores y 190 and 290.
                if (this.scoreSwinging) {
                    BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(62), this.score, 367, this.swingOffsets[this.scoreSwingIndex] + 190, -2, 3);
                    BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(62), this.bestScore, 415, this.swingOffsets[this.scoreSwingIndex] + 290, -2, 3);
                    if (BftoolHost.now() - this.lastScoreSwingTime > 50) {
                        this.lastScoreSwingTime = BftoolHost.now();
                        this.scoreSwingIndex++;
                        if (this.scoreSwingIndex >= this.swingOffsets.length) {
                            this.scoreSwingIndex = 0;
                            this.scoreSwinging = false;
                        }
                    }
                } else {
                    BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(62), this.score, 367, 190, -2, 3);
                    BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(62), this.bestScore, 415, 290, -2, 3);
                }
                // Same bounce for the shots counter at base y 240.
                if (this.shotsSwinging) {
                    BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(62), this.shotsLeft, 367, this.swingOffsets[this.shotsSwingIndex] + 240, -2, 3);
                    if (BftoolHost.now() - this.lastShotsSwingTime > 50) {
                        this.lastShotsSwingTime = BftoolHost.now();
                        this.shotsSwingIndex++;
                        if (this.shotsSwingIndex >= this.swingOffsets.length) {
                            this.shotsSwingIndex = 0;
                            this.shotsSwinging = false;
                        }
                    }
                } else {
                    BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(62), this.shotsLeft, 367, 240, 0, 3);
                }
                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(59), 42, 363, 0);
                // The sound icon shows frame 0 when sound is on and frame 1 when it is off;
                // handleInput's toggle button covers the same spot.
                if (ResourceTable.soundOn) {
                    BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(60), 42, 445, 0, 2, 0);
                } else {
                    BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(60), 42, 445, 1, 2, 0);
                }
                // The corner banner is skipped during the intro, which draws its own pieces.
                switch (ResourceIndexes.phase) {
                    case 2:
                        break;
                    default:
                        // stage banner slides into the corner, then fades out
                        switch (this.bannerStep) {
                            case 0: {
                                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(75), this.leftX, this.panelY, 0);
                                BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(30), this.stage + 1, this.centerX, this.panelY, 0, 0);
                                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(76), this.rightX, this.panelY, 0);
                                boolean sliding = false;
                                // Each banner piece moves toward its corner target and is clamped
                                // there; sliding stays true while any piece has not arrived.
                                if (this.panelY > 44) {
                                    this.panelY -= this.slideSpeedY;
                                    if (this.panelY < 44) {
                                        this.panelY = 44;
                                    }
                                    sliding = true;
                                }
                                if (this.leftX > 36) {
                                    this.leftX -= this.slideSpeedLeft;
                                    if (this.leftX < 36) {
                                        this.leftX = 36;
                                    }
                                    sliding = true;
                                }
                                if (this.centerX > 98) {
                                    // The centre and right pieces start at speeds 0 and -3 and
                                    // only move once their speed is positive, so they begin one
                                    // and two speed-ups after the left piece.
                                    if (this.slideSpeedCenter > 0) {
                                        this.centerX -= this.slideSpeedCenter;
                                        if (this.centerX < 98) {
                                            this.centerX = 98;
                                        }
                                    }
                                    sliding = true;
                                }
                                if (this.rightX > 171) {
                                    if (this.slideSpeedRight > 0) {
                                        this.rightX -= this.slideSpeedRight;
                                        if (this.rightX < 171) {
                                            this.rightX = 171;
                                        }
                                    }
                                    sliding = true;
                                }
                                // While moving, all speeds rise by 3 once more than 100 has passed
                                // on BftoolHost.now(). After every piece has arrived, a wait of
                                // 1000 comes before the fade starts.
                                if (sliding) {
                                    if (BftoolHost.now() - this.lastSlideTime > 100) {
                                        this.lastSlideTime = BftoolHost.now();
                                        this.slideSpeedY += 3;
                                        this.slideSpeedLeft += 3;
                                        this.slideSpeedCenter += 3;
                                        this.slideSpeedRight += 3;
                                    }
                                } else if (BftoolHost.now() - this.lastSlideTime > 1000) {
                                    this.lastSlideTime = BftoolHost.now();
                                    this.bannerStep = 1;
                                }
                                break;
                            }
                            case 1:
                                // The alpha applies to the shared Paint, so it is put back to 255
                                // before other layers draw.
                                canvas.save();
                                paint.setAlpha(this.alpha);
                                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(75), 36, 44, 0);
                                BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(30), this.stage + 1, 98, 44, 0, 0);
                                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(76), 171, 44, 0);
                                paint.setAlpha(255);
                                canvas.restore();
                                // Falling by 2 per frame from 255, the alpha drops below 20 after
                                // 118 frames, and then the banner is hidden for the rest of the
                                // round.
                                this.alpha -= 2;
                                if (this.alpha < 20) {
                                    this.bannerStep = 2;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
                // An arrow that has reached the base is still drawn but does not count as
                // remaining. During play it ends the round through phase 6.
                Iterator it = this.arrows.iterator();
                boolean noneLeft = true;
                while (it.hasNext()) {
                    Sprite sprite = (Sprite) it.next();
                    if (sprite.isAlive()) {
                        sprite.draw(canvas, paint);
                        if (sprite.hasReachedBase()) {
                            switch (ResourceIndexes.phase) {
                                case 3:
                                    setPhase(6);
                                    break;
                                default:
                                    break;
                            }
                            continue;
                        }
                        noneLeft = false;
                    } else {
                        // Dead sprites leave a popup where they were. Because tick hit-tests every
                        // popup, that popup can destroy nearby targets in a chain, and removed
                        // feeds the bonus-shot rule.
                        it.remove();
                        this.removed++;
                        this.popups.add(new Popup(sprite.getX(), sprite.y, 0));
                    }
                }
                // The stage is cleared only when no live arrow is left, at least one arrow was
                // placed and the budget is spent, and only while still in play.
                if (noneLeft && this.spawnDone && this.spawnBudget <= 0) {
                    switch (ResourceIndexes.phase) {
                        case 3:
                            setPhase(4);
                            break;
                        default:
                            break;
                    }
                }
                it = this.missiles.iterator();
                while (it.hasNext()) {
                    Sprite sprite = (Sprite) it.next();
                    if (sprite.isAlive()) {
                        sprite.draw(canvas, paint);
                    } else {
                        it.remove();
                        this.removed++;
                        this.popups.add(new Popup(sprite.getX(), sprite.y, 0));
                    }
                }
                it = this.incoming.iterator();
                while (it.hasNext()) {
                    Sprite sprite = (Sprite) it.next();
                    if (sprite.isAlive()) {
                        sprite.draw(canvas, paint);
                        // Incoming, hunter and spinner sprites that reach the base switch to phase
                        // 6 in any phase, without the play check used for arrows.
                        if (sprite.hasReachedBase()) {
                            setPhase(6);
                        }
                    } else {
                        it.remove();
                        this.removed++;
                        this.popups.add(new Popup(sprite.getX(), sprite.y, 0));
                    }
                }
                it = this.hunters.iterator();
                while (it.hasNext()) {
                    Sprite sprite = (Sprite) it.next();
                    if (sprite.isAlive()) {
                        sprite.draw(canvas, paint);
                        if (sprite.hasReachedBase()) {
                            setPhase(6);
                        }
                    } else {
                        it.remove();
                        this.removed++;
                        // The third Popup argument depends on the kind of sprite: 50 for hunters,
                        // 20 for spinners and 0 for the rest and for shots.
                        this.popups.add(new Popup(sprite.getX(), sprite.y, 50));
                    }
                }
                it = this.spinners.iterator();
                while (it.hasNext()) {
                    Sprite sprite = (Sprite) it.next();
                    if (sprite.isAlive()) {
                        sprite.draw(canvas, paint);
                        if (sprite.hasReachedBase()) {
                            setPhase(6);
                        }
                    } else {
                        it.remove();
                        this.removed++;
                        this.popups.add(new Popup(sprite.getX(), sprite.y, 20));
                    }
                }
                it = this.drifters.iterator();
                while (it.hasNext()) {
                    Sprite sprite = (Sprite) it.next();
                    if (sprite.isAlive()) {
                        sprite.draw(canvas, paint);
                    } else {
                        it.remove();
                        this.removed++;
                        this.popups.add(new Popup(sprite.getX(), sprite.y, 0));
                    }
                }
                it = this.popups.iterator();
                while (it.hasNext()) {
                    Popup popup = (Popup) it.next();
                    // Popups outside -10..810 by -10..490 are dropped without drawing; the rest
                    // are dropped after the frame in which they become inactive.
                    if (popup.getX() < -10 || popup.getX() > 810 || popup.getY() < -10 || popup.getY() > 490) {
                        it.remove();
                    } else {
                        popup.draw(canvas, paint);
                        if (!popup.isActive()) {
                            it.remove();
                        }
                    }
                }
                // Phase overlays are skipped while the exit confirmation (dialogState 0) is open,
                // because it covers the screen.
                switch (ResourceIndexes.dialogState) {
                    case 0:
                        break;
                    default:
                        switch (ResourceIndexes.phase) {
                            case 2:
                                drawBackground(canvas, paint);
                                switch (this.introStep) {
                                    case 0:
                                        // Step 0: the speed starts at 3 and grows by 3 at each
                                        // speed-up, so the pieces fall 3, then 6, then 9 per frame
                                        // until they stop at y 240.
                                        this.slideY += this.speed;
                                        if (this.slideY >= 240) {
                                            this.slideY = 240;
                                            this.introStep = 1;
                                        }
                                        ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(75), 338, this.slideY, 0);
                                        ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(76), 473, this.slideY, 0);
                                        if (BftoolHost.now() - this.lastSpeedUpTime > 100) {
                                            this.lastSpeedUpTime = BftoolHost.now();
                                            this.speed += 3;
                                        }
                                        break frame;
                                    case 1: {
                                        // Step 1 draws the left piece at the animFrames size
                                        // centred on (338, slideY) and the right piece with its
                                        // width scaled by 63/65. A width of 75 gives 4725 / 65 =
                                        // 72.
                                        BftoolHost.drawer.drawScaled(canvas, paint, ImageLoader.getImage(75), (338 - (this.animFrames[this.frameIndex][0] / 2)), (this.slideY - (this.animFrames[this.frameIndex][1] / 2)), this.animFrames[this.frameIndex][0], this.animFrames[this.frameIndex][1]);
                                        int rightWidth = (this.animFrames[this.frameIndex][0] * 63) / 65;
                                        int rightHeight = this.animFrames[this.frameIndex][1];
                                        BftoolHost.drawer.drawScaled(canvas, paint, ImageLoader.getImage(76), (473 - (rightWidth / 2)), (this.slideY - (rightHeight / 2)), rightWidth, rightHeight);
                                        boolean lastFrame = false;
                                        if (BftoolHost.now() - this.lastFrameTime > 50) {
                                            this.lastFrameTime = BftoolHost.now();
                                            this.frameIndex++;
                                            // The squash stops on its last frame and flags
                                            // lastFrame instead of wrapping.
                                            if (this.frameIndex >= this.animFrames.length) {
                                                this.frameIndex = this.animFrames.length - 1;
                                                lastFrame = true;
                                            }
                                        }
                                        BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(30), this.stage + 1, 400, this.slideYAlt, 0, 0);
                                        this.slideYAlt += this.speed;
                                        if (this.slideYAlt >= 240) {
                                            this.slideYAlt = 240;
                                            // Step 2 needs both the number at 240 and the squash
                                            // finished. That frame then leaves the inner switch
                                            // and draws the first spin frame below instead of
                                            // ending.
                                            if (lastFrame) {
                                                this.introStep = 2;
                                                this.frameIndex = 0;
                                            }
                                        }
                                        if (BftoolHost.now() - this.lastSpeedUpTime > 100) {
                                            this.lastSpeedUpTime = BftoolHost.now();
                                            this.speed += 3;
                                        }
                                        if (this.introStep == 2) {
                                            break;
                                        }
                                        break frame;
                                    }
                                    case 2:
                                        break;
                                    case 3:
                                        // Step 3 holds the assembled banner until 500 has passed,
                                        // then sets the corner banner's start positions and speeds
                                        // and starts play.
                                        ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(75), 338, 240, 0);
                                        ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(76), 473, 240, 0);
                                        BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(30), this.stage + 1, 400, 240, 0, 0);
                                        if (BftoolHost.now() - this.lastFrameTime > 500) {
                                            this.lastFrameTime = BftoolHost.now();
                                            // introStep goes back to 0 here, so the next
                                            // setPhase(2) starts the intro from the beginning.
                                            this.introStep = 0;
                                            this.leftX = 338;
                                            this.centerX = 400;
                                            this.rightX = 473;
                                            this.panelY = 240;
                                            this.slideSpeedY = 3;
                                            this.slideSpeedLeft = 3;
                                            this.slideSpeedCenter = 0;
                                            this.slideSpeedRight = -3;
                                            this.bannerStep = 0;
                                            this.alpha = 255;
                                            setPhase(3);
                                        }
                                        break frame;
                                    default:
                                        break frame;
                                }
                                // Step 2 turns the two pieces in opposite directions and lifts
                                // them by the frame's y offset, around y 240.
                                ImageDrawer.drawRotated(canvas, paint, ImageLoader.getImage(75), 33, 34, this.spinFrames[this.frameIndex][1], 338, this.spinFrames[this.frameIndex][0] + 240);
                                ImageDrawer.drawRotated(canvas, paint, ImageLoader.getImage(76), 33, 34, -this.spinFrames[this.frameIndex][1], 473, this.spinFrames[this.frameIndex][0] + 240);
                                BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(30), this.stage + 1, 400, 240, 0, 0);
                                if (BftoolHost.now() - this.lastFrameTime > 50) {
                                    this.lastFrameTime = BftoolHost.now();
                                    this.frameIndex++;
                                    // After the seventh spin frame the intro moves to its hold
                                    // step.
                                    if (this.frameIndex >= this.spinFrames.length) {
                                        this.frameIndex = 0;
                                        this.introStep = 3;
                                    }
                                }
                                break;
                            // Stage-cleared panel: a looping animation, then the hits, shots fired
                            // and score of this stage.
                            case 4:
                                drawBackground(canvas, paint);
                                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(64), 400, 73, 0);
                                BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(66), this.itemLayouts[this.layoutIndex][1], this.itemLayouts[this.layoutIndex][2], this.itemLayouts[this.layoutIndex][0], 4, 0);
                                if (BftoolHost.now() - this.lastStepTime > 100) {
                                    this.lastStepTime = BftoolHost.now();
                                    this.layoutIndex++;
                                    if (this.layoutIndex >= this.itemLayouts.length) {
                                        this.layoutIndex = 0;
                                    }
                                }
                                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(65), 240, 258, 0);
                                BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(61), this.hits, 542, 199, 0, 3);
                                BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(61), this.shotCount, 542, 258, 0, 3);
                                BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(61), this.score, 542, 318, 0, 3);
                                // The continue image appears only once updateSelection has loaded
                                // the next background (roundState 2), at the spot of handleInput's
                                // continue button.
                                switch (this.roundState) {
                                    case 2:
                                        ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(63), 400, 430, 0);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 5:
                                // Pieces whose x is -1 in the current layout are skipped; the
                                // others use their slot index as the frame.
                                for (int i = 0; i < this.stageLayouts[this.layoutIndex].length; i++) {
                                    switch (this.stageLayouts[this.layoutIndex][i][0]) {
                                        case -1:
                                            break;
                                        default:
                                            BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(73), this.stageLayouts[this.layoutIndex][i][0], this.stageLayouts[this.layoutIndex][i][1], i, 4, 0);
                                            break;
                                    }
                                }
                                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(74), 267, 287, 0);
                                // Shows the first value of ProgressStore.getStats().
                                BftoolHost.drawer.drawNumber(canvas, paint, ImageLoader.getImage(61), ProgressStore.getStats()[0], 544, 287, 0, 0);
                                BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(15), 400, 398, 0, 2, 0);
                                // The layout steps stop at the last entry and keep it.
                                if (this.layoutIndex != this.stageLayouts.length - 1 && BftoolHost.now() - this.lastStepTime > 100) {
                                    this.layoutIndex++;
                                    if (this.layoutIndex >= this.stageLayouts.length) {
                                        this.layoutIndex = this.stageLayouts.length - 1;
                                    }
                                    this.lastStepTime = BftoolHost.now();
                                }
                                break;
                            case 6:
                                drawBackground(canvas, paint);
                                // -1 marks a finished animation: the image then rests upright at
                                // (400, 180).
                                switch (this.layoutIndex) {
                                    case -1:
                                        ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(71), 400, 180, 0);
                                        break;
                                    default:
                                        ImageDrawer.drawRotated(canvas, paint, ImageLoader.getImage(71), 271, 80, this.targetLayouts[this.layoutIndex][2], this.targetLayouts[this.layoutIndex][0], this.targetLayouts[this.layoutIndex][1]);
                                        if (BftoolHost.now() - this.lastStepTime > 100) {
                                            this.lastStepTime = BftoolHost.now();
                                            this.layoutIndex++;
                                            if (this.layoutIndex >= this.targetLayouts.length) {
                                                this.layoutIndex = -1;
                                            }
                                        }
                                        break;
                                }
                                // Retry and exit frames at the positions of handleInput's phase-6
                                // confirm and cancel buttons.
                                BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(70), 133, 415, 1, 2, 0);
                                BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(70), 667, 415, 0, 2, 0);
                                break;
                            case 7:
                                // Pause menu: substate 2 shows the sound prompt, 3 the ShareCtrl
                                // dialog, 4 nothing, and any other value the menu with its two
                                // buttons and a third image.
                                switch (ResourceIndexes.subState) {
                                    case 2:
                                        ShareCtrl.drawSoundPrompt(canvas, paint);
                                        break;
                                    case 3:
                                        ShareCtrl.instance.drawDialog(canvas, paint, 0);
                                        break;
                                    case 4:
                                        break;
                                    default:
                                        drawBackground(canvas, paint);
                                        ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(68), 400, 224, 0);
                                        ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(67), 700, 395, 0);
                                        BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(69), 400, 255, 0, 2, 0);
                                        BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(69), 400, 341, 1, 2, 0);
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // The exit confirmation is drawn after everything else in any phase, so it sits above the
        // game.
        switch (ResourceIndexes.dialogState) {
            case 0:
                ShareCtrl.drawBackdrop(canvas, paint);
                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(72), 409, 177, 0);
                ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(32), 409, 177, 0);
                BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(15), 5, 475, 0, 2, 7);
                BftoolHost.drawer.drawFrame(canvas, paint, ImageLoader.getImage(15), 795, 475, 1, 2, 8);
                break;
            default:
                break;
        }
        // The trial overlay is drawn last and covers even the confirmation.
        if (this.finished) {
            ShareCtrl.drawBackdrop(canvas, paint);
            ImageDrawer.drawImage(canvas, paint, ImageLoader.getImage(100), 400, 240, 0);
        }
    }

    /**
     * Lets other code add incoming targets, which are then updated, hit-tested and drawn like the
     * rest; if one reaches the base the game moves to phase 6.
     */
    public final void addIncoming(Incoming incoming) {
        this.incoming.add(incoming);
    }

    /**
     * Reads the touch points and pressed flags once per call and acts on the first layer that owns
     * input: the trial overlay, then the pause key, then the exit confirmation, then the current
     * phase. Button releases are usually turned into InputState presses and handled by isPressed
     * checks, so one code path serves a touch and a press.
     */
    @Override
    public final void handleInput() {
        // While the trial overlay is up only its two buttons work; accept unlocks and saves before
        // closing, and reject only closes.
        if (this.finished) {
            PluginSlots.instance.acceptButton.setRect(293, 373, 141, 41);
            PluginSlots.instance.acceptButton.update(touchPoints);
            if (PluginSlots.instance.acceptButton.consumeRelease()) {
                ProgressStore.unlockFull();
                ProgressStore.save();
                // Empty message 0 goes to the activity's handler.
                BFFAActivity.instance.handler.sendEmptyMessage(0);
                this.finished = false;
            }
            PluginSlots.instance.rejectButton.setRect(505, 373, 141, 41);
            PluginSlots.instance.rejectButton.update(touchPoints);
            if (PluginSlots.instance.rejectButton.consumeRelease()) {
                this.finished = false;
            }
        } else if (InputState.isPressed(268435456)) {
            setPhase(7);
            ResourceIndexes.dialogState = 0;
        } else {
            switch (ResourceIndexes.dialogState) {
                case 0:
                    PluginSlots.instance.confirmButton.setRect(127, 439, 250, 89);
                    PluginSlots.instance.cancelButton.setRect(677, 437, 249, 88);
                    PluginSlots.instance.confirmButton.update(touchPoints);
                    PluginSlots.instance.cancelButton.update(touchPoints);
                    // The confirm and cancel releases become presses 32768 and 65536, which the
                    // checks below then handle.
                    if (PluginSlots.instance.confirmButton.consumeRelease()) {
                        SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                        InputState.press(32768);
                    }
                    if (PluginSlots.instance.cancelButton.consumeRelease()) {
                        SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                        InputState.press(65536);
                    }
                    // Confirming leaves the game through exitToMenu; cancelling only closes the
                    // confirmation.
                    if (InputState.isPressed(32768)) {
                        exitToMenu();
                        break;
                    }
                    if (InputState.isPressed(65536)) {
                        ResourceIndexes.dialogState = -1;
                    }
                    break;
                default:
                    switch (ResourceIndexes.screenMode) {
                        case 4:
                            switch (ResourceIndexes.phase) {
                                case 3:
                                    // The pause icon's button; a tap opens the pause menu and ends
                                    // input handling for this call, so no shot fires.
                                    PluginSlots.instance.cancelButton.setRect(42, 363, 85, 85);
                                    PluginSlots.instance.cancelButton.update(touchPoints);
                                    if (PluginSlots.instance.cancelButton.consumeRelease()) {
                                        SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                        setPhase(7);
                                        break;
                                    }
                                    // The sound icon's button toggles sound and ends input
                                    // handling for this call.
                                    PluginSlots.instance.confirmButton.setRect(42, 445, 85, 70);
                                    PluginSlots.instance.confirmButton.update(touchPoints);
                                    if (PluginSlots.instance.confirmButton.consumeRelease()) {
                                        SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                        // Turning sound off pauses the music, stops the sounds and
                                        // releases the manager; turning it on initialises it again
                                        // and resumes the music.
                                        if (ResourceTable.soundOn) {
                                            ResourceTable.soundOn = false;
                                            ResourceTable.soundReady = false;
                                            SoundManager.instance.pauseMusic();
                                            SoundManager.instance.stopAllSounds();
                                            SoundManager.instance.release();
                                            break;
                                        }
                                        ResourceTable.soundOn = true;
                                        ResourceTable.soundReady = true;
                                        SoundManager.instance.init();
                                        SoundManager.instance.resumeMusic();
                                        break;
                                    }
                                    // a touch outside the side bar fires a shot
                                    if (!ShareCtrl.instance.updateButtonState(0)) {
                                        // Touch points 0 and 1 are handled the same way, so two
                                        // fingers can fire two shots in one call.
                                        Point point = (Point) touchPoints.get(0);
                                        if (point != null) {
                                            int x = point.x;
                                            int y = point.y;
                                            // Touches inside the rectangle at (0, 323), 85 by 158,
                                            // which covers both side icons, do not shoot, and no
                                            // shot fires once shotsLeft is zero.
                                            if (!HitTester.intersects(0, 323, 85, 158, x, y, 1, 1) && this.shotsLeft > 0) {
                                                // A shot resets the combo counters, so bonus shots
                                                // only reward kills caused by this shot and its
                                                // chain. The popup at the touch point is the blast
                                                // that tick tests.
                                                this.shotsLeft--;
                                                this.combo = 0;
                                                this.streak = 0;
                                                this.removed = 0;
                                                triggerSwing(true);
                                                this.fired = true;
                                                this.shotCount++;
                                                this.popups.add(new Popup(x, y, 0));
                                            }
                                        }
                                    }
                                    if (!ShareCtrl.instance.updateButtonState(1)) {
                                        Point point = (Point) touchPoints.get(1);
                                        if (point != null) {
                                            int x = point.x;
                                            int y = point.y;
                                            if (!HitTester.intersects(0, 323, 85, 158, x, y, 1, 1) && this.shotsLeft > 0) {
                                                this.shotsLeft--;
                                                this.combo = 0;
                                                this.streak = 0;
                                                this.removed = 0;
                                                triggerSwing(true);
                                                this.fired = true;
                                                this.shotCount++;
                                                this.popups.add(new Popup(x, y, 0));
                                            }
                                        }
                                    }
                                    break;
                                case 4:
                                    switch (this.roundState) {
                                        case 2:
                                            PluginSlots.instance.scrollUpButton.setRect(400, 430, 274, 100);
                                            PluginSlots.instance.scrollUpButton.update(touchPoints);
                                            if (PluginSlots.instance.scrollUpButton.consumeRelease()) {
                                                SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                                // The order matters: stage rises before startRound
                                                // so that the budget and arrow types use the new
                                                // stage. The background switch follows, and
                                                // roundState 3 lets updateSelection release the old
                                                // one.
                                                this.stage++;
                                                startRound();
                                                this.pickedValue = this.pickedNext;
                                                this.roundState = 3;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 5:
                                    // On the final screen the button, or press 16384 from any
                                    // source, leaves through exitToMenu.
                                    PluginSlots.instance.scrollUpButton.setRect(400, 430, 274, 100);
                                    PluginSlots.instance.scrollUpButton.update(touchPoints);
                                    if (PluginSlots.instance.scrollUpButton.consumeRelease()) {
                                        SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                        InputState.press(16384);
                                    }
                                    if (InputState.isPressed(16384)) {
                                        exitToMenu();
                                    }
                                    break;
                                case 6:
                                    PluginSlots.instance.confirmButton.setRect(133, 415, 236, 80);
                                    PluginSlots.instance.confirmButton.update(touchPoints);
                                    if (PluginSlots.instance.confirmButton.consumeRelease()) {
                                        SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                        InputState.press(32768);
                                    }
                                    PluginSlots.instance.cancelButton.setRect(667, 415, 236, 80);
                                    PluginSlots.instance.cancelButton.update(touchPoints);
                                    if (PluginSlots.instance.cancelButton.consumeRelease()) {
                                        SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                        InputState.press(65536);
                                    }
                                    if (InputState.isPressed(32768)) {
                                        // Retry replays the same stage with the score kept; cancel
                                        // opens the exit confirmation.
                                        startRound();
                                    }
                                    if (InputState.isPressed(65536)) {
                                        ResourceIndexes.dialogState = 0;
                                    }
                                    break;
                                case 7:
                                    switch (ResourceIndexes.subState) {
                                        case 2:
                                        case 4:
                                            break;
                                        case 3:
                                            // In the ShareCtrl dialog, cancel closes the substate;
                                            // otherwise touch point 0 goes to the dialog.
                                            PluginSlots.instance.cancelButton.setRect(382, 447, 186, 66);
                                            PluginSlots.instance.cancelButton.update(touchPoints);
                                            if (PluginSlots.instance.cancelButton.consumeRelease()) {
                                                SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                                InputState.press(65536);
                                            }
                                            if (InputState.isPressed(65536)) {
                                                setSubState(-1);
                                                break;
                                            }
                                            ShareCtrl.instance.handleTouch((Point) touchPoints.get(0), 1);
                                            break;
                                        default:
                                            // Main pause menu: resume (press 32) returns to play,
                                            // the lower button (press 2) opens substate 3, and
                                            // select (press 65536) asks to exit.
                                            PluginSlots.instance.scrollUpButton.setRect(396, 256, 307, 87);
                                            PluginSlots.instance.scrollUpButton.update(touchPoints);
                                            if (PluginSlots.instance.scrollUpButton.consumeRelease()) {
                                                SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                                InputState.press(32);
                                            }
                                            PluginSlots.instance.lowerSlotButton.setRect(396, 347, 310, 93);
                                            PluginSlots.instance.lowerSlotButton.update(touchPoints);
                                            if (PluginSlots.instance.lowerSlotButton.consumeRelease()) {
                                                SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                                InputState.press(2);
                                            }
                                            PluginSlots.instance.selectButton.setRect(700, 406, 146, 128);
                                            PluginSlots.instance.selectButton.update(touchPoints);
                                            if (PluginSlots.instance.selectButton.consumeRelease()) {
                                                SoundManager.instance.playEffect(SoundConstants.SOUND_AU1);
                                                InputState.press(65536);
                                            }
                                            if (InputState.isPressed(32)) {
                                                setPhase(3);
                                            }
                                            if (InputState.isPressed(2)) {
                                                setSubState(3);
                                            }
                                            if (InputState.isPressed(65536)) {
                                                ResourceIndexes.dialogState = 0;
                                            }
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Advances the game by one step, only while playing with no confirmation open. It checks the
     * trial limit, moves the sprites, hit-tests the popups, pays bonus shots and score, and spawns
     * new targets.
     */
    @Override
    public final void tick() {
        // Group size for the difficulty 0 and 1 bonus rule; it stays 4 when the streak is empty
        // and at least four new kills came in.
        int step = 4;
        switch (ResourceIndexes.dialogState) {
            case 0:
                break;
            default:
                switch (ResourceIndexes.screenMode) {
                    case 4:
                        switch (ResourceIndexes.phase) {
                            case 3: {
                                // the trial ends once the accumulated play time reaches the limit
                                if (this.elapsedTime >= this.totalTime && ProgressStore.getUnlockState() != 1) {
                                    this.finished = true;
                                    showMenu();
                                    saveProgress();
                                } else {
                                    // Timing starts on the first playing tick after newGame.
                                    if (this.startTime == 0L) {
                                        this.startTime = BftoolHost.now();
                                    }
                                    // Elapsed time is baseTime plus the time since that first
                                    // tick, so pauses and intros count as well: a stored 60000
                                    // plus 20000 since the start gives 80000.
                                    this.elapsedTime = this.baseTime + (int) (BftoolHost.now() - this.startTime);
                                }
                                // topY is rebuilt from zero as the largest y among arrows that
                                // stay on screen.
                                this.topY = 0;
                                Iterator it = this.arrows.iterator();
                                while (it.hasNext()) {
                                    Sprite sprite = (Sprite) it.next();
                                    sprite.update();
                                    // Arrows outside x 0..800 or above y 0 are dropped quietly,
                                    // without a popup and without counting toward removed.
                                    if (sprite.getX() >= 0 && sprite.getX() <= 800 && sprite.y >= 0) {
                                        if (sprite.y > this.topY) {
                                            this.topY = sprite.y;
                                        }
                                        continue;
                                    }
                                    it.remove();
                                }
                                for (Sprite sprite : (ArrayList<Sprite>) this.drifters) {
                                    sprite.update();
                                }
                                it = this.incoming.iterator();
                                while (it.hasNext()) {
                                    Sprite sprite = (Sprite) it.next();
                                    sprite.update();
                                    if (sprite.getX() >= 0 && sprite.getX() <= 800 && sprite.y >= 0) {
                                        continue;
                                    }
                                    it.remove();
                                }
                                for (Sprite sprite : (ArrayList<Sprite>) this.hunters) {
                                    sprite.update();
                                }
                                for (Sprite sprite : (ArrayList<Sprite>) this.spinners) {
                                    sprite.update();
                                }
                                // Collects 100 per destroyed target this tick before it is added
                                // to the score in one go.
                                int gained = 0;
                                it = this.popups.iterator();
                                while (it.hasNext()) {
                                    Popup popup = (Popup) it.next();
                                    // Every popup still in bounds is checked against every list on
                                    // every tick while it lasts, so a lingering blast also hits
                                    // targets that move into it later; the isAlive check keeps it
                                    // from hitting the same dead target twice.
                                    if (popup.getX() >= -10 && popup.getX() <= 810 && popup.getY() >= -10 && popup.getY() <= 490) {
                                        for (Sprite sprite : (ArrayList<Sprite>) this.arrows) {
                                            if (sprite.isAlive() && sprite.contains(popup.getX(), popup.getY(), popup.getRadius())) {
                                                sprite.onHit();
                                                sprite.startDeath();
                                                this.hits++;
                                                gained += 100;
                                            }
                                        }
                                        for (Sprite sprite : (ArrayList<Sprite>) this.missiles) {
                                            if (sprite.isAlive() && sprite.contains(popup.getX(), popup.getY(), popup.getRadius())) {
                                                sprite.onHit();
                                                sprite.startDeath();
                                                gained += 100;
                                                this.hits++;
                                            }
                                        }
                                        for (Sprite sprite : (ArrayList<Sprite>) this.drifters) {
                                            if (sprite.isAlive() && sprite.contains(popup.getX(), popup.getY(), popup.getRadius())) {
                                                sprite.onHit();
                                                sprite.startDeath();
                                                gained += 100;
                                                this.hits++;
                                            }
                                        }
                                        // Hunters get takeHit with the point and the fired flag
                                        // instead of being destroyed at once, and count as a hit
                                        // only if takeHit leaves them dead.
                                        for (Hunter hunter : (ArrayList<Hunter>) this.hunters) {
                                            if (hunter.isAlive() && hunter.contains(popup.getX(), popup.getY(), popup.getRadius())) {
                                                hunter.takeHit(popup.getX(), popup.getY(), popup.getRadius(), this.fired);
                                                if (this.fired) {
                                                    this.fired = false;
                                                }
                                                if (!hunter.isAlive()) {
                                                    gained += 100;
                                                    this.hits++;
                                                }
                                            }
                                        }
                                        for (Sprite sprite : (ArrayList<Sprite>) this.spinners) {
                                            if (sprite.isAlive() && sprite.contains(popup.getX(), popup.getY(), popup.getRadius())) {
                                                sprite.onHit();
                                                sprite.startDeath();
                                                gained += 100;
                                                this.hits++;
                                            }
                                        }
                                        for (Sprite sprite : (ArrayList<Sprite>) this.incoming) {
                                            if (sprite.isAlive() && sprite.contains(popup.getX(), popup.getY(), popup.getRadius())) {
                                                sprite.onHit();
                                                sprite.startDeath();
                                                gained += 100;
                                                this.hits++;
                                            }
                                        }
                                        continue;
                                    }
                                    // Out-of-bounds popups are removed here as well as in draw.
                                    it.remove();
                                }
                                // every group of destroyed targets since the last shot gives extra shots
                                if (this.removed > 0) {
                                    // Kills are added to combo, and newKills is the part of it not
                                    // yet paid out as bonus shots.
                                    this.combo += this.removed;
                                    this.removed = 0;
                                    int newKills = this.combo - this.streak;
                                    switch (this.difficulty) {
                                        case 0:
                                        case 1:
                                            // Difficulty 0 and 1: the first payout needs 4 kills
                                            // (step 4), streaks up to 6 pay one shot per 2, and
                                            // longer streaks pay one per kill. For example, with
                                            // streak 0 and 5 kills, streak becomes 4 and one shot
                                            // is added, and the fifth kill carries over.
                                            if (this.streak <= 0) {
                                                if (newKills < 4) {
                                                    step = -1;
                                                }
                                            } else if (this.streak <= 6) {
                                                if (newKills >= 2) {
                                                    step = 2;
                                                } else {
                                                    step = -1;
                                                }
                                            } else if (newKills > 0) {
                                                step = 1;
                                            } else {
                                                step = -1;
                                            }
                                            if (step > 0) {
                                                // Rounding down to whole groups keeps the leftover
                                                // kills in combo - streak for the next payout.
                                                this.streak += newKills / step * step;
                                                this.shotsLeft += newKills / step;
                                            }
                                            break;
                                        case 2:
                                        case 3: {
                                            // Difficulty 2 and 3: the first payout needs 4 kills,
                                            // and later ones pay one shot per 2. With combo 7 and
                                            // streak 4, newKills is 3, one shot is added, streak
                                            // becomes 6 and one kill carries over.
                                            int groupSize = -1;
                                            if (this.streak <= 0) {
                                                if (newKills >= 4) {
                                                    groupSize = 4;
                                                }
                                            } else if (newKills >= 2) {
                                                groupSize = 2;
                                            }
                                            if (groupSize > 0) {
                                                this.streak += newKills / groupSize * groupSize;
                                                this.shotsLeft = newKills / groupSize + this.shotsLeft;
                                            }
                                            break;
                                        }
                                        case 4:
                                            // This branch pays one shot per 4 new kills every
                                            // time.
                                            if (newKills >= 4) {
                                                this.streak += newKills / 4 * 4;
                                                this.shotsLeft += newKills / 4;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Score rises only when something was hit, and then the score
                                // bounce starts.
                                switch (gained) {
                                    case 0:
                                        break;
                                    default:
                                        this.score += gained;
                                        triggerSwing(false);
                                        break;
                                }
                                // The next arrow batch comes when no arrows remain, or when fewer
                                // than 5 remain and the lowest is above y 400: three arrows at y
                                // 350, 300 and 200 give topY 350, which releases the batch.
                                if (this.arrows.size() <= 0 || this.arrows.size() < 5 && this.topY < 400) {
                                    spawnItems(0);
                                }
                                // Missiles are topped up on every tick.
                                spawnItems(1);
                                // From stage 3 on, at most one spinner is added per 1000 of
                                // BftoolHost.now(), up to a limit per difficulty.
                                if (this.stage > 2 && BftoolHost.now() - this.lastSpinnerSpawn > 1000L) {
                                    this.lastSpinnerSpawn = BftoolHost.now();
                                    int maxSpinners;
                                    switch (this.difficulty) {
                                        case 0:
                                        case 1:
                                            maxSpinners = 1;
                                            break;
                                        case 2:
                                        case 3:
                                            maxSpinners = 2;
                                            break;
                                        case 4:
                                            maxSpinners = 3;
                                            break;
                                        default:
                                            maxSpinners = 0;
                                            break;
                                    }
                                    // The limit rises by one for stages 7 to 17 and by two above
                                    // stage 18, and stage 18 keeps the base value: difficulty 2
                                    // gives 3 at stage 10 and 4 at stage 20.
                                    if (this.stage > 6 && this.stage < 18) {
                                        maxSpinners++;
                                    }
                                    int limit = this.stage > 18 ? maxSpinners + 2 : maxSpinners;
                                    if (this.spinners.size() < limit) {
                                        Spinner spinner = new Spinner();
                                        // Spinners start at x 200..600 and y 500..700.
                                        spinner.setPosition(BftoolHost.randomRange(200, 600), BftoolHost.randomRange(500, 700));
                                        this.spinners.add(spinner);
                                    }
                                }
                                // Drifters come in stages 7 to 11 and above 18, topped up every
                                // 2000.
                                if ((this.stage > 6 && this.stage < 12 || this.stage > 18) && BftoolHost.now() - this.lastDriftSpawn > 2000L) {
                                    this.lastDriftSpawn = BftoolHost.now();
                                    int wanted = GameConfig.drifterCounts[this.difficulty];
                                    // stage / 7 - 1 adds drifters only from stage 14: stage 8
                                    // gives 0 and stage 20 gives 1 extra.
                                    int extra = this.stage / 7 - 1;
                                    int missing = (extra > 0 ? wanted + extra : wanted) - this.drifters.size();
                                    if (missing > 0) {
                                        for (int n = 0; n < missing; n++) {
                                            Drifter drifter = new Drifter();
                                            // Each new drifter starts off screen on a random side
                                            // at y 200..400 and moves toward the other side at
                                            // speed 12.
                                            switch (BftoolHost.randomInt(2)) {
                                                case 0:
                                                    drifter.setPosition(BftoolHost.randomRange(-800, -100), BftoolHost.randomRange(200, 400));
                                                    drifter.setSpeed(12);
                                                    break;
                                                default:
                                                    drifter.setPosition(BftoolHost.randomRange(900, 1600), BftoolHost.randomRange(200, 400));
                                                    drifter.setSpeed(-12);
                                                    break;
                                            }
                                            this.drifters.add(drifter);
                                        }
                                    }
                                }
                                // Hunters come in stages 13 to 17 and above 18, topped up every
                                // 2000; at difficulty 0 they get no extra per stage.
                                if ((this.stage > 12 && this.stage < 18 || this.stage > 18) && BftoolHost.now() - this.lastHunterSpawn > 2000L) {
                                    this.lastHunterSpawn = BftoolHost.now();
                                    int wanted = GameConfig.hunterCounts[this.difficulty];
                                    if (this.difficulty > 0) {
                                        int extra = this.stage / 7 - 1;
                                        if (extra > 0) {
                                            wanted += extra;
                                        }
                                    }
                                    int missing = wanted - this.hunters.size();
                                    if (missing > 0) {
                                        for (int n = 0; n < missing; n++) {
                                            Hunter hunter = new Hunter();
                                            switch (BftoolHost.randomInt(2)) {
                                                case 0:
                                                    // Hunters start lower, at y 350..420, and also enter
                                                    // from a random side at speed 12.
                                                    hunter.setPosition(BftoolHost.randomRange(-800, -100), BftoolHost.randomRange(350, 420));
                                                    hunter.setSpeed(12);
                                                    break;
                                                default:
                                                    hunter.setPosition(BftoolHost.randomRange(900, 1600), BftoolHost.randomRange(350, 420));
                                                    hunter.setSpeed(-12);
                                                    break;
                                            }
                                            this.hunters.add(hunter);
                                        }
                                    }
                                }
                                return;
                            }
                            default:
                                return;
                        }
                    default:
                        return;
                }
        }
    }

    // Preloads the next stage's background and releases the previous one once the next stage has started.
    @Override
    public final void updateSelection() {
        // Between stages: setPhase(4) sets 1, and this picks and loads the next background and
        // sets 2, which shows the continue button. The continue tap sets 3, and this then releases
        // the old background and returns to 0.
        switch (this.roundState) {
            case 1:
                this.selectedIds.clear();
                this.usedItems.clear();
                this.pickedNext = GameConfig.backgroundIds[BftoolHost.randomInt(GameConfig.backgroundIds.length)];
                // If the same background is picked again, nothing is loaded and usedItems stays
                // empty, so case 3 releases nothing.
                if (this.pickedNext == this.pickedValue) {
                    this.selectedIds.add(new Integer(this.pickedValue));
                    this.roundState = 2;
                    break;
                }
                // After this, selectedIds holds only the new background, which endGame releases
                // once it has become the current one.
                this.selectedIds.add(new Integer(this.pickedNext));
                ImageLoader.load(null, this.selectedIds);
                this.usedItems.add(Integer.valueOf(this.pickedValue));
                this.roundState = 2;
                break;
            case 3:
                ImageLoader.unload(null, this.usedItems);
                this.roundState = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Starts a game at stage 0 with the difficulty already set. It loads the image set and a
     * random background, resets the score, and restores the best score and stored play time.
     */
    public final void newGame() {
        ResourceIndexes.dialogState = -1;
        this.stage = 0;
        // startRound runs before any image is loaded; it only resets state and spawns sprites.
        startRound();
        this.idList.clear();
        this.typeList.clear();
        this.selectedIds.clear();
        // The id lists are rebuilt from the fixed arrays each time, so repeated newGame calls do
        // not add duplicates.
        for (int id : this.typeIds) {
            this.idList.add(new Integer(id));
        }
        for (int id : this.extraIds) {
            this.typeList.add(new Integer(id));
        }
        this.pickedNext = -1;
        // The first background is chosen at random and loaded on its own before the shared image
        // set.
        this.pickedValue = GameConfig.backgroundIds[BftoolHost.randomInt(GameConfig.backgroundIds.length)];
        this.selectedIds.add(new Integer(this.pickedValue));
        ImageLoader.load(null, this.selectedIds);
        ImageLoader.load(this.idList, this.typeList);
        this.stage = 0;
        this.score = 0;
        if (ProgressStore.hasBestScore()) {
            this.bestScore = ProgressStore.getBestScore();
        } else {
            this.bestScore = 0;
        }
        this.finished = false;
        // Timing restarts from the stored play time, and the next playing tick sets startTime.
        this.startTime = 0L;
        this.elapsedTime = ProgressStore.getPlayTime();
        this.baseTime = this.elapsedTime;
    }

    /**
     * Releases the images loaded in newGame and the current background, and empties the target
     * lists; the popups list is left as it is.
     */
    public final void endGame() {
        ImageLoader.unload(null, this.selectedIds);
        ImageLoader.unload(this.idList, this.typeList);
        this.arrows.clear();
        this.missiles.clear();
        this.drifters.clear();
        this.incoming.clear();
        this.hunters.clear();
        this.spinners.clear();
    }

    /**
     * Opens the pause menu, but only while the game screen mode is active.
     */
    public final void showMenu() {
        switch (ResourceIndexes.screenMode) {
            case 4:
                setPhase(7);
                break;
            default:
                break;
        }
    }
}
