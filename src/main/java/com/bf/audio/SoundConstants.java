/*
 * Names the audio player's two states and two effect keys as non-final static ints.
 */
package com.bf.audio;

public final class SoundConstants {
    /**
     * 
     * 状态
     */
    public static int STATE_IDLE = 0;
    public static int STATE_PLAYING = 1;
    /**
     * 
     * 音效id
     */
    public static int SOUND_AU0 = 0;
    public static int SOUND_AU1 = 1;
}
