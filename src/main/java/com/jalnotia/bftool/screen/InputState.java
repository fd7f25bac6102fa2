/*
 * Collects key and button presses as single bits in one static int. keyDown and press set bits,
 * and screens consume them through isPressed. Two presses of one flag before it is read count as
 * one.
 */
package com.jalnotia.bftool.screen;

import android.view.KeyEvent;

/**
 * Input flags, one bit each, set by keys and buttons and read once by the screens.
 */
public final class InputState
{
    public static final InputState instance = new InputState();
    /**
     * Package-visible so that GameCanvas.reset can clear it.
     */
    static int flags = 0;

    /**
     * Back pauses a round; DPAD up, down and centre are the menu's previous, next and select.
     */
    public static void keyDown(int keyCode)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            press(268435456);
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            press(4096);
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            press(8192);
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
            press(16384);
            break;
        default:
            break;
        }
    }

    public static void press(int flag)
    {
        flags |= flag;
    }

    /**
     * Answers whether the flag is set, and clears it.
     */
    public static boolean isPressed(int flag)
    {
        boolean pressed = (flags & flag) != 0;
        // Reading and clearing happen together, so the first caller takes the press and later
        // callers in the same frame see false.
        flags &= ~flag;
        return pressed;
    }
}
