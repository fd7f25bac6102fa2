/*
 * Holds nine touch regions on one shared instance. Each region is created empty here and given a
 * rectangle later, as ShareCtrl does for the two scroll buttons with setRect before calling
 * update.
 */
package com.bf.game;

import com.jalnotia.bftool.plugin.TouchRegion;

public final class PluginSlots {
    public static PluginSlots instance = new PluginSlots();
    public TouchRegion confirmButton;
    public TouchRegion cancelButton;
    public TouchRegion scrollDownButton;
    public TouchRegion scrollUpButton;
    public TouchRegion acceptButton;
    public TouchRegion rejectButton;
    public TouchRegion selectButton;
    public TouchRegion upperSlotButton;
    public TouchRegion lowerSlotButton;

    public PluginSlots() {
        confirmButton = new TouchRegion();
        cancelButton = new TouchRegion();
        scrollDownButton = new TouchRegion();
        scrollUpButton = new TouchRegion();
        acceptButton = new TouchRegion();
        rejectButton = new TouchRegion();
        selectButton = new TouchRegion();
        upperSlotButton = new TouchRegion();
        lowerSlotButton = new TouchRegion();
        // A new PluginSlots replaces the shared instance, dropping any regions already set up on
        // the old one.
        instance = this;
    }
}
