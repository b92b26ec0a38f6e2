package com.raldaro.toad.util.structures;

/**
 * A pair of int coordinates, e.g. the start and end index of a text range.
 */
public class Point {

	/**
	 * Mutable public fields and no equals, so instances compare by identity.
	 */
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
