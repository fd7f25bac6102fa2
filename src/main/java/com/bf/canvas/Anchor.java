/*
 * Holds a mutable x, y position tied to the GameScreen that owns it.
 */
package com.bf.canvas;

public final class Anchor {
	final GameScreen owner;
	public Anchor(GameScreen owner, int x, int y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}
	public int x;
	public int y;
}
