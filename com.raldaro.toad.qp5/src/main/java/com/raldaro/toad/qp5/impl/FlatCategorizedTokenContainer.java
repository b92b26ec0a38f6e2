/*
 * Flat token container that also carries one fixed category, used for category tests and for a
 * readable label.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.ICategorized;
import com.raldaro.toad.qp5.IChunkInfo;

public class FlatCategorizedTokenContainer extends FlatTokenContainer implements ICategorized  {

	private static final long serialVersionUID = 1L;

	private final ICategory category;

	public FlatCategorizedTokenContainer(final IChunkInfo info, final int offset, final int size, final ICategory cat, final String text) {
		super(info, offset, size, text);
		this.category = cat;
	}

	@Override
	public ICategory getCategory() {
		return category;
	}

	/**
	 * Compares by identity against each given category. A null array or an empty argument list
	 * yields false.
	 */
	public boolean hasCategory(final ICategory... cats) {
		if (cats == null)
			return false;

		for (final ICategory c : cats)
			if (this.getCategory() == c)
				return true;

		return false;
	}

	@Override
	public String toString() {
		// Renders as category name, start:end offsets and text, and needs a non-null category.
		return category.name() + " " + getOffset() + ":" + getEndOffset() + " " + getText();
	}

}
