/*
 * Keeps the player's unlocked page, full-game flag, play time and ten best scores in static
 * fields, mirrored in the private "progress" preferences file. load must run before save, because
 * save writes through the preferences object that load sets. The setters change only memory, so
 * nothing lasts until save commits it. Each score has its own key, "score0" to "score9", in
 * best-first order.
 */
package com.bf.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * The player's progress, kept in the activity's preferences: read once by load, written by save.
 */
public final class ProgressStore {
    private static SharedPreferences prefs;
    /** Highest page (0 to 4) open for play. */
    private static int unlockedLevel;
    /** 1 once the full game is unlocked. */
    private static int unlockState;
    /** Play time in ms, counted against the trial. */
    private static int playTime;
    /** The ten best scores, highest first. */
    private static int[] scores = new int[10];

    public static void load(Context context) {
        prefs = context.getSharedPreferences("progress", Context.MODE_PRIVATE);
        unlockedLevel = prefs.getInt("unlockedLevel", 0);
        unlockState = prefs.getInt("unlockState", 0);
        playTime = prefs.getInt("playTime", 0);
        // A key never saved reads as 0, so a first run starts with ten zero scores.
        for (int i = 0; i < scores.length; i++)
            scores[i] = prefs.getInt("score" + i, 0);
    }

    public static void save() {
        SharedPreferences.Editor editor = prefs.edit()
                .putInt("unlockedLevel", unlockedLevel)
                .putInt("unlockState", unlockState)
                .putInt("playTime", playTime);
        for (int i = 0; i < scores.length; i++)
            editor.putInt("score" + i, scores[i]);
        // commit writes to storage before it returns, on the calling thread.
        editor.commit();
    }

    public static int getUnlockedLevel() {
        return unlockedLevel;
    }

    public static void setUnlockedLevel(int level) {
        unlockedLevel = level;
    }

    public static int getUnlockState() {
        return unlockState;
    }

    public static void unlockFull() {
        unlockState = 1;
    }

    public static int getPlayTime() {
        return playTime;
    }

    public static void setPlayTime(int time) {
        playTime = time;
    }

    public static int[] getScores() {
        return scores;
    }

    /**
     * Enters a score among the ten best, which stay highest first.
     */
    public static void setBestScore(int score) {
        // Appending the new score to a copy gives eleven values. Sorting them ascending and
        // reading from the top down keeps the ten highest, best first. For example, 45 entered
        // among 50, 40, 30 and so on gives 50, 45, 40 and drops the lowest of the eleven. A score
        // below all ten falls off at once, and equal scores are both kept.
        int[] all = Arrays.copyOf(scores, scores.length + 1);
        all[scores.length] = score;
        Arrays.sort(all);
        for (int i = 0; i < scores.length; i++)
            scores[i] = all[all.length - 1 - i];
    }

    public static int getBestScore() {
        return scores[0];
    }

    public static boolean hasBestScore() {
        // True once a score above 0 heads the table, since empty slots read 0.
        return scores[0] > 0;
    }

    /**
     * { best score }.
     */
    public static int[] getStats() {
        return new int[] { getBestScore() };
    }
}
