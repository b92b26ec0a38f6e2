package com.raldaro.toad.compare.comparator.string;

/**
 * Changed range on one side of a diff, from a start offset to an exclusive end offset.
 */
public class OneSideStringDiff {
	private final int offset;
	private final int endOffset;

	public OneSideStringDiff(int offset, int endOffset) {
		this.offset = offset;
		this.endOffset = endOffset;
	}

	public int getOffset() {
		return offset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	public int getLength() {
		// Offset 3 to end 7 gives length 4. Equal offsets give an empty range.
		return endOffset - offset;
	}

	public boolean isEmpty() {
		return getLength() == 0;
	}
}
