/*
 * Runs the opening screen: a timed intro that shows a centred image, then a prompt that asks
 * whether to turn sound on. draw both paints the frame and advances the intro timer, so the intro
 * moves on only as frames are drawn. handleInput turns presses on two shared PluginSlots buttons
 * into InputState presses, applies the chosen sound settings and starts stage two. start loads
 * this screen's images and enters the prompt state directly, and release unloads the same images.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.image.ImageLoader;
import com.jalnotia.bftool.screen.GameCanvas;
import com.jalnotia.bftool.screen.InputState;
import com.bf.audio.SoundManager;
import com.bf.game.PluginSlots;
import com.bf.game.ShareCtrl;
import com.bf.smsgame.BFFAActivity;
import com.bf.resource.ResourceTable;

import java.util.ArrayList;

public final class GameLogoCanvas extends GameCanvas
{
	public final String tag = "GameLogoCanvas";
	public final int STATE_INTRO = 0;
	public final int STATE_PLAY = 1;
	public int state;
    @Override
    public final void draw(Canvas paramCanvas, Paint paramPaint)
    {
        switch (state)
        {
        case STATE_PLAY:
            ShareCtrl.instance.drawSoundPrompt(paramCanvas, paramPaint);
            break;
        case STATE_INTRO:
            // Stage 0 is the only intro stage that draws anything; the timing below decides when
            // the intro ends.
            switch (stage)
            {
                case 0:
                    BftoolHost.drawer.drawImage(paramCanvas, paramPaint, ImageLoader.getImage(0), GameCanvas.gameWidth / 2, GameCanvas.gameHeight / 2, 0);
                    break;
            }
            // The first intro frame only records the time, so the duration counts from the first
            // draw, not from construction.
            if (this.startTime == 0L)
            {
                this.startTime = BftoolHost.now();
                break;
            }
            // Example: with stageDuration 3000 and stageCount 1, once 3000 ms have passed stage
            // becomes 1, which equals stageCount, so it wraps to 0 and the state becomes
            // STATE_PLAY.
            if (BftoolHost.now() - this.startTime < this.stageDuration)
                break;
            this.startTime = BftoolHost.now();
            this.stage = (1 + this.stage);
            if (this.stage < this.stageCount)
                break;
            this.stage = 0;
            this.state = STATE_PLAY;
            break;
        }
    }
    
	private long startTime;
	private int stageDuration = 3000;
	private int stage = 0;
	private int stageCount = 1;
	/**
	 * Image ids that start loads and release unloads.
	 */
	private  int[] ids = new int[] { 6, 7, 8 };
	
	private int[] extraIds = new int[0];
	/**
	 * start fills these lists and release passes them back unchanged, so release unloads what the
	 * last start loaded; before any start they are empty.
	 */
	private ArrayList idList = new ArrayList();
	private ArrayList extraIdList = new ArrayList();
	
	@Override
	public final void handleInput()
	{
	    switch (state)
	    {
	    case STATE_PLAY:
            // The PluginSlots buttons are shared objects, so their rects are set on every pass
            // before use. setRect takes a centre, so confirm covers x 133 to 233 and y 286 to 386.
            PluginSlots.instance.confirmButton.setRect(183, 336, 100, 100);
            PluginSlots.instance.cancelButton.setRect(564, 336, 100, 100);
            // update must run before consumeRelease in the same pass; a release is reported on the
            // pass after the tracked pointer lifts or slides out.
            PluginSlots.instance.confirmButton.update(touchPoints);
            PluginSlots.instance.cancelButton.update(touchPoints);
            // Button releases become InputState presses, so the checks below treat touch and other
            // input alike.
            if (PluginSlots.instance.confirmButton.consumeRelease())
                InputState.instance.press(32768);
            if (PluginSlots.instance.cancelButton.consumeRelease())
                InputState.instance.press(65536);
            // A is checked first, so it wins when both are pressed. Both branches go to stage two.
            // Only the sound setup and the sound flags differ.
            if (InputState.instance.isPressed(32768))
            {
                ResourceTable.soundOn = true;
                ResourceTable.soundReady = true;
                SoundManager.instance.init();
                SoundManager.instance.resumeMusic();
                BFFAActivity.instance.startStageTwo();
            }
            else if (InputState.instance.isPressed(65536))
            {
                ResourceTable.soundOn = false;
                ResourceTable.soundReady = false;
                // Music is paused and all sounds stopped before the sound manager is released.
                SoundManager.instance.pauseMusic();
                SoundManager.instance.stopAllSounds();
                SoundManager.instance.release();
                BFFAActivity.instance.startStageTwo();
            }
	        break;
	    }
	}

	@Override
	public final void tick()
	{
	}
	@Override
	public final void updateSelection()
	{
	}
	
	public final void start()
	{
	    // Both lists are cleared first, so repeated calls don't duplicate ids. The state is then
	    // set straight to STATE_PLAY, so the intro stages in draw do not run after start.
	    idList.clear();
        extraIdList.clear();
        for (int i : ids)
            idList.add(new Integer(i));
        for (int i : extraIds)
        	extraIdList.add(new Integer(i));
        ImageLoader.load(idList, extraIdList);
        state = STATE_PLAY;
	}
	public final void release()
	{
		ImageLoader.unload(idList, extraIdList);
	}
	public GameLogoCanvas(){}
}
