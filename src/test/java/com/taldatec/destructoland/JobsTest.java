/*
 * Drives the whole game inside MicroEmulator through the Phone helpers, each test booting a fresh
 * MIDlet and moving between the start page, the round interstitial and the game canvas by calling
 * commandAction directly. The game changes state on its own thread, so checks poll with waitUntil
 * rather than asserting at once. Assertions read the canvas's package-level fields (_dragon,
 * _board, _score, _timer) and Score's private counters through reflection. What is drawn is
 * checked by painting a screen into an off-screen Image and sampling single pixels.
 */
package com.taldatec.destructoland;

import static com.taldatec.destructoland.Phone.*;
import static org.junit.Assert.*;

import com.taldatec.destructoland.sprite.Dragon;
import com.taldatec.destructoland.sprite.Generator;
import com.taldatec.destructoland.sprite.Robot;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test for each job in JOBS.md, on the game as MicroEmulator runs it. */
public class JobsTest {

	/**
	 * getRGB returns ARGB, so masking with 0xFFFFFF drops the alpha byte and lets tests compare
	 * plain RGB constants.
	 */
	private static int pixel(Image i, int x, int y) {
		int[] rgb = new int[1];
		i.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void launchShowsStartPageWithHomepage() throws Exception {
		StartPage page = (StartPage) waitFor(start(), StartPage.class);
		// The headless emulator has no window to read, so the page is painted into an image of its
		// own size.
		Image screen = Image.createImage(page.getWidth(), page.getHeight());
		page.paint(screen.getGraphics());
		assertEquals(0x006600, pixel(screen, 0, 0));
		// the white /homepage.png in the middle
		assertEquals(0xFFFFFF, pixel(screen, page.getWidth() / 2, page.getHeight() / 2));
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		MIDlet midlet = start();
		StartPage page = (StartPage) waitFor(midlet, StartPage.class);
		// Invokes the exit command as a menu selection would, with the page as the source.
		page.commandAction(page._exit, page);
		// The MIDlet counts as ended once the bridge no longer holds a context for it.
		waitUntil(() -> MIDletBridge.getMIDletContext(midlet) == null);
	}

	@Test
	public void startShowsRoundOneThenTheGame() throws Exception {
		MIDlet midlet = start();
		StartPage page = (StartPage) waitFor(midlet, StartPage.class);
		page.commandAction(page._start, page);
		// The round message appears first, and the game canvas follows with no further input.
		assertEquals("ROUND 1", ((Interstitial) waitFor(midlet, Interstitial.class))._message);
		Destructoland game = (Destructoland) waitFor(midlet, Destructoland.class);
		assertEquals(3, scoreField(game._score, "_lives"));
		assertEquals(0, scoreField(game._score, "_score"));
		// The dragon starts horizontally centred, e.g. a 176-wide screen and a 40-wide dragon give
		// x 68.
		assertEquals((game.getWidth() - game._dragon.getWidth()) / 2, game._dragon.getX());

		Image screen = Image.createImage(game.getWidth(), game.getHeight());
		game.paint(screen.getGraphics());
		// The top row belongs to the score bar; the next check samples the first row below it,
		// inside the board.
		assertEquals(0x000000, pixel(screen, game.getWidth() / 2, 1));
		assertEquals(0xD0B47E, pixel(screen, game._board.getX() + 80, game._score.getHeight()));
		// A point inside the dragon sprite, checking that it is drawn over the board.
		assertEquals(0x009900, pixel(screen, game._dragon.getX() + 5, game._dragon.getY() + 30));
	}

	@Test
	public void arrowsMoveTheDragonAndSlideTheBoard() throws Exception {
		Destructoland game = startGame();
		Dragon dragon = game._dragon;
		int middle = dragon.getX(), y = dragon.getY(), boardX = game._board.getX();

		// While the board can still slide, holding LEFT only turns the dragon and moves the board,
		// so the dragon's x stays at the middle.
		press(game, Canvas.LEFT);
		waitUntil(() -> !dragon.isFacingRight() && game._board.getX() > boardX);
		assertEquals(middle, dragon.getX());
		// Holding the key raises the step from 2 to 4; once the board reaches x 0 the dragon
		// itself walks left.
		waitUntil(() -> dragon.getMovement() == 4);
		waitUntil(() -> game._board.getX() == 0 && dragon.getX() < middle);
		release(game, Canvas.LEFT);
		waitUntil(() -> dragon.getMovement() == 2);

		int x = dragon.getX();
		tap(game, Canvas.RIGHT);
		// A single tap is one step of 2 pixels, in either axis.
		waitUntil(() -> dragon.isFacingRight() && dragon.getX() == x + 2);
		tap(game, Canvas.UP);
		waitUntil(() -> dragon.getY() == y - 2);
		tap(game, Canvas.DOWN);
		waitUntil(() -> dragon.getY() == y);
		// With the board at its left edge, the taps moved only the dragon.
		assertEquals(0, game._board.getX());
	}

	/** Puts the dragon just left of the generator, facing it, and fires. */
	private static void burn(Destructoland game, Generator g) throws Exception {
		Dragon dragon = game._dragon;
		// Waits for any earlier flame to end, so the FIRE tap starts a new one.
		waitUntil(() -> !dragon.isFireOn());
		// modXY takes offsets, so subtracting the current position puts the dragon's right edge
		// one pixel left of the generator and its top 12 above the generator's top.
		dragon.modXY(g.getX() - dragon.getWidth() - 1 - dragon.getX(), g.getY() - 12 - dragon.getY());
		tap(game, Canvas.FIRE);
		// A burnt generator is removed from the board's list.
		waitUntil(() -> !game._board._generators.contains(g));
	}

	@Test
	public void fireBurnsAGenerator() throws Exception {
		Destructoland game = startGame();
		burn(game, (Generator) game._board._generators.lastElement());
		assertEquals(1000, scoreField(game._score, "_score"));
	}

	@Test
	public void robotsWalkToTheDragonAndKillIt() throws Exception {
		Destructoland game = startGame();
		Board board = game._board;
		Dragon dragon = game._dragon;
		// Waits until both robots exist before picking the first.
		waitUntil(() -> board._robots.size() == 2);
		Robot robot = (Robot) board._robots.firstElement();
		int x = robot.getX();
		// Confirms the robot is walking before the dragon is placed beside it.
		waitUntil(() -> robot.getX() > x);

		// just beside the robot, away from its generator
		dragon.modXY(robot.getX() + robot.getWidth() + 2 - dragon.getX(), robot.getY() - dragon.getY());
		// The death runs in order: dead, then flipped, then replaced by a new Dragon with a new
		// Board.
		waitUntil(dragon::isDead);
		waitUntil(dragon::isFlipped);
		waitUntil(() -> game._dragon != dragon);
		assertEquals(2, scoreField(game._score, "_lives"));
		assertNotSame(board, game._board);
	}

	@Test
	public void losingTheLastLifeGoesBackToStartPage() throws Exception {
		Destructoland game = startGame();
		// Three deaths use up the three starting lives.
		for (int lives = 3; lives > 0; lives--) {
			Dragon dragon = game._dragon;
			Generator g = (Generator) game._board._generators.firstElement();
			// Puts the dragon on the generator's own position.
			dragon.modXY(g.getX() - dragon.getX(), g.getY() - dragon.getY());
			waitUntil(dragon::isDead);
			// No robots exist yet, so the death can only have come from the generator.
			assertTrue("killed by the generator", game._board._robots.isEmpty());
			// After a death either a fresh dragon appears, or on the last life the score reports
			// game over.
			waitUntil(() -> game._dragon != dragon || game._score.gameOver());
		}
		assertTrue(game._score.gameOver());
		waitFor(game._midlet, StartPage.class);
		// The pause gives any late restart time to happen. A cancelled java.util.Timer throws
		// IllegalStateException on schedule.
		Thread.sleep(500);
		// the game's timer stays stopped
		assertThrows(IllegalStateException.class, () -> game._timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void burningBothGeneratorsStartsRoundTwo() throws Exception {
		Destructoland game = startGame();
		// firstElement each time because burn removes the burnt generator from the list.
		burn(game, (Generator) game._board._generators.firstElement());
		burn(game, (Generator) game._board._generators.firstElement());
		assertEquals("ROUND 2", ((Interstitial) waitFor(game._midlet, Interstitial.class))._message);
		// Round two is ready once the canvas is current again with two new generators.
		waitUntil(() -> current(game._midlet) == game && game._board._generators.size() == 2);
		// Two burnt generators at 1000 each.
		assertEquals(2000, scoreField(game._score, "_score"));
	}

	@Test
	public void quitGoesBackToStartPageAndStaysThere() throws Exception {
		MIDlet midlet = start();
		StartPage page = (StartPage) waitFor(midlet, StartPage.class);
		page.commandAction(page._start, page);
		Interstitial round = (Interstitial) waitFor(midlet, Interstitial.class);
		// Exit on the interstitial leads back to the start page instead of the game.
		round.commandAction(round._exit, round);
		page = (StartPage) waitFor(midlet, StartPage.class);
		// Waits 1.5 s to show no later screen change replaces the start page.
		Thread.sleep(1500);
		assertSame(page, current(midlet));

		page.commandAction(page._start, page);
		Destructoland game = (Destructoland) waitFor(midlet, Destructoland.class);
		// Exit from inside the running game also returns to the start page.
		game.commandAction(game._exit, game);
		waitFor(midlet, StartPage.class);
	}
}
