package com.raldaro.toad.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Thread-safe list of listeners: a listener is held once, and iteration works on a snapshot, so
 * listeners may add or remove listeners while being notified.
 */
public class ListenerList<L> implements Iterable<L> {

	private final CopyOnWriteArrayList<L> listeners = new CopyOnWriteArrayList<>();

	/**
	 * Adds the listener unless it is already in the list; null is ignored.
	 */
	public boolean add(L listener) {
		// addIfAbsent compares with equals, so two equal listeners count as one.
		return listener != null && listeners.addIfAbsent(listener);
	}

	public boolean remove(L listener) {
		return listeners.remove(listener);
	}

	public void clear() {
		listeners.clear();
	}

	public boolean isEmpty() {
		return listeners.isEmpty();
	}

	@Override
	public Iterator<L> iterator() {
		// The iterator is a snapshot and rejects remove(); use remove(L) instead.
		return listeners.iterator();
	}
}
