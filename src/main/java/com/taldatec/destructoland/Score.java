/*
 * Score bar along the top: a black strip showing one small green head per remaining life from the
 * left, with the score right-aligned. Its height is one line of the given font.
 */
package com.taldatec.destructoland;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Score extends Rect {

	private int _score;
	private int _lives;

	private Font _font;

	public Score(int lives, int x, int y, int width, Font f) {
		super(x, y, width, f.getHeight());
		_score = 0;
		_lives = lives;
		_font = f;
	}

	public void draw(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(_x, _y, _width, _height);

		// Each life icon is drawn from filled rects, 7 pixels apart, starting at the screen's left
		// edge rather than _x.
		for (int i = 0, x = 0; i < _lives; i++, x += 7) {
			g.setColor(51, 204, 51);
			g.fillRect(x + 1, _y + 4, 3, 1);
			g.fillRect(x, _y + 5, 5, 6);
			g.setColor(0, 0, 0);
			g.fillRect(x + 1, _y + 6, 1, 1);
			g.fillRect(x + 3, _y + 6, 1, 1);
			g.fillRect(x + 1, _y + 8, 3, 1);
		}

		g.setFont(_font);
		g.setColor(255, 255, 255);
		g.drawString(_score+"", _width, _y, Graphics.TOP | Graphics.RIGHT);
	}

	public int getHeight() {
		return _height;
	}

	public void addToScore(int score) {
		_score += score;
	}

	public void loseLife() {
		_lives--;
	}

	public boolean gameOver() {
		// Game over means exactly zero lives, which the game checks after each loseLife.
		return _lives == 0;
	}
}
