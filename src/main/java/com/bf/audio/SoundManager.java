/*
 * Plays a looping music track and two short effects through one shared instance, with the state
 * field checked by every method but the constructor. init acts only while idle: it creates the
 * music player and the sound pool, loads both effects keyed by their SoundConstants ids and
 * switches to playing. Before that, the play, pause, resume and stop calls do nothing. release
 * stops everything, frees both players and returns to idle, so init can run again.
 */
package com.bf.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.bf.smsgame.BFFAActivity;
import com.bf.smsgame.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SoundManager {
    public static SoundManager instance = new SoundManager();
    MediaPlayer bgmPlayer;
    SoundPool soundPool;
    HashMap soundIds;
    HashMap streamIds;
    public final String tag = "MuAuPlayer";
    /**
     * Starts as STATE_IDLE; only init sets STATE_PLAYING, and release sets it back.
     */
    private int state;

    /**
     * init never starts the music, so this is the call that first starts the looping track, and it
     * also restarts it after pauseMusic.
     */
    public final void resumeMusic() {
        if (state == SoundConstants.STATE_PLAYING && bgmPlayer != null && !bgmPlayer.isPlaying()) {
            bgmPlayer.start();
        }
    }

    public final void playEffect(int soundId) {
        if (state == SoundConstants.STATE_PLAYING && soundPool != null) {
            AudioManager audioManager = (AudioManager) BFFAActivity.instance.getSystemService(Context.AUDIO_SERVICE);
            // A volume of 9 out of 15 gives v = 0.6 on both channels.
            float v = ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / ((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // An id with no put in init returns null here and throws on unboxing; loop 0 plays
            // once at rate 1.0. The stream id it returns is what stopAllSounds stops.
            streamIds.put(soundId, soundPool.play(((Integer) this.soundIds.get(soundId)).intValue(), v, v, 1, 0, 1.0f));
        }
    }

    public final void pauseMusic() {
        if(state == SoundConstants.STATE_PLAYING && bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
    }
    
    /**
     * streamIds keeps one stream per effect id because each play overwrites the last, so only the
     * latest stream of each effect is stopped here.
     */
    public final void stopAllSounds() {
        if(state == SoundConstants.STATE_PLAYING) {
            for(Iterator i=streamIds.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry) i.next();
                soundPool.stop(((Integer) entry.getValue()).intValue());
            }
        }
    }

    /**
     * Each construction overwrites the shared instance, replacing the one the static field made.
     */
    public SoundManager() {
        state = SoundConstants.STATE_IDLE;
        instance = this;
    }

    public final void init() {
        if(state == SoundConstants.STATE_IDLE) {
            bgmPlayer = MediaPlayer.create(BFFAActivity.instance, R.raw.mu0);
            bgmPlayer.setLooping(true); //循环播放
            // At most six effect streams play at once, on the music stream that playEffect reads
            // its volume from.
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 10);
            soundIds = new HashMap();
            streamIds = new HashMap();
            soundIds.put(SoundConstants.SOUND_AU0, soundPool.load(BFFAActivity.instance,R.raw.au0, 1));
            soundIds.put(SoundConstants.SOUND_AU1, soundPool.load(BFFAActivity.instance,R.raw.au1, 1));
            state = SoundConstants.STATE_PLAYING;
        }
    }
    
    public final void release() {
        if(state == SoundConstants.STATE_PLAYING) {
            // Pause and stop must run before the players are released and nulled below, since both
            // call into them.
            pauseMusic();
            stopAllSounds();
            bgmPlayer.release();
            soundPool.release();
            bgmPlayer = null;
            soundPool = null;
            soundIds.clear();
            soundIds = null;
            state = SoundConstants.STATE_IDLE;
        }
    }
}
