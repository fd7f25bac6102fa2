/*
 * Holds the blast animation that Popup plays, twelve frames at one per 50 ms. In each row the
 * first three values are a colour and the fourth is a circle radius. Popup paints a frame's rows
 * in order, so the later, smaller circles sit on top of the earlier ones and the blast shows as
 * rings. It takes row 0's radius, plus its own extra, as the blast's reach for hits.
 */
package com.bf.game;

/**
 * The table's length sets every blast's lifetime, because Popup stays active while its elapsed
 * frame count is below that length: each frame added or removed changes it by 50 ms. Row 0 of each
 * frame should stay the largest circle, because getRadius reads only that row and draw paints it
 * first, under the rest. The first three values go to Color.rgb, so they belong in 0 to 255.
 */
public final class BlastFrames {
                        /**
                         * Each frame is read as frames[i][r][c], with i from 0 to 11 and c from
                         * 0 to 3. Frames 0 and 11 have only two rows and the others have three,
                         * so a loop that always reads three rows goes out of bounds on those two.
                         * The first three columns only hold 0, 128, 160, 247 or 248. The last
                         * column shrinks row by row within each frame: for example, frame 1
                         * holds 40, 30, 20. In row 0 that column climbs from 20 to 75 at frame 5,
                         * then falls to 10 at frame 11.
                         */
                        public static final int frames[][][] = new int[][][] {
                            new int[][] {
                                new int[] { 0, 0, 160, 20 },
                                new int[] { 128, 128, 248, 15 },
                            },
                            new int[][] {
                                new int[] { 0, 0, 160, 40 },
                                new int[] { 0, 0, 247, 30 },
                                new int[] { 128, 128, 248, 20 },
                            },
                            new int[][] {
                                new int[] { 160, 0, 160, 55 },
                                new int[] { 247, 0, 247, 40 },
                                new int[] { 248, 128, 248, 25 },
                            },
                            new int[][] {
                                new int[] { 160, 0, 0, 65 },
                                new int[] { 247, 0, 0, 45 },
                                new int[] { 248, 128, 128, 30 },
                            },
                            new int[][] {
                                new int[] { 160, 0, 0, 70 },
                                new int[] { 247, 0, 0, 50 },
                                new int[] { 248, 128, 128, 35 },
                            },
                            new int[][] {
                                new int[] { 160, 160, 160, 75 },
                                new int[] { 247, 247, 0, 55 },
                                new int[] { 248, 248, 128, 40 },
                            },
                            new int[][] {
                                new int[] { 160, 160, 160, 70 },
                                new int[] { 247, 247, 0, 50 },
                                new int[] { 248, 248, 128, 35 },
                            },
                            new int[][] {
                                new int[] { 0, 160, 0, 65 },
                                new int[] { 0, 247, 0, 45 },
                                new int[] { 128, 248, 128, 30 },
                            },
                            new int[][] {
                                new int[] { 0, 160, 160, 55 },
                                new int[] { 0, 247, 247, 40 },
                                new int[] { 128, 248, 248, 25 },
                            },
                            new int[][] {
                                new int[] { 0, 160, 160, 40 },
                                new int[] { 0, 247, 247, 30 },
                                new int[] { 128, 248, 248, 20 },
                            },
                            new int[][] {
                                new int[] { 0, 0, 160, 30 },
                                new int[] { 0, 0, 247, 20 },
                                new int[] { 128, 128, 248, 15 },
                            },

                            new int[][] {
                                new int[] { 0, 0, 160, 10 },
                                new int[] { 128, 128, 248, 5 },
                            },
                        };
                    }
