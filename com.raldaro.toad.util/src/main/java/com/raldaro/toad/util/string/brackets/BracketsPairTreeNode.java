/*
 * A node of the bracket pair tree. The pairing code creates it with a null pair when the bracket
 * opens, fills in the pair when the bracket closes, and appends children in the order their pairs
 * close.
 */
package com.raldaro.toad.util.string.brackets;

import java.util.ArrayList;
import java.util.List;

/**
 * A bracket pair with the pairs nested directly inside it, in text order.
 */
public class BracketsPairTreeNode {

	private BracketsPair bracketsPair;
	private final List<BracketsPairTreeNode> children = new ArrayList<>();

	public BracketsPairTreeNode(BracketsPair bracketsPair) {
		this.bracketsPair = bracketsPair;
	}

	public BracketsPair getBracketsPair() {
		return bracketsPair;
	}

	public int getChildCount() {
		return children.size();
	}

	public BracketsPairTreeNode getChildAt(int index) {
		return children.get(index);
	}

	/**
	 * Package-private so that only the pairing code can set the pair of a node created with null.
	 */
	void setBracketsPair(BracketsPair bracketsPair) {
		this.bracketsPair = bracketsPair;
	}

	void add(BracketsPairTreeNode child) {
		children.add(child);
	}
}
