/*
 * Token fixed to the name category, built from an offset, size and text.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;

public class NameToken extends Token {

	private static final long serialVersionUID = 1L;

	public NameToken(final int offset, final int size, final String value) {
		super(offset, size, Category.NAME, value);
	}

}
