/*
 * Holds a name and a value and joins them as they are, without escaping.
 */
package com.raldaro.toad.util.html;

/**
 * One CSS declaration, "name: value".
 */
public class CSSProperty {

	private final String name;
	private final String value;

	public CSSProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + ": " + value;
	}
}
