package com.bf.game;

public final class GameConfig {
    public static final int backgroundIds[] = {49, 50, 51, 52, 53};
    /**
     * markerPoints holds five x,y pairs; arrowTypes holds three {image, radius} rows read by
     * stage 0 to 2 and missileTypes four read by difficulty 0 to 3, so each needs its own index
     * range.
     */
    public static final int markerPoints[][]= {{171, 204}, {223, 199}, {121, 208}, {277, 197}, {70, 211}};
    public static final int arrowTypes[][]  = {{55, 35}, {56, 30}, {57, 25}};
    public static final int missileTypes[][]= {{39, 27}, {40, 26}, {41, 40}, {42, 40}};
    
    /**
     * missileSpeeds through arrowCounts (ammoBase, ammoMax, drifterCounts and hunterCounts among
     * them) each hold five entries and are read with one shared index, the difficulty, from 0 to 4.
     */
    public static final int missileSpeeds[] = {6, 8, 10, 12, 14};
    public static final int ammoBase[]      = {1, 2, 3, 3, 3};
    public static final int ammoMax[]       = {1, 2, 3, 3, 3};
    public static final int drifterCounts[] = {2, 3, 4, 4, 4};
    public static final int hunterCounts[]  = {3, 5, 6, 6, 6};
    
    public static final int slotColumns[]   = {8, 7, 6, 5, 4};
    public static final int arrowCounts[]   = {30, 40, 50, 60, 70};
}
