/*
 * Mutable integer rectangle used as the base for sprites, the board and the score bar, with
 * helpers for overlap tests, bounding-box union, and moving while returning the swept area.
 */
package com.taldatec.destructoland;

public class Rect {
	protected int _x;
	protected int _y;
	protected int _width;
	protected int _height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		_x = x;
		_y = y;
		_width = width;
		_height = height;
	}

	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}

	public void setX(int x) {
		_x = x;
	}

	public String toString() {
		return "x: " + _x + " y: " + _y + " width: " + _width + " height: "
				+ _height;
	}

	/**
	 * Edges are inclusive, so rects that only touch count as overlapping.
	 */
	public boolean intersects(Rect r) {
		return (_y <= r._y + r._height) && (r._y <= _y + _height)
				&& (_x <= r._x + r._width) && (r._x <= _x + _width);
	}

	public static Rect union(Rect r1, Rect r2) {
		int x = Math.min(r1.getX(), r2.getX());
		int width = Math.max(r1.getX() - x + r1.getWidth(), r2.getX() - x
				+ r2.getWidth());
		int y = Math.min(r1.getY(), r2.getY());
		int height = Math.max(r1.getY() - y + r1.getHeight(), r2.getY() - y
				+ r2.getHeight());

		return new Rect(x, y, width, height);
	}

	/**
	 * Moves by (x, y) and returns the area swept by the move, covering both the old and new
	 * positions; for example, at x 10 with width 5, modXY(-3, 0) returns x 7 with width 8.
	 */
	public Rect modXY(int x, int y) {
		int oldX = _x, oldY = _y;

		if (x < 0) {
			oldX += x;
		}
		if (y < 0) {
			oldY += y;
		}

		_x += x;
		_y += y;

		return new Rect(
			oldX,
			oldY,
			_width + Math.abs(x),
			_height + Math.abs(y)
			);
	}
}
