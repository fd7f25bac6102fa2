/*
 * A rectangular button area, placed by its centre, that follows one pointer from a touch map and
 * reports a release once. update either picks up a pointer inside the area or checks the pointer
 * it is tracking; consumeRelease returns the release flag and clears it.
 */
package com.jalnotia.bftool.plugin;

import android.graphics.Point;

import com.jalnotia.bftool.BftoolHost;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

 public final class TouchRegion
 {
     private Point point = new Point();
     private boolean held = false;
     /**
      * -1 means no pointer is tracked.
      */
     private int trackedPointerId = -1;
     private boolean afterRelease = false;
     private int x = 0;
     private int y = 0;
     /**
      * A 2 by 2 area until setRect is called.
      */
     private int width = 2;
     private int height = 2;
 
     public final void setRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
     {
         this.x = paramInt1;
         this.y = paramInt2;
         this.width = paramInt3;
         this.height = paramInt4;
     }
 
     // Picks up a pointer that lands inside the region, and flags a release once it leaves or lifts.
     public final void update(TreeMap paramTreeMap)
     {
         if (trackedPointerId == -1)
         {
             // held is false on any pass that starts with no pointer tracked, so a release is
             // reported only after the pointer has been tracked for at least one earlier pass.
             held = false;
             Iterator localIterator = paramTreeMap.entrySet().iterator();
             while (localIterator.hasNext())
             {
                 Map.Entry localEntry = (Map.Entry)localIterator.next();
                 Point localPoint = (Point)localEntry.getValue();
                 // x and y are the centre, so the test box starts half a width to the left of x
                 // and half a height above y.
                 if (!BftoolHost.hitTester.contains(x - width / 2, y - height / 2, width, height, localPoint.x, localPoint.y))
                     continue;
                 // There is no break, so when several pointers are inside, the one with the
                 // highest id is tracked.
                 this.trackedPointerId = ((Integer)localEntry.getKey()).intValue();
             }
         }
         else
         {
             held = true;
             Point tracked = (Point)paramTreeMap.get(Integer.valueOf(trackedPointerId));
             if (tracked != null)
             {
                 if (BftoolHost.hitTester.contains(x - width / 2, y - height / 2, width, height, tracked.x, tracked.y))
                     return;
             }
             // Lifting the pointer and sliding it out of the area both end tracking and count as a
             // release.
             trackedPointerId = -1;
             this.afterRelease = true;
         }
     }
 
     public final boolean consumeRelease()
     {
         // Call this before the next update, which clears held. Example: pass 1 picks up the
         // pointer, pass 2 finds it gone and sets afterRelease with held true, and this then
         // returns true once.
         boolean released = held && afterRelease;
         this.afterRelease = false;
         return released;
     }
 }
