/*
 * A SurfaceView that copies ImageLoader.screenBitmap to its surface and collects touches and keys
 * for the game. drawFrame draws the bitmap either centred at native size, using offsets worked out
 * in surfaceChanged, or stretched to the surface, according to GameCanvas.screenMode. onTouchEvent
 * records each pointer's last position in the static touchPoints map, keyed by pointer id, and
 * then trims ids above the supported count. Key presses are passed to InputState.
 */
package com.jalnotia.bftool.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalnotia.bftool.BftoolHost;
import com.jalnotia.bftool.image.ImageLoader;
import com.jalnotia.bftool.screen.GameCanvas;
import com.jalnotia.bftool.screen.InputState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CanvasView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Static, so every instance shares one map of pointer id to last position; TreeMap keeps the
	 * ids in ascending order.
	 */
	public static TreeMap touchPoints = new TreeMap();
	private int offsetX;
	private int offsetY;
	
	public final String tag = "CanvasView";
	public CanvasView(Context paramContext)
	{
		super(paramContext);
		holder = null;
		BftoolHost.log(tag, "构造函数");
        // Only this constructor takes the holder and registers the callbacks. The other two leave
        // holder null, so drawFrame draws nothing for views built through them.
        holder = getHolder();
		holder.addCallback(this);
	}

	public CanvasView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		holder = null;
	}

	public CanvasView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		holder = null;
	}

	private static void removePointer(Integer paramInteger)
    {
        // Removal goes through the iterator, so the map is never changed outside the iteration in
        // progress.
        Iterator localIterator = touchPoints.keySet().iterator();
        while (localIterator.hasNext())
        {
            if (((Integer)localIterator.next()).equals(paramInteger))
                localIterator.remove();
        }
    }
	
	// Drops every tracked pointer whose id is beyond the supported pointer count.
	private void trimPointers()
	{
	    // Matching ids are gathered first and removed afterwards; removing from touchPoints while
	    // iterating its entry set directly would throw ConcurrentModificationException. With
	    // maxPointers 2, only ids 0 and 1 are kept.
	    this.pendingRemovals.clear();
        Iterator localIterator1 = touchPoints.entrySet().iterator();
        while (localIterator1.hasNext())
        {
            Map.Entry localEntry = (Map.Entry)localIterator1.next();
            if (((Integer)localEntry.getKey()).intValue() >= maxPointers)
                this.pendingRemovals.add((Integer)localEntry.getKey());
        }
        Iterator localIterator2 = this.pendingRemovals.iterator();
        while (localIterator2.hasNext())
            removePointer((Integer)localIterator2.next());
	}
	SurfaceHolder holder = null;
	private Paint paint;
	private PaintFlagsDrawFilter drawFilter;
	public final void drawFrame()
	{
		// lockCanvas can return null while the surface isn't ready. Then nothing is drawn and
		// unlockCanvasAndPost is skipped, since it may only follow a successful lock.
		Canvas canvas = holder != null ? holder.lockCanvas() : null;
		if ((holder != null) && (canvas != null))
		{
		    if (drawFilter == null)
		        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		    canvas.setDrawFilter(drawFilter);
			if (paint == null)
                paint = new Paint();
			// The same Paint is reused across frames, so it is reset before its settings are
			// applied.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			if (ImageLoader.screenBitmap != null)
				// 0: centred at native size, 1: stretched over the whole surface
				switch (GameCanvas.screenMode)
				{
				case 0:
					// The offsets come from surfaceChanged. Example: a 1280x720 surface with an
					// 800x480 game gives 240 and 120; a surface smaller than the game gives
					// negative offsets, and the edges are cropped.
					canvas.drawBitmap(ImageLoader.screenBitmap, this.offsetX, this.offsetY, this.paint);
					break;
				case 1:
				    BftoolHost.drawer.drawScaled(canvas, this.paint, ImageLoader.screenBitmap, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
					break;
				default:
					break;
				}
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
	    // Every key, volume keys included, is recorded before the return value is chosen.
	    InputState.instance.keyDown(paramInt);
        boolean result = true;
        // Volume keys are left to the system.
        switch (paramInt)
        {
        // Returning false lets the system change the volume.
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            result = false;
        }
        return result;
	}

	private final int maxPointers = 2;
	/**
	 * Scratch list that trimPointers reuses on each call.
	 */
	ArrayList pendingRemovals = new ArrayList();
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
        int n = paramMotionEvent.getPointerCount();
        // Events with more than two pointers are ignored and touchPoints stays as it was, though
        // true is still returned.
        if (n <= maxPointers)
        {
            // The action is compared without masking, so the pointer constants match only the down
            // and up events for pointer index 0 or 1.
            switch (paramMotionEvent.getAction())
            {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_1_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                int index = 0;
                while (index < n)
                {
                    int id = paramMotionEvent.getPointerId(index);
                    // Known ids are always updated; a new id is added only while the map has fewer
                    // entries than the event has pointers. Example: if the map holds id 0 and an
                    // event reports only id 1, size 1 is not below 1, so id 1 is not added.
                    if ((touchPoints.size() < n) || (touchPoints.get(Integer.valueOf(id)) != null))
                    {
                        touchPoints.put(Integer.valueOf(id), new Point((int)paramMotionEvent.getX(index), (int)paramMotionEvent.getY(index)));
                    }
                    index++;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP means the last pointer lifted, and ACTION_CANCEL ends the gesture, so
                // every entry goes.
                touchPoints.clear();
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                // The check guards getPointerId against a missing index.
                if (1 < n)
                    removePointer(Integer.valueOf(paramMotionEvent.getPointerId(1)));
                break;
            case MotionEvent.ACTION_POINTER_1_UP:
                    if (0 < n)
                        removePointer(Integer.valueOf(paramMotionEvent.getPointerId(0)));
                break;
            default:
                BftoolHost.log(tag, "     default : " + paramMotionEvent.getAction());
            }
            // Runs after every handled event to drop any id of 2 or more that the put above may
            // have added.
            trimPointers();
        }
        // Returning true consumes each touch event, so the later events of a gesture keep arriving
        // here.
        return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
	{
		// Per SurfaceHolder.Callback, paramInt2 and paramInt3 are the surface width and height,
		// and paramInt1 is the pixel format.
		GameCanvas.screenWidth = paramInt2;
		GameCanvas.screenHeight = paramInt3;
		// Integer halving: an odd difference rounds toward zero.
		this.offsetX = ((GameCanvas.screenWidth - GameCanvas.gameWidth) / 2);
		this.offsetY = ((GameCanvas.screenHeight - GameCanvas.gameHeight) / 2);
		BftoolHost.log(tag, paramInt1 + " " + paramInt2 + " " + paramInt3);
	}

	@Override
	public void surfaceCreated(SurfaceHolder paramSurfaceHolder)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
	{
	}
}
