/*
 * Placeholder parse tree covering nothing: empty text at offset zero with size zero.
 */
package com.raldaro.toad.qp5.impl;

public class EmptyTree extends ParseTree {

	public EmptyTree() {
		super("", 0, 0, null);
	}
}
