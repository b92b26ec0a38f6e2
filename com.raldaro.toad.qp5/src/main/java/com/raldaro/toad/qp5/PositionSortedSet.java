package com.raldaro.toad.qp5;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Set of position info objects sorted by start and end position.
 *
 * @param <M> position info
 */
public class PositionSortedSet<M extends ITextInfo> extends TreeSet<M> {

	private static final long serialVersionUID = 1L;

	/**
	 * Text info comparator sorting by start and end position.
	 */
	private static class TextInfoComparator implements Comparator<ITextInfo> {
		@Override
		public int compare(final ITextInfo theTi1, final ITextInfo theTi2) {
			if (theTi1 == theTi2) {
				return 0;
			}
			// Null sorts after every non-null item.
			if (theTi1 == null) {
				return 1;
			}
			if (theTi2 == null) {
				return -1;
			}
			// When the end offsets are equal, start offset decides and then category id. Two
			// distinct items with the same span and category compare as 0, so the set keeps only
			// the first one added.
			if (theTi1.getEndOffset() == theTi2.getEndOffset()) {
				if (theTi1.getOffset() != theTi2.getOffset()) {
					return theTi1.getOffset() - theTi2.getOffset();
				}
				if ((theTi1 instanceof ICategorized) && (theTi2 instanceof ICategorized)) {
					return ((ICategorized) theTi1).getCategory().getId()
							- ((ICategorized) theTi2).getCategory().getId();
				}
			}
			if (theTi1.getOffset() == theTi2.getOffset()) {
				return theTi1.getEndOffset() - theTi2.getEndOffset();
			}
			// Otherwise items sort by start, then by end. Differences are subtracted, which
			// assumes offsets are small enough not to overflow.
			return theTi1.getOffset() - theTi2.getOffset();
		}
	}

	/**
	 * Instantiates a new position sorted set.
	 */
	public PositionSortedSet() {
		super(new TextInfoComparator());
	}
}
