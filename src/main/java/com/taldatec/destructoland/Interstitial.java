/*
 * Shows a message on a green screen for TIMER_DELAY ms, after which a one-shot timer task hands
 * the display to the Displayable it was given, such as the game canvas for the next round. The
 * Quit command cancels the timer and goes to the start page instead.
 */
package com.taldatec.destructoland;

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

public class Interstitial extends Canvas implements CommandListener {

	private static int TIMER_DELAY = 600;

	MIDlet _midlet;

	Display _display;

	Displayable _displayable;

	Timer _timer;

	Command _exit;

	String _message;

	int _width, _height;

	public Interstitial(MIDlet midlet, Displayable displayable, String message) {
		_midlet = midlet;
		_display = Display.getDisplay(midlet);
		_displayable = displayable;
		_message = message;
		_width = getWidth();
		_height = getHeight();

		_exit = new Command("Quit", Command.EXIT, 2);
		_timer = new Timer();
		setCommandListener(this);
		addCommand(_exit);

		// This is a single-shot schedule with no period, so the handoff happens once.
		_timer.schedule(new InterstitialTask(this), TIMER_DELAY);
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

	public void paint(Graphics g) {
		g.setColor(0, 102, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(Font.getDefaultFont());
		g.setColor(255, 255, 255);
		// The message's top edge sits at the vertical centre, and HCENTER centres it horizontally
		// on the given x.
		g.drawString(_message, _width / 2, _height / 2, Graphics.HCENTER
				| Graphics.TOP);
	}

	/**
	 * Empty override, so key presses are ignored while the message is shown.
	 */
	public void keyPressed(int i) {
	}

	private static class InterstitialTask extends TimerTask {
		Interstitial _interstitial;

		public InterstitialTask(Interstitial i) {
			_interstitial = i;
		}

		public void run() {
			// If Quit was chosen first, the cancelled timer never runs this.
			_interstitial._display.setCurrent(_interstitial._displayable);
		}
	}
}
