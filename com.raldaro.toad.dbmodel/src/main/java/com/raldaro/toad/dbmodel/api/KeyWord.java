package com.raldaro.toad.dbmodel.api;

/**
 * A keyword of a generated script. Equality is identity, so each instance keeps its own script
 * position even when two keywords read the same.
 */
public class KeyWord {
	/**
	 * Equality is left to Object, so two keywords with the same name and value are still distinct.
	 */
	private final String name;
	private final String value;

	public KeyWord(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * The text written into the script.
	 */
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Gives the name, not the value. Script text comes from getValue.
		return name;
	}
}
