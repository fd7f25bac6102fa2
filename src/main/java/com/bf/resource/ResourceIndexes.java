package com.bf.resource;

/**
 * All indexes start at 0.
 */
public final class ResourceIndexes {
    public static int indexA = 0;
    public static int indexB = 0;
    public static int indexC = 0;
    public static int indexD = 0;
    public static int subState = 0;
    public static int phase = 0;
    public static int dialogState = 0;
    public static int screenMode = 0;
    public static int indexI = 0;
}
