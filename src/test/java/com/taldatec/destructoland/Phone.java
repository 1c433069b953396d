/*
 * Boots DestructolandMIDlet in MicroEmulator with no window and gives tests helpers to reach
 * screens, poll for state, send keys and read Score's private counters. start must run first; the
 * other helpers take its MIDlet or the game canvas it leads to. Every wait goes through waitUntil,
 * which fails the test after 20 seconds.
 */
package com.taldatec.destructoland;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import static org.junit.Assert.assertTrue;

/**
 * Runs DestructolandMIDlet in MicroEmulator with no window,
 * as org.microemu.app.Headless does.
 */
class Phone {
	static MIDlet start() throws Exception {
		// Supplies the emulator with a no-UI display component and J2SE input, display and fonts.
		// Resources load through the current MIDlet's class, so they come from the test classpath.
		EmulatorContext context = new EmulatorContext() {
			DisplayComponent _displayComponent = new NoUiDisplayComponent();
			InputMethod _inputMethod = new J2SEInputMethod();
			DeviceDisplay _deviceDisplay = new J2SEDeviceDisplay(this);
			FontManager _fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return _displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return _inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return _deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return _fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			// Returning false means no platform request is carried out.
			public boolean platformRequest(String url) {
				return false;
			}
		};
		Common common = new Common(context);
		ArrayList params = new ArrayList();
		// The system class loader loads the MIDlet, so the screens it creates are the same classes
		// the tests cast to.
		params.add("--appclassloader");
		params.add("system");
		params.add(DestructolandMIDlet.class.getName());
		common.initParams(params, new DeviceEntry("Default device", null,
			"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		// Starts the MIDlet; afterwards the bridge's current MIDlet is the new instance.
		common.initMIDlet(true);
		return MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the game and waits for its canvas, past "ROUND 1". */
	static Destructoland startGame() throws Exception {
		MIDlet midlet = start();
		// startGame returns once the canvas is current, after the round interstitial has passed.
		StartPage page = (StartPage) waitFor(midlet, StartPage.class);
		page.commandAction(page._start, page);
		return (Destructoland) waitFor(midlet, Destructoland.class);
	}

	static Displayable current(MIDlet midlet) {
		return Display.getDisplay(midlet).getCurrent();
	}

	static Displayable waitFor(MIDlet midlet, Class screen) throws Exception {
		// Polls until the current displayable is of the class, then reads it again to return it.
		waitUntil(() -> screen.isInstance(current(midlet)));
		return current(midlet);
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms. An exception from the condition ends the wait at once.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	static void press(Destructoland game, int gameAction) {
		// keyPressed takes key codes, so the game action is mapped through the canvas's own
		// getKeyCode.
		game.keyPressed(game.getKeyCode(gameAction));
	}

	static void release(Destructoland game, int gameAction) {
		game.keyReleased(game.getKeyCode(gameAction));
	}

	/** Presses and releases a key so that one tick takes both. */
	static void tap(Destructoland game, int gameAction) {
		// Both events are enqueued while holding the queue's monitor, so code locking the same
		// queue sees neither or both.
		synchronized (game._queue) {
			press(game, gameAction);
			release(game, gameAction);
		}
	}

	static int scoreField(Score s, String name) throws Exception {
		// The fields are private to Score, so reflection is needed; getInt requires an int field.
		java.lang.reflect.Field f = Score.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(s);
	}
}
