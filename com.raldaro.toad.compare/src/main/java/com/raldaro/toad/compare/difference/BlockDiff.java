package com.raldaro.toad.compare.difference;

/**
 * A run of deleted (source) or inserted (target) characters, as offset and length in its script.
 */
public class BlockDiff {

	public enum Operation {
		INSERT, DELETE
	}

	private final Operation operation;
	private final int offset;
	private final int length;

	/**
	 * Stored as given. The operation, offset and length are not checked against the script.
	 */
	public BlockDiff(Operation operation, int offset, int length) {
		this.operation = operation;
		this.offset = offset;
		this.length = length;
	}

	public Operation getOperation() {
		return operation;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}
}
