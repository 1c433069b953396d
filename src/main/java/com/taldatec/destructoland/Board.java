/*
 * Holds the scrolling play field: ground tiles, two generators and the robots, all in screen
 * coordinates so that sliding the board shifts every sprite by the same offset. The owning canvas
 * calls draw with its clip rect, calls slide when the dragon moves sideways past the screen
 * centre, and calls update once per tick to resolve flame hits and contact deaths. The round is
 * over when no generators remain.
 */
package com.taldatec.destructoland;

import com.taldatec.destructoland.sprite.Dragon;
import com.taldatec.destructoland.sprite.Generator;
import com.taldatec.destructoland.sprite.Ground;
import com.taldatec.destructoland.sprite.Robot;
import com.taldatec.destructoland.sprite.Sprite;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Board extends Rect {
	private static int BOARD_WIDTH = 300;
	Vector _bgSprites;
	Vector _generators;
	Vector _robots;
	Rect _bgRect;

	/**
	 * The board is BOARD_WIDTH wide and centred horizontally on the background, taking its top and
	 * height from it; for example, a 240-wide screen gives x = 120 - 150 = -30.
	 */
	public Board(Rect bgRect) {
		super(
			bgRect.getWidth() / 2 - BOARD_WIDTH / 2,
			bgRect.getY(),
			BOARD_WIDTH,
			bgRect.getHeight()
		);
		_bgRect = bgRect;
		_robots = new Vector();
		_bgSprites = new Vector();
		_generators = new Vector();

		// Tiles are laid column by column, and the tile variant i cycles through 1 to 5 via (i %
		// 5) + 1, so 5 wraps back to 1.
		for (int i = 1, x = _x; x < _width; x += Ground.GROUND_WIDTH) {
			for(int y = _bgRect.getY(); y < _bgRect.getY() + _bgRect.getHeight(); y += Ground.GROUND_HEIGHT) {
				_bgSprites.addElement(new Ground(x, y, i));
				i = (i % 5) + 1;
			}
		}

		// One generator sits 10 pixels inside each side edge of the board, placed vertically at
		// half the background's bottom coordinate.
		_generators.addElement(new Generator(
			_x + 10,
			(_bgRect.getY() + _bgRect.getHeight()) / 2
		));

		_generators.addElement(new Generator(
			_x + BOARD_WIDTH - Generator.GENERATOR_WIDTH - 10,
			(_bgRect.getY() + _bgRect.getHeight()) / 2
		));
	}

	public void draw(Graphics g, Rect invalidated) {
		drawElements(g, _bgSprites.elements(), invalidated);
		drawElements(g, _generators.elements(), invalidated);
		drawElements(g, _robots.elements(), invalidated);
	}

	private void drawElements(Graphics g, Enumeration en, Rect invalidated) {
		while (en.hasMoreElements()) {
			Sprite s = (Sprite) en.nextElement();
			if (invalidated.intersects(s)) {
				s.draw(g);
			}
		}
	}

	/**
	 * Moves the board by the given offset
	 *
	 * @param offset
	 *            offset to slide board by
	 * @return how many pixels the board was actually moved
	 */
	public int slide(int offset) {
		int oldX = _x;
		_x += offset;
		// The offset is clamped so the board's left edge never moves right of the screen's left
		// edge and its right edge never moves left of the screen's right edge; with width 300 on a
		// 240 screen, _x stays within -60..0.
		if (_x > 0) {
			_x = 0;
		}
		if (_x + _width < _bgRect.getWidth()) {
			_x = _bgRect.getWidth() - _width;
		}
		// Only the clamped movement is applied to the sprites and returned, so the caller can tell
		// how much of the requested slide was absorbed.
		int x = _x - oldX;

		slideElements(_bgSprites.elements(), x);
		slideElements(_generators.elements(), x);
		slideElements(_robots.elements(), x);
		return x;
	}

	private void slideElements(Enumeration en, int offsetX) {
		while (en.hasMoreElements()) {
			Rect el = (Sprite) en.nextElement();
			el.setX(el.getX() + offsetX);
		}
	}

	public void update(Destructoland d, Dragon dragon, Score score) {
		for (Enumeration en = _robots.elements(); en.hasMoreElements();) {
			Robot robot = (Robot) en.nextElement();
			// A robot hit by the flame has already been scored and removed, so contact and
			// movement are skipped for it.
			if (dragonVersusSprite(d, dragon, score, robot, _robots)) {
				continue;
			}

			if (robot.intersects(dragon)) {
				dragon.die();
			}

			d.updateInvalidated(dragon);
			// Both the dragon's area and whatever area the robot's update returns are added to the
			// repaint region.
			d.updateInvalidated(robot.update(dragon));
		}

		for (Enumeration en = _generators.elements(); en.hasMoreElements();) {
			Generator g = (Generator) en.nextElement();
			if (dragonVersusSprite(d, dragon, score, g, _generators)) {
				continue;
			}

			if (g.intersects(dragon)) {
				dragon.die();
			}

			d.updateInvalidated(dragon);
			// Each generator's update is given the robot list.
			d.updateInvalidated(
				g.update(d, dragon, score, _robots)
			);
		}
	}

	private boolean dragonVersusSprite(
		Destructoland d,
		Dragon dragon,
		Score score,
		Sprite sprite,
		Vector sprites
	) {
		// A sprite is destroyed only while fire is on and it overlaps the flame rect. It is then
		// removed from the list passed in, and both its old area and the score bar are marked for
		// repaint.
		if (
			dragon.isFireOn() &&
			sprite.intersects(dragon.getFlameRect())
		) {
			score.addToScore(sprite.getScore());
			sprites.removeElement(sprite);
			d.updateInvalidated(sprite);
			d.updateInvalidated(score);
			return true;
		}

		return false;
	}

	public boolean isFinished() {
		return _generators.size() == 0;
	}
}
