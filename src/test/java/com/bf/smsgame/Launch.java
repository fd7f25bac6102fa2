/*
 * Runs a scripted session for screenshots: the loading screen after 200 ms, the start screen once
 * settled, then each step of the taps property in order, settled before its save.
 */
package com.bf.smsgame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches the app, delivers the taps of -Dtaps="x,y;x,y" a few hundred ms
 * apart (a step "x,y>x2,y2" drags instead), and saves the screen after each step under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        app.run(200);
        app.save("00-loading");
        app.settle();
        app.run(400);
        app.save("01-start");
        int step = 2;
        for (String tap : System.getProperty("taps", "").split(";")) {
            if (tap.trim().isEmpty())
                continue;
            // Turning '>' into ',' gives a drag four numbers and a tap two, and spaces are
            // dropped.
            String[] xy = tap.replace('>', ',').replace(" ", "").split(",");
            int x = Integer.parseInt(xy[0]), y = Integer.parseInt(xy[1]);
            if (xy.length == 4)
                app.drag(x, y, Integer.parseInt(xy[2]), Integer.parseInt(xy[3]), 10);
            else
                app.tap(x, y);
            app.run(400);
            app.settle();
            // A first step "120,300" is saved as 02-120-300, and a drag "1,2>3,4" as 02-1-2_3-4.
            app.save(String.format("%02d-%s", step++, tap.trim().replace(',', '-').replace('>', '_')));
        }
    }
}
