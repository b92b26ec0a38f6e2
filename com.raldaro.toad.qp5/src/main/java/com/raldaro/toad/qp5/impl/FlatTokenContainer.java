/*
 * Holds a span of chunk text and answers token queries limited to that span, passing neighbour
 * lookups and category maps to the owning chunk info. ensureTokens fills the token caches lazily
 * on first access. Every chunk token inside the span goes into tokens, and those not inside any
 * nested statement become owned tokens. Most queries return fresh sets filtered from these caches
 * by category or model flag.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IFlatTokenContainer;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.ITokenContainer;
import com.raldaro.toad.qp5.PositionSortedSet;
import com.raldaro.toad.qp5.TokenHelper;
import com.raldaro.toad.qp5.TokenTreeSet;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class FlatTokenContainer extends TextInfo implements IFlatTokenContainer {

	private static final long serialVersionUID = 3929287326416107559L;

	/**
	 * Chunk this span belongs to, read for all tokens, statements and neighbour lookups.
	 */
	protected final IChunkInfo chunkInfo;

	/**
	 * Lazily filled cache of every chunk token lying inside this span, empty until ensureTokens
	 * runs.
	 */
	private final TokenTreeSet tokens = new TokenTreeSet();

	/**
	 * Tokens of the span that lie in no nested statement, meaning the tokens this container owns
	 * directly.
	 */
	private final TokenTreeSet ownedTokens = new TokenTreeSet();

    /**
     * Does its work only while tokens is empty, so both caches are filled once. A span that holds
     * no tokens is rescanned on every call.
     */
    private void ensureTokens() {
        Set<IToken> tkns = new TokenTreeSet();
        Set<IToken> ownedTkns = new TokenTreeSet();

        if (tokens.isEmpty()) {
            for (final IToken t : chunkInfo.getTokens(true)) {
                if (this.contains(t)) {
                    tkns.add(t);
                }
            }
            tokens.addAll(tkns);

            Set<ITokenContainer> ownedContainers = new PositionSortedSet<ITokenContainer>();
            // Nested statements are the chunk's statements inside this span, not counting this
            // container itself. Without the identity check the container would enclose itself and
            // own no tokens.
            for (final ITokenContainer ftc : this.getChunkInfo().getStatements()) {
                if (this == ftc)
                    continue;

                if (this.contains(ftc))
                    ownedContainers.add(ftc);
            }

            // Example: for span 0..50 with a nested statement at 10..30, a token at 12..15 stays
            // out of ownedTokens and a token at 40..44 is kept.
            for (final IToken token : tokens) {
                boolean owns = true;
                for (final ITokenContainer s : ownedContainers) {
                    if (s.contains(token)) {
                        owns = false;
                        break;
                    }
                }

                if (owns) {
                    ownedTkns.add(token);
                }
            }
            ownedTokens.addAll(ownedTkns);
        }
    }

    public TokenTreeSet getOwnedTokens() {
        ensureTokens();
        return ownedTokens;
    }

    public FlatTokenContainer(final IChunkInfo info, final int offset, final int size, final String text) {
        super(offset, size, text);
        chunkInfo = info;
    }

	public IChunkInfo getChunkInfo() {
		return chunkInfo;
	}

	public Collection<IToken> getBindVariables() {
		return this.getBindVariables(false);
	}

    /**
     * Collects bind variables from the whole span, nested statements included, and adds named
     * parameters when includeParams is true. The result is a new set.
     */
    public Collection<IToken> getBindVariables(final boolean includeParams) {
        ensureTokens();

        final Set<IToken> bindVars = new TokenTreeSet();

        TokenHelper.fillCategorized(getTokens(), bindVars, Category.BIND_VAR);

        if (includeParams) {
            TokenHelper.fillCategorized(getTokens(), bindVars, Category.NAMED_PARAMETER);
        }

        return bindVars;

	}

	public boolean contains(final IToken token) {
		if (token == null) {
            return false;
        }
        // Both ends must fall inside the span, inclusive, so a token that crosses the boundary is
        // not contained.
        if (this.getOffset() <= token.getOffset() && token.getEndOffset() <= this.getEndOffset()) {
            return true;
        }
        return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<IToken> getModelTokens() {
		Set<IToken> tmpTokens = new TokenTreeSet();

		for (final IToken t : this.getTokens()) {
			if (t.canBeModel())
				tmpTokens.add(t);
		}

		return tmpTokens;
	}

	public IToken getNextToken(final IToken token) {
		return this.chunkInfo.getNextToken(token);
	}

	public IToken getPreviousModelToken(final IToken token) {
		return this.chunkInfo.getPreviousModelToken(token);
	}

	public IToken getPreviousToken(final IToken token) {
		return this.chunkInfo.getPreviousToken(token);
	}

	public IToken getTokenAt(final int offset) {
		return TokenHelper.getCurrent(getTokens(true), offset);
	}

	/**
	 * When all is false, tokens that can be model tokens are skipped and only non-model tokens
	 * remain. When all is true, a copy of every span token is returned.
	 */
	public TreeSet<IToken> getTokens(final boolean all) {

		TreeSet<IToken> tmpTokens = new TokenTreeSet();

		for (final IToken t: getTokens()) {

			if (!all && t.canBeModel())
				continue;

			tmpTokens.add(t);

		}

		return tmpTokens;

	}

    public IToken getPreviousToken(final int offset, final Category... cat) {
        return chunkInfo.getPreviousToken(offset, cat);
    }

	@SuppressWarnings("unchecked")
	@Override
	public <T> IChunkInfo.CategoryMap<T> getOwnedCategoryMap(final Category cat) {
	    // Table-reference and select-item alias maps are scoped to this statement through chunk
	    // info, and every other category uses the chunk's owned map.
	    if (cat==Category.TABLE_REF_ALIAS && this instanceof IStatement) {
            return chunkInfo.getCategoryMap((IStatement) this, cat);
        }

        if (cat==Category.SELECT_ITEM_ALIAS && this instanceof IStatement) {
            return chunkInfo.getCategoryMap((IStatement) this, cat);
        }

        return this.chunkInfo.getOwnedCategoryMap(cat);
	}

	public Object getCategorizedObject(final Category cat, final String key) {
		final Object o = this.chunkInfo.getCategorizedObject(cat, key);

		if (o instanceof IToken && this.containsRight(((IToken) o).getOffset())) {
            return o;
        }

		return o;
	}

	public TreeSet<IToken> getTokens(final Category... cat) {
		TreeSet<IToken> set = new TokenTreeSet();
		for (final Category c : cat)
			set.addAll(getTokens(c));
		return set;
	}

	public TreeSet<IToken> getTokens(final Category cat) {

		TreeSet<IToken> tmpTokens = new TokenTreeSet();

		TokenHelper.fillCategorized(getTokens(), tmpTokens, cat);

		return tmpTokens;

	}

	/**
	 * The set ignores case, so texts that differ only in case collapse into one entry.
	 */
	public Set<String> getStrings(final Category cat) {

		Set<String> strings = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

		for (final IToken t : TokenHelper.filterTokens(getTokens(), cat))
			strings.add(t.getText());

		return strings;

	}

	/**
	 * Searches the chunk's tokens of the category by text, ignoring case, but counts only tokens
	 * this container owns directly.
	 */
	public boolean hasToken(final String s, final Category cat) {

		for (final IToken token : chunkInfo.getTokens(cat))
			if (token.getText().equalsIgnoreCase(s) && this.getOwnedTokens().contains(token))
				return true;

		return false;

	}

	public IToken getToken(final String s, final Category cat) {

		return TokenHelper.getToken(s, cat, getTokens());

	}

	public TreeSet<IToken> getTokens() {
		ensureTokens();
		return this.tokens;
	}

	public TreeSet<IToken> getRawTokens() {
		return this.chunkInfo.getRawTokens();
	}

	public boolean isOwner(final IToken token) {

		if (token == null)
			return false;

		if (this.getOwnedTokens().contains(token))
			return true;

		return false;
	}

	public TreeSet<IToken> getOwnedTokens(final Category cat) {

		TreeSet<IToken> tmpTokens = new TokenTreeSet();

		TokenHelper.fillCategorized(getOwnedTokens(), tmpTokens, cat);

		return tmpTokens;
	}

	public IToken getOwnedToken(final String s, final Category cat) {

		return TokenHelper.getToken(s, cat, this.getOwnedTokens());

	}

	/**
	 * Returns the nearest owned token ordered before the given one. It returns null when there is
	 * none or when the token is null.
	 */
	public IToken getPreviousOwnedToken(final IToken token) {

		if (token == null)
			return null;

		return this.getOwnedTokens().lower(token);

	}

}
