package com.bf.game;

import com.jalnotia.bftool.plugin.TouchRegion;

/**
 * Holds the shared touch regions; only scrollDownButton and scrollUpButton are used by ShareCtrl,
 * which resets their rects before each update.
 */
public final class PluginSlots {
    public static PluginSlots instance = new PluginSlots();
    public TouchRegion slotA;
    public TouchRegion slotB;
    public TouchRegion scrollDownButton;
    public TouchRegion scrollUpButton;
    public TouchRegion slotE;
    public TouchRegion slotF;
    public TouchRegion slotG;
    public TouchRegion slotH;
    public TouchRegion slotI;

    public PluginSlots() {
        slotA = new TouchRegion();
        slotB = new TouchRegion();
        scrollDownButton = new TouchRegion();
        scrollUpButton = new TouchRegion();
        slotE = new TouchRegion();
        slotF = new TouchRegion();
        slotG = new TouchRegion();
        slotH = new TouchRegion();
        slotI = new TouchRegion();
        // Every region is created here, and each construction replaces the shared instance.
        instance = this;
    }
}
