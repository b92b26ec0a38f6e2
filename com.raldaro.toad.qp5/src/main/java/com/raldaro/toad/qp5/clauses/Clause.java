package com.raldaro.toad.qp5.clauses;

import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.IClause;
import com.raldaro.toad.qp5.IFullChunkInfo;
import com.raldaro.toad.qp5.impl.FlatCategorizedTokenContainer;

/**
 * This class is nor intended to be used directly, it is basically a summary statement.
 * It used internally and passed to renderers for statement painting.
 */
public class Clause extends FlatCategorizedTokenContainer implements IClause {

	private static final long serialVersionUID = 1L;

	public Clause(IFullChunkInfo chunk, int offset, int textSize, ICategory category, String text) {
		super(chunk, offset, textSize, category, text);
	}

	@Override
	public ClauseCategory getCategory() {
		// The cast holds only while every Clause is built with a ClauseCategory; any other
		// ICategory passed to the constructor fails here with ClassCastException.
		return (ClauseCategory) super.getCategory();
	}
	
}
