package com.raldaro.toad.util;

/**
 * Helpers for comparing objects.
 */
public final class Comparator {

	private Comparator() {
	}

	/**
	 * True when both are null or both are of exactly the same class.
	 */
	public static boolean areSameClass(Object a, Object b) {
		// Only the exact class counts, so an instance of a subclass differs from one of its
		// superclass.
		return a == null || b == null ? a == b : a.getClass() == b.getClass();
	}
}
