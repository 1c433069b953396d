package com.taldatec.destructoland;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class DestructolandMIDlet extends MIDlet
{
	StartPage _d;

	public DestructolandMIDlet()
	{
		_d = new StartPage(this);
	}


	public void startApp()
	{
		Display.getDisplay(this).setCurrent(_d);
	}

	public void destroyApp(boolean unconditional)
	{
		_d.handleExit();
	}

	public void pauseApp()
	{
		_d.handleExit();
	}
}
