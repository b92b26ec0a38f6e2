package com.raldaro.toad.generator.create.scriptBuilder;

/**
 * Where an attribute's text sits in a generated script: offset and length in characters.
 */
public class AttributeScriptPosition {

	private final int offset;
	private final int length;

	/**
	 * Offset and length are kept as given, with no check against the length of the script.
	 */
	public AttributeScriptPosition(int offset, int length) {
		this.offset = offset;
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

}
