/*
 * Title screen that paints a green background with a centred image and offers Start and Exit
 * commands. Start builds a round-1 game canvas and shows it behind a "ROUND 1" interstitial; Exit
 * tells the MIDlet to finish.
 */
package com.taldatec.destructoland;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class StartPage extends Canvas implements CommandListener {
	MIDlet _midlet;
	Display _display;
	Command _start;
	Command _exit;
	int _width, _height;

	public StartPage(MIDlet midlet) {
		_midlet = midlet;
		_display = Display.getDisplay(midlet);
		_width = getWidth();
		_height = getHeight();

		_start = new Command("Start", Command.OK, 1);
		_exit = new Command("Exit", Command.EXIT, 2);
		setCommandListener(this);
		addCommand(_start);
		addCommand(_exit);
	}

	/**
	 * Does nothing; the MIDlet calls it on pause and destroy.
	 */
	public void handleExit() {}

	public void commandAction(Command c, Displayable d) {
		if (c.equals(_start)) {
			_display.setCurrent(
				new Interstitial(
					_midlet,
					new Destructoland(_midlet, 1),
					"ROUND 1"
				)
			);
		} else if (c.equals(_exit)) {
			handleExit();
			_midlet.notifyDestroyed();
		}
	}

	public void paint(Graphics g) {
		g.setColor(0, 102, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		try {
			// The image is loaded on every paint; if loading fails, the error is printed and only
			// the green background shows.
			Image i = Image.createImage("/homepage.png");
			// The image is vertically centred by subtracting its height, and HCENTER centres it
			// horizontally on the given x.
			g.drawImage(i, _width/2, (_height - i.getHeight()) / 2,
				Graphics.HCENTER | Graphics.TOP);
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	public void keyPressed(int i) {
	}
}
