/*
 * Runs one round of play on a canvas. Key presses and releases are queued on the UI thread and
 * drained by a timer task every TIMER_PERIOD ms, which moves the dragon, updates the board and
 * repaints only the accumulated invalidated rect. The play area sits below the score bar. reset
 * rebuilds the queue, board and dragon and restarts the timer, both at construction and each time
 * the canvas is shown. Clearing all generators moves to an interstitial for the next round; losing
 * the dragon costs a life, and losing the last one returns to the start page.
 */
package com.taldatec.destructoland;

import com.taldatec.destructoland.sprite.Dragon;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Destructoland extends Canvas implements CommandListener {
	private static int TIMER_DELAY = 200;
	private static int TIMER_PERIOD = 200;

	MIDlet _midlet;
	Display _display;
	Timer _timer;
	int _round;
	Board _board;
	Score _score;
	Dragon _dragon;
	Command _exit;
	int _width, _height;
	Rect _bgRect;
	Rect _invalidated;
	EventQueue _queue;

	/**
	 * Width and height are read once here and used for all later layout.
	 */
	public Destructoland(MIDlet midlet, int round) {
		_midlet = midlet;
		_display = Display.getDisplay(midlet);
		_timer = new Timer();
		_round = round;
		_width = getWidth();
		_height = getHeight();

		_exit = new Command("Quit", Command.EXIT, 1);
		setCommandListener(this);
		addCommand(_exit);

		// The score bar starts with 3 lives and spans the full width at the top, one font line
		// tall.
		_score = new Score(
			3,
			0,
			0,
			getWidth(),
			Font.getDefaultFont()
		);

		reset(false);
	}

	private void reset(boolean resume) {
		_queue = new EventQueue();
		// The background rect is everything below the score bar.
		_bgRect = new Rect(
			0,
			_score.getHeight(),
			_width,
			_height - _score.getHeight()
		);
		_board = new Board(_bgRect);

		_dragon = new Dragon(0, 0);
		// The dragon is created at the origin and then shifted into place, because its size is
		// only known after construction.
		_dragon.modXY(
			getDragonCenterX(),
			(_height - _dragon.getHeight()) / 2
		);

		// A cancelled Timer cannot schedule again, so a fresh one replaces it before rescheduling.
		if (resume) {
			_timer.cancel();
			_timer = new Timer();
		}

		_timer.schedule(
			new DestructolandTask(this),
			TIMER_DELAY,
			TIMER_PERIOD
		);
	}

	private int getDragonCenterX() {
		return (_width - _dragon.getWidth()) / 2;
	}

	public void handleExit() {
		_timer.cancel();
	}

	public void commandAction(Command c, Displayable d) {
		if (c.equals(_exit)) {
			handleExit();
			_display.setCurrent(new StartPage(_midlet));
		}
	}

	/**
	 * Being shown again, for example when an interstitial hands the display back, restarts play on
	 * a fresh board and timer.
	 */
	protected void showNotify() {
		reset(true);
	}

	/**
	 * The clip becomes a Rect so that each part is drawn only if it overlaps the area being
	 * repainted.
	 */
	public void paint(Graphics g) {
		Rect clip = new Rect(
			g.getClipX(),
			g.getClipY(),
			g.getClipWidth(),
			g.getClipHeight()
		);
		if (clip.intersects(_score)) {
			_score.draw(g);
		}
		_board.draw(g, clip);
		if (clip.intersects(_dragon)) {
			_dragon.draw(g);
		}
	}

	/**
	 * Keys are only queued here; the timer task applies them, so game updates happen on the timer
	 * thread.
	 */
	public void keyPressed(int i) {
		_queue.enQueue(new Event(Event.KEY_PRESS, getGameAction(i)));
	}

	public void keyReleased(int i) {
		_queue.enQueue(new Event(Event.KEY_RELEASE, getGameAction(i)));
	}

	private void onGameAction(int gameAction) {
		switch (gameAction) {
		case UP:
			onUp();
			_dragon.setGameAction(gameAction);
			break;

		case DOWN:
			onDown();
			_dragon.setGameAction(gameAction);
			break;

		case LEFT:
			onLeft();
			_dragon.setGameAction(gameAction);
			break;

		case RIGHT:
			onRight();
			_dragon.setGameAction(gameAction);
			break;

		// Fire toggles the mouth but, unlike the moves, does not set the dragon's game action.
		case FIRE:
			onFire();
			break;
		}
	}

	private void onFire() {
		updateDragonInvalidated();
		_dragon.toggleMouth();
	}

	private void onLeft() {
		moveSideways(true);
	}

	private void onRight() {
		moveSideways(false);
	}

	/**
	 * The dragon first turns if needed, invalidating its old flame area. Its movement distance is
	 * then spent in two stages: first moving the dragon toward the screen centre, then sliding the
	 * board by whatever remains.
	 */
	private void moveSideways(boolean isLeft) {
		_dragon.toggleArm();
		if ((_dragon.isFacingRight() && isLeft) ||
			(!_dragon.isFacingRight() && !isLeft)
		) {
			updateInvalidated(_dragon.getFlameRect());
			_dragon.toggleDirection();
		}
		Rect dragonRect = null;
		int distance = _dragon.getMovement();

		// first we move dragon without sliding the board.
		// how far can the dragon move without sliding the board?
		// don't move dragon too close to side of screen if
		// there is room on the board to slide
		int offsetDragonPos = maybeNegative(
			isLeft,
			getDragonCenterX() - _dragon.getX()
		);
		// This is positive only when the dragon is on the far side of centre from its direction of
		// travel. For example, with centre 100, a dragon at 80 moving right gives 20, so a
		// movement of 30 moves the dragon 20 and leaves 10 for the board.
		if (offsetDragonPos > 0) {
			int dragonDistance = Math.min(distance, offsetDragonPos);
			distance -= dragonDistance;
			dragonRect = _dragon.modXY(
				maybeNegative(isLeft, dragonDistance),
				0
			);
		}

		// second, slide the board.
		// how far can the board slide?
		if (distance > 0) {
			// The board slides opposite to the dragon's direction. If the clamped slide falls
			// short, the remainder moves the dragon toward the screen edge, capped by its gap to
			// that edge.
			int boardOffset = _board.slide(maybeNegative(!isLeft, distance));
			// if the board can't slide the full distance,
			// need to adjust to the edge of the screen
			if (Math.abs(boardOffset) < Math.abs(distance)) {
				int edge = (isLeft ?
					_dragon.getX() :
					_width - (_dragon.getX() + _dragon.getWidth())
				);
				dragonRect = _dragon.modXY(
					maybeNegative(isLeft, Math.min(edge, distance - Math.abs(boardOffset))),
					0
					);
			}
			// Any board slide moves every sprite, so the whole background is invalidated instead
			// of just the dragon.
			if (boardOffset != 0) {
				dragonRect = _bgRect;
			}
		}

		updateInvalidated(dragonRect);
	}

	private int maybeNegative(boolean isNegative, int i) {
		return isNegative ? -i : i;
	}

	/**
	 * Upward moves stop once the dragon's top is above the first row below the score bar, and each
	 * step is capped at the movement or at the gap to the bar. For example, bar height 10, y 15
	 * and movement 8 give max(-5, -8) = -5, ending at y 10.
	 */
	private void onUp() {
		_dragon.toggleArm();
		int playAreaTop = _score.getHeight() + 1;
		if (_dragon.getY() < playAreaTop) return;
		int dragonY = Math.max(
			_score.getHeight() - _dragon.getY(),
			-_dragon.getMovement()
		);
		updateInvalidated(_dragon.modXY(0, dragonY));
	}

	private void onDown() {
		_dragon.toggleArm();
		// Downward moves are capped by the gap to the canvas bottom.
		if (_dragon.getY() + _dragon.getHeight() > _height - 1) return;
		int dragonY = Math.min(
			_height - (_dragon.getY() + _dragon.getHeight()),
			_dragon.getMovement()
		);
		updateInvalidated(_dragon.modXY(0, dragonY));
	}

	/**
	 * Updates the invalidated rect
	 */
	public void updateInvalidated(Rect r) {
		// Null rects are ignored; otherwise the region grows to the bounding box of everything
		// invalidated since the last repaint.
		if (r != null) {
			_invalidated = (_invalidated == null ? r: Rect.union(_invalidated, r));
		}
	}

	private void updateDragonInvalidated() {
		// With fire on, the flame area is included so that toggling the mouth both clears and
		// draws it.
		Rect invalidated = _dragon;
		if (_dragon.isFireOn()) {
			invalidated = Rect.union(_dragon, _dragon.getFlameRect());
		}
		updateInvalidated(invalidated);
	}

	private void repaint(Rect r) {
		repaint(r._x, r._y, r._width, r._height);

	}
	private class DestructolandTask extends TimerTask {
		Destructoland _destructo;

		public DestructolandTask(Destructoland d) {
			_destructo = d;
		}

		public void run() {
			// Each tick drains the queue fully unless the dragon dies. A release clears the
			// dragon's action and drops any still-queued events for the same action.
			while ( !_dragon.isDead() && !_queue.isEmpty() ) {

				Event e = _queue.deQueue();
				switch (e.getType()) {
				case Event.KEY_PRESS:
					onGameAction(e.getGameAction());
					break;
				case Event.KEY_RELEASE:
					_dragon.setGameAction(-1);
					_queue.removeGameAction(e.getGameAction());
					break;
				}
			}

			// The dragon is updated before the board, so collisions use its new position.
			updateInvalidated(_dragon.update(_queue));
			_board.update(_destructo, _dragon, _score);

			// handleExit cancels this timer; the interstitial then shows this same canvas again,
			// and its showNotify resets play with a new board.
			if ( _board.isFinished() ) {
				handleExit();
				_round++;
				_display.setCurrent(
					new Interstitial(
						_midlet,
						_destructo,
						"ROUND " + _round
					)
				);
			}

			// When the dragon is gone a life is lost. Game over returns to the start page;
			// otherwise the score bar and play area are repainted in full after the reset.
			if ( _dragon.isGone() ) {
				_score.loseLife();
				if ( _score.gameOver() ) {
					commandAction(_exit, null);
					return;
				}
				_invalidated = Rect.union(_score, _bgRect);
				reset(true);
			}

			if ( _dragon.isGone() ) {
				_score.loseLife();
				if ( _score.gameOver() ) {
					commandAction(_exit, null);
				}
				_invalidated = Rect.union(_score, _bgRect);
				System.err.println("reset");
				reset(true);
			}

			if(_invalidated != null) {
				repaint(_invalidated);
			}
			// The region is cleared after each tick so the next repaint covers only new changes.
			_invalidated = null;
		}
	}
}
