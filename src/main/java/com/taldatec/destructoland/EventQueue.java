package com.taldatec.destructoland;

import java.util.Enumeration;
import java.util.Vector;

public class EventQueue extends Vector {
	public synchronized void enQueue(Event elem) {
		addElement(elem);
	}

	public synchronized Event deQueue() {
		Event retval = null;
		if (!isEmpty()) {
			retval = (Event) firstElement();

			removeElementAt(0);
		}

		return retval;
	}

	public synchronized void removeGameAction(int gameAction) {
		for (Enumeration en = elements(); en.hasMoreElements();) {
			Event e = (Event) en.nextElement();
			if (e.getGameAction() == gameAction) {
				removeElement(e);
			}
		}
	}
}
