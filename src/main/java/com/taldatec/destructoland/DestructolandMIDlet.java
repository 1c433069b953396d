/*
 * Entry point that builds one StartPage in its constructor, shows it whenever the app starts, and
 * calls its handleExit on pause or destroy.
 */
package com.taldatec.destructoland;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class DestructolandMIDlet extends MIDlet
{
	StartPage _startPage;

	public DestructolandMIDlet()
	{
		_startPage = new StartPage(this);
	}


	public void startApp()
	{
		Display.getDisplay(this).setCurrent(_startPage);
	}

	public void destroyApp(boolean unconditional)
	{
		_startPage.handleExit();
	}

	public void pauseApp()
	{
		_startPage.handleExit();
	}
}
