/*
 * Checks the building blocks the jobs rely on: Rect geometry, EventQueue filtering, the board's
 * sliding limits, the dragon's flame, and the dragon's bounds in a running game. Most of the tests
 * build objects directly with no emulator; only the last one starts the game through
 * Phone.startGame.
 */
package com.taldatec.destructoland;

import static com.taldatec.destructoland.Phone.*;
import static org.junit.Assert.*;

import com.taldatec.destructoland.sprite.Dragon;
import com.taldatec.destructoland.sprite.Generator;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest {

	@Test
	public void rectIntersectsUnionAndModXY() {
		Rect r = new Rect(0, 0, 10, 10);
		// Rects that meet only at the corner point (10,10) still intersect, so edges count as
		// inclusive.
		assertTrue(r.intersects(new Rect(10, 10, 5, 5)));
		assertTrue(new Rect(10, 10, 5, 5).intersects(r));
		// x 11 lies past the right edge at 10; y -6 with height 5 ends at -1, one short of the top
		// at 0.
		assertFalse(r.intersects(new Rect(11, 0, 5, 5)));
		assertFalse(r.intersects(new Rect(0, -6, 5, 5)));
		// The union spans x -5 to 10 (width 15) and y 0 to 25 (height 25).
		assertEquals("x: -5 y: 0 width: 15 height: 25",
			Rect.union(r, new Rect(-5, 20, 5, 5)).toString());
		// modXY moves r and returns the area swept: x from 0..10 and -3..7 gives -3, width 13; y
		// from 0..10 and 4..14 gives 0, height 14.
		Rect swept = r.modXY(-3, 4);
		assertEquals("x: -3 y: 4 width: 10 height: 10", r.toString());
		assertEquals("x: -3 y: 0 width: 13 height: 14", swept.toString());
	}

	@Test
	public void removeGameActionRemovesEveryEventOfThatAction() {
		EventQueue q = new EventQueue();
		q.enQueue(new Event(Event.KEY_PRESS, Canvas.LEFT));
		q.enQueue(new Event(Event.KEY_PRESS, Canvas.LEFT));
		q.enQueue(new Event(Event.KEY_PRESS, Canvas.FIRE));
		q.enQueue(new Event(Event.KEY_RELEASE, Canvas.LEFT));
		// Presses and the release of LEFT all go, leaving only FIRE.
		q.removeGameAction(Canvas.LEFT);
		assertEquals(Canvas.FIRE, q.deQueue().getGameAction());
		assertNull(q.deQueue());
	}

	@Test
	public void boardSlidesUpToItsEdges() {
		Board board = new Board(new Rect(0, 15, 176, 161));
		Generator g = (Generator) board._generators.firstElement();
		int x = g.getX();
		// A 300-wide board starts centred on a 176-wide area: (176 - 300) / 2 = -62.
		assertEquals(-62, board.getX());
		// slide returns the distance actually moved, clamped at the edges: +62 reaches x 0, and
		// the next 4 moves nothing.
		assertEquals(62, board.slide(100));
		assertEquals(0, board.slide(4));
		assertEquals(-124, board.slide(-500));
		assertEquals(176 - 300, board.getX());
		// Generators move with the board, a net shift of -62 from the start.
		assertEquals(x - 62, g.getX());
	}

	@Test
	public void flameIsOnTheSideTheDragonFaces() {
		Dragon d = new Dragon(50, 50);
		EventQueue q = new EventQueue();
		d.toggleMouth();
		// Opening the mouth lights the flame on the next update.
		d.update(q);
		assertTrue(d.isFireOn());
		Rect right = d.getFlameRect();
		d.toggleDirection();
		Rect left = d.getFlameRect();
		assertTrue(right.getX() + right.getWidth() > d.getX() + d.getWidth());
		assertTrue(left.getX() < d.getX());
		// The flame sticks out by the same amount on whichever side the dragon faces.
		assertEquals(d.getX() + d.getWidth() - right.getX(), left.getX() + left.getWidth() - d.getX());
		d.update(q);
		d.update(q);
		assertTrue(d.isFireOn());
		d.update(q);
		// The flame lasts three updates and goes out on the fourth.
		assertFalse(d.isFireOn());
		d.update(q);
		assertFalse("the mouth is closed", d.isFireOn());
	}

	/**
	 * Holds a key until the dragon reaches the edge. It stays 500 ms more to show further steps
	 * are clamped, then releases and waits for the step to drop back to 2.
	 */
	private static void hold(Destructoland game, int gameAction, Callable<Boolean> atEdge) throws Exception {
		press(game, gameAction);
		waitUntil(atEdge);
		Thread.sleep(500);
		assertTrue(atEdge.call());
		release(game, gameAction);
		waitUntil(() -> game._dragon.getMovement() == 2);
	}

	@Test
	public void dragonStaysBelowTheScoreBarAndInsideTheScreen() throws Exception {
		Destructoland game = startGame();
		Dragon dragon = game._dragon;
		int middle = dragon.getX();
		int right = game.getWidth() - dragon.getWidth();
		int bottom = game.getHeight() - dragon.getHeight();

		// the board slides to its edge and the dragon takes the rest of the step
		game._board.slide(-500);
		// The board ends one pixel from its right limit, at x -123. The 2-pixel step then moves
		// the board 1 to -124, and the dragon takes the remaining 1.
		game._board.slide(1);
		tap(game, Canvas.RIGHT);
		waitUntil(() -> dragon.getX() != middle);
		assertEquals(middle + 1, dragon.getX());

		// along the top row, clear of the generators
		dragon.modXY(0, game._score.getHeight() + 3 - dragon.getY());
		hold(game, Canvas.UP, () -> dragon.getY() == game._score.getHeight());
		// With the board at its right limit, RIGHT moves the dragon itself toward the screen edge.
		dragon.modXY(right - 3 - dragon.getX(), 0);
		hold(game, Canvas.RIGHT, () -> dragon.getX() == right);
		// Sliding to x 0 puts the board at its left limit, so LEFT also moves the dragon rather
		// than the board.
		game._board.slide(500);
		dragon.modXY(3 - dragon.getX(), 0);
		hold(game, Canvas.LEFT, () -> dragon.getX() == 0);
		dragon.modXY(0, bottom - 3 - dragon.getY());
		hold(game, Canvas.DOWN, () -> dragon.getY() == bottom);
	}
}
