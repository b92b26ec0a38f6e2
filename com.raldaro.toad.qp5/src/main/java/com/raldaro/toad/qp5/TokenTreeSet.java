package com.raldaro.toad.qp5;

import java.util.TreeSet;

/**
 * Token tree set, ordered by {@link TokenComparator}.
 */
public class TokenTreeSet extends TreeSet<IToken> {
	
	private static final long serialVersionUID = 1L;

	public TokenTreeSet() {
		// Every instance orders and deduplicates its tokens by TokenComparator instead of natural
		// ordering.
		super( new TokenComparator());
	}

}
