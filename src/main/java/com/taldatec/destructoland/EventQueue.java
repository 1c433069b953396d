package com.taldatec.destructoland;

import java.util.Vector;

/**
 * Synchronized first-in, first-out queue of key events built on Vector; deQueue returns null when
 * the queue is empty.
 */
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
		// The scan runs from the end so that removals do not shift the indices still to be
		// checked.
		for (int i = size() - 1; i >= 0; i--) {
			Event e = (Event) elementAt(i);
			if (e.getGameAction() == gameAction) {
				removeElementAt(i);
			}
		}
	}
}
