package com.bf.canvas;

/**
 * Mutable x, y position kept with the GameScreen passed at construction.
 */
public final class Anchor {
	final GameScreen owner;
	public Anchor(GameScreen paramGameScreen, int paramInt1, int paramInt2) {
		owner = paramGameScreen;
		this.x = paramInt1;
		this.y = paramInt2;
	}
	public int x;
	public int y;
}
