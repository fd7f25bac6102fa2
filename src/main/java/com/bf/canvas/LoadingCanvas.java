/*
 * Shows a loading bar whose fill follows progress, and starts one of three engines once loading is
 * done. tick moves a target value, shown, forward in random steps while BFFAActivity is busy and
 * sets it to full once it is not; progress then moves towards shown a little on each tick. When
 * progress is full and the activity is idle, the static state picks which engine to start. draw
 * paints the title, the clipped bar and the progress number.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.image.ImageLoader;
import com.jalnotia.bftool.screen.GameCanvas;
import com.bf.game.ShareCtrl;
import com.bf.smsgame.BFFAActivity;

import java.util.ArrayList;

public final class LoadingCanvas extends GameCanvas
{
	public final String tag = "LoadingCanvas";
	/**
	 * Static and set from outside this class; the constructor resets it to 0. Only 1, 2 and 3
	 * start an engine; any other value starts nothing.
	 */
	public static int state = 0;
    @Override
    public final void draw(Canvas paramCanvas, Paint paramPaint)
    {
        ShareCtrl.instance.drawTitle(paramCanvas, paramPaint);
        BftoolHost.drawer.drawImage(paramCanvas, paramPaint, ImageLoader.getImage(2), 400, 240, 0);
        paramCanvas.save();
        // Only the filled part of the bar is shown, in proportion to the progress.
        int j = 128 + 537 * this.progress / this.maxProgress;
        paramCanvas.clipRect(128, 211, j, 269);
        BftoolHost.drawer.drawImage(paramCanvas, paramPaint, ImageLoader.getImage(3), 396, 239, 0);
        paramCanvas.restore();
        BftoolHost.drawer.drawImage(paramCanvas, paramPaint, ImageLoader.getImage(4), 400, 150, 0);
        BftoolHost.drawer.drawImage(paramCanvas, paramPaint, ImageLoader.getImage(1), 400, 321, 3);
        int i4 = this.progress;
        BftoolHost.drawer.drawNumber(paramCanvas, paramPaint, ImageLoader.getImage(5), i4, 400, 321, 0, 4);
    }
    /**
     * Target that progress moves towards.
     */
    private int shown = 0;
    private int progress = 0;
    private int maxProgress = 100;
    /**
     * Milliseconds between the random steps of shown while busy.
     */
    private int frameDelay = 1500;
    private long now;
    private long lastTick;
    
    private  int[] ids = new int[] { 1, 2, 3, 4, 5 };
    
    /**
     * Has one element, so extraIdList always gets one entry.
     */
    private  int[] extraIds = new int[1];
    private ArrayList idList = new ArrayList();
    private ArrayList extraIdList = new ArrayList();

    @Override
    public final void handleInput()
    {
    }
    
    @Override
    public final void tick()
    {
        // Tested against the progress left by the previous tick, before this tick's update.
        if ((!BFFAActivity.instance.busy) && (this.progress == this.maxProgress))
            switch (state)
            {
            case 1:
                BFFAActivity.instance.startEngineOne();
                break;
            case 2:
                BFFAActivity.instance.startEngineTwo();
                break;
            case 3:
                BFFAActivity.instance.startEngineThree();
                break;
            default:
                break;
            }
        // When not busy the target jumps straight to full. While busy it grows by 9 plus
        // randomInt(2) once every frameDelay ms, and only while it is at most 90.
        if (!BFFAActivity.instance.busy)
            this.shown = this.maxProgress;
        else if (this.shown <= this.maxProgress - 10)
        {
            this.now = BftoolHost.now();
            if (this.now - this.lastTick >= this.frameDelay)
            {
                this.lastTick = this.now;
                this.shown += (BftoolHost.randomInt(2) + 9);
            }
        }
        if (this.progress < this.shown)
        {
            // The step of 5 is taken only when at least 5 remain, so progress never passes shown.
            // Example: with shown 100 and progress 40, progress goes 45, 50 and so on up to 100.
            if ((this.shown - this.progress >= 5) && (this.shown == this.maxProgress))
                this.progress = (5 + this.progress);
            else
                this.progress = (1 + this.progress);
        }
    }
    
    @Override
    public final void reset()
    {
        // lastTick is not reset, so the busy step timing carries over.
        this.shown = 0;
        this.progress = 0;
        super.reset();
    }
    
    private void resetLists()
    {
    	idList.clear();
        extraIdList.clear();
        for (int i : ids)
            idList.add(new Integer(i));
        for (int i : extraIds)
        	extraIdList.add(new Integer(i));
        ImageLoader.load(idList, extraIdList);
    }
	
	@Override
	public final void updateSelection()
	{
	}
	
	public LoadingCanvas()
	{
		// Images are loaded at construction, unlike GameLogoCanvas, which loads them in start.
		resetLists();
		state = 0;
	}
}
