/*
 * Immutable record of one key press or release, carrying the canvas game action it maps to.
 */
package com.taldatec.destructoland;

public class Event {
	public static final int KEY_PRESS = 0;
	public static final int KEY_RELEASE = 1;
	private int _type;
	private int _gameAction;

	public Event(int type, int gameAction) {
		_type = type;
		_gameAction = gameAction;
	}

	public int getType() {
		return _type;
	}

	public int getGameAction() {
		return _gameAction;
	}
}
