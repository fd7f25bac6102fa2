/*
 * All members are static and are read straight off the class. resourceFiles is final, while
 * levelSizes and the two flags, which start false, can be reassigned by any code.
 */
package com.bf.resource;

/**
 * Holds the sound flags, level sizes and the list of resource files.
 */
public final class ResourceTable {
    public static boolean soundOn = false;
    public static boolean soundReady = false;
    /**
     * Not final, so any code can replace this array or change its three entries.
     */
    public static int levelSizes[] = { 6, 8, 15 };
    /**
     * Entries alternate between a file name and a number string.
     */
    public static final String resourceFiles[] = {
        "0.jpg", "34232", 
        "1.png", "796", 
        "10.png", "134298", 
        "11.png", "6536", 
        "12.png", "12135", 
        "13.png", "10725", 
        "14.jpg", "32409", 
        "15.png", "19406", 
        "16.png", "11170", 
        "17.jpg", "35616", 
        "18.png", "9769", 
        "19.png", "15605", 
        "2.png", "15297", 
        "20.png", "8666", 
        "21.jpg", "81874", 
        "22.png", "24116", 
        "23.png", "5701", 
        "24.jpg", "52802", 
        "25.png", "20575", 
        "26.png", "5643", 
        "27.png", "6289", 
        "28.png", "6323", 
        "29.png", "8180", 
        "3.png", "10859", 
        "30.png", "12624", 
        "31.png", "16036", 
        "32.png", "11869", 
        "33.png", "45031", 
        "34.png", "4519", 
        "35.png", "89624", 
        "36.png", "1549", 
        "37.png", "7607", 
        "38.png", "4487", 
        "39.png", "8525", 
        "4.png", "6848", 
        "40.png", "8503", 
        "41.png", "11303", 
        "42.png", "11056", 
        "43.png", "32540", 
        "44.png", "9661", 
        "45.png", "12511", 
        "46.png", "14458", 
        "47.png", "30649", 
        "48.png", "11180", 
        "49.jpg", "47101", 
        "5.png", "2170",
        "50.jpg", "42519", 
        "51.jpg", "46719", 
        "52.jpg", "68596", 
        "53.jpg", "47857", 
        "55.png", "32700",
        "56.png", "17523", 
        "57.png", "14591", 
        "58.png", "18073", 
        "59.png", "7069",
        "6.png", "13975", 
        "60.png", "10510", 
        "61.png", "10498", 
        "62.png", "10657", 
        "63.png", "10771",
        "64.png", "54436", 
        "65.png", "38326", 
        "66.png", "6119", 
        "67.png", "7608", 
        "68.png", "65129",
        "69.png", "16571", 
        "7.png", "80887", 
        "70.png", "19046", 
        "71.png", "86659", 
        "72.png", "16302",
        "73.png", "59581", 
        "74.png", "14812", 
        "75.png", "8275", 
        "76.png", "8014", 
        "77.png", "4926",
        "8.png", "14323", 
        "9.jpg", "71297", 
        "100.png", "27869",
        "101.png", "27242",
        "102.png", "27618",
    };
    /**
     * The body is empty, so a call has no effect.
     */
    public static void preload() {}
}
