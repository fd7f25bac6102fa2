/*
 * A radius-30 target that fires an Incoming from its top edge into the round's GameScreen at
 * random intervals, but only while its x lies between 0 and 800. It dies after two hits from
 * blasts in the frame they were fired.
 */
package com.bf.entity.sprite;

import com.bf.smsgame.BFFAActivity;
import com.jalnotia.bftool.BftoolHost;

/**
 * Flies low at the speed set and now and then launches an Incoming upward. Only a fresh shot
 * hurts it, and it falls on the second.
 */
public final class Hunter extends Sprite {
    private int hits;
    private long nextLaunch = BftoolHost.now() + BftoolHost.randomRange(1000, 3000);

    public Hunter() {
        super(30, 44);
    }

    @Override
    public void update() {
        super.update();
        if (x >= 0 && x <= 800 && BftoolHost.now() >= nextLaunch) {
            // The first launch comes 1 to 3 s after construction, and each later one 2 to 4 s
            // after the last.
            nextLaunch = BftoolHost.now() + BftoolHost.randomRange(2000, 4000);
            Incoming incoming = new Incoming();
            incoming.setPosition(x, y - radius);
            BFFAActivity.instance.engineThree.addIncoming(incoming);
        }
    }

    /**
     * A blast lasts several frames, so only the frame that fired counts a hit.
     */
    public void takeHit(int bx, int by, int br, boolean fired) {
        if (fired) {
            onHit();
            if (++hits >= 2)
                startDeath();
        }
    }
}
