/*
 * Holds nine public static int fields, each starting at 0, that any code may read or overwrite
 * directly.
 */
package com.bf.resource;

public final class ResourceIndexes {
    public static int menuCursor = 0;
    public static int menuDialog = 0;
    public static int menuScene = 0;
    public static int pagePrompt = 0;
    public static int subState = 0;
    public static int phase = 0;
    public static int dialogState = 0;
    public static int screenMode = 0;
    public static int indexI = 0;
}
