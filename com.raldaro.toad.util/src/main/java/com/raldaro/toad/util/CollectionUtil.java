/*
 * Null-tolerant helpers that turn arrays and collections into joined strings, lists and typed
 * arrays. A null input gives an empty string, an empty list or a zero-length array.
 */
package com.raldaro.toad.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class CollectionUtil {

	private CollectionUtil() {
	}

	/**
	 * The items' texts joined by the separator; null gives the empty string.
	 */
	public static String toString(String separator, Collection<?> items) {
		// String.valueOf turns null items into "null", so a and null joined by ", " give "a,
		// null".
		return items == null ? "" : items.stream().map(String::valueOf).collect(Collectors.joining(separator));
	}

	public static String toString(String separator, Object[] items) {
		return items == null ? "" : toString(separator, Arrays.asList(items));
	}

	/**
	 * A modifiable list of the items.
	 */
	@SafeVarargs
	public static <T> List<T> arrayToList(T... items) {
		return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
	}

	@SafeVarargs
	public static <T> List<T> arrayToUnmodifiableList(T... items) {
		return Collections.unmodifiableList(arrayToList(items));
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] collectionToArray(Collection<? extends T> items, Class<T> type) {
		// Array.newInstance makes an array of the given runtime type, so the result is a real T[].
		// Sizing it exactly lets toArray fill it in place.
		T[] array = (T[]) Array.newInstance(type, items == null ? 0 : items.size());
		return items == null ? array : items.toArray(array);
	}
}
