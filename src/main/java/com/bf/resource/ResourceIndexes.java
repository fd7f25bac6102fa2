package com.bf.resource;

/**
 * All indexes start at 0.
 */
public final class ResourceIndexes {
    public static int indexA = 0;
    public static int indexB = 0;
    public static int indexC = 0;
    public static int indexD = 0;
    public static int indexE = 0;
    public static int indexF = 0;
    public static int indexG = 0;
    public static int indexH = 0;
    public static int indexI = 0;
}
