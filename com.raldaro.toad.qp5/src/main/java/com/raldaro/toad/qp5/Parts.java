package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.clauses.Clause;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.qp5.impl.FlatTokenContainer;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.impl.Token;
import com.raldaro.toad.qp5.internal.Expression;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import qp5j.Chunk;
import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

/**
 * A collection of access objects enabling more detailed content assist
 * decisions.
 *
 */
public abstract class Parts {
	/**
	 * Tokens of these categories are skipped when choosing the token at an offset, unless no other
	 * token covers it or the punctuation rule picks them.
	 */
	public static final Category[] IGNORED_CATEGORIES = new Category[]{
		Category.QNAME, Category.LITERAL, Category.PUNCTUATION,
		Category.DOT, Category.COMMA, Category.LEFT_BRACKET,
		Category.RIGHT_BRACKET, Category.DOUBLE_DOT, Category.EQUALS,
		Category.SEMICOLON};
	protected final IFullChunkInfo chunkInfo;
	protected IToken token;
	protected IFlatTokenContainer callable;
	protected int paramPosition = -1;
	protected IToken callableToken;
	protected IToken previousToken;
	protected Set<IToken> allTokens = new PositionSortedSet<IToken>();

	public Set<IToken> getOffsetTokens() {
		return allTokens;
	}

	protected TokenPosition tokenPosition = TokenPosition.UNKNOWN;
	protected final int cursorOffset;
	protected IRelatedTokensContainer currentContainer;
	protected PositionSortedSet<IToken> exclusiveContainerTokens = null;
	protected TreeSet<IToken> allContainerTokens = null;
	private final TreeSet<IExpression> expressions = new PositionSortedSet<IExpression>();
	private final TreeSet<IClause> clauses = new PositionSortedSet<IClause>();
	private final TreeSet<IToken> tokens = new PositionSortedSet<IToken>();
	private final TreeSet<FlatTokenContainer> callables = new PositionSortedSet<FlatTokenContainer>();
	private final IClause currentClause;
	private final IToken simpleToken;
	private IToken previousSimpleToken;
	private final TokenPosition simplePosition;
	protected boolean isPartsValid = false;
	private Language language;

	/**
	 * Creates a new parts.
	 *
	 * @param chunkInfo chunk info
	 * @param cursorOffset cursor offset
	 * @param relatedContainer related tokens container (statement)
	 * @param language language version uses
	 * @param relatedToken related token
	 * @param position relative position of the related token to the cursor
	 */
	public Parts(final IFullChunkInfo chunkInfo, final int cursorOffset, final IRelatedTokensContainer relatedContainer,
			final Language language, final IToken relatedToken, final TokenPosition position) {
		this.chunkInfo = chunkInfo;
		this.cursorOffset = cursorOffset;

		this.currentContainer = relatedContainer;
		this.simpleToken = relatedToken;
		this.simplePosition = position;
		this.language = language;
		// Without chunk info, language or container there is nothing to parse, so every lookup
		// keeps its empty default. EMPTY is built on this path.
		if ((this.chunkInfo == null) || (language == null) || (relatedContainer == null)) {
			this.currentClause = null;
			this.isPartsValid = false;
			return;
		}
		// Parse failures inside this block are swallowed, so the collections may be partly filled
		// or empty, yet the constructor still goes on and marks the parts valid.
		try (final QP5 qp5 = new QP5(language); final ChunkList chList = qp5.createChunkList(this.chunkInfo.getText())) {
			// Each chunk feeds all four collections. Order matters only inside a chunk, because
			// every collection is a position-sorted set.
			chList.executeWithAllChunks((final Chunk c) -> {
				addExpressions(c);
				addClauses(c);
				addTokens(c);
				addCallables(c);
				return null;
			});
		} catch (final Throwable t) {
			// ignore
		}
		// This must run after parsing. It reads the token and callable sets filled above, and the
		// exclusive container tokens are cached on first use from the tokens present at that
		// moment.
		computePositions();
		// A clause is kept only when the current statement contains it. Otherwise a clause found
		// past the statement's end would be reported as current.
		final IClause tmpClause = TokenHelper.getCurrentOrLast(this.clauses, this.chunkInfo, cursorOffset);
		if ((tmpClause != null) && (this.currentContainer != null) && this.currentContainer.contains(tmpClause)) {
			this.currentClause = tmpClause;
		} else {
			this.currentClause = null;
		}
		this.isPartsValid = true;
	}
	
	protected void addExpressions(final Chunk chunk) {
		try (XPathIter xpi = chunk.createXPathIterator(QP5.getXpathObject(this.language, ParserSetting.EXPRESSIONS))) {
			final int textLength = this.chunkInfo.getSize();
			PiItem pii;
			while ((pii = xpi.getPiItem()) != null) {
				try (PiItem tPi = pii ) {
					final ExpressionCat cat = ExpressionCat.getByInt((int) tPi.getTag());
					final int offset = this.chunkInfo.getOffset() + (int) tPi.getOffset();
					final int size = (int) tPi.getSize();
					final String value = tPi.getSqlText();
					// Items outside the chunk text are dropped. Offsets are made absolute by
					// adding the chunk offset: a chunk at 100 with size 50 accepts only spans
					// ending at or before 150.
					if ((offset >= 0) && (size > 0) && (((offset + size) <= (this.chunkInfo.getOffset() + textLength)))) {
						final IExpression expression = new Expression(this.chunkInfo, offset, size,
								cat, value);
						this.expressions.add(expression);
					}
				}
			}
		}
	}

	/**
	 * Returns the clause at the given offset.
	 *
	 * @return clause
	 */
	public IClause getClause() {
		return this.currentClause;
	}

	/**
	 * Returns the enclosing container at the given offset.
	 *
	 * @param <T>
	 *            pass through param
	 * @param positionInfos pass through param
	 * @param offset pass through param
	 * @return container
	 */
	public <T extends IPositionInfo> T getContainer(final Collection<T> positionInfos, final int offset) {
		return TokenHelper.getCurrent(positionInfos, offset);
	}

	/**
	 * Returns the fullchunkinfo for the given parts
	 *
	 * @return fci
	 */
	public IFullChunkInfo getChunkInfo() {
		return this.chunkInfo;
	}

	/**
	 * Checks if the current clause is of a given type.
	 *
	 * @param category
	 *            the category to check for
	 * @return true if clause is on category type
	 */
	public boolean isClause(final ICategory category) {
		final IClause clause = getClause();
		if ((clause != null) && clause.hasCategory(category)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns all clauses matching one of the given categories.
	 *
	 * @param categories
	 *            clause categories to match
	 * @return matching clauses
	 */
	public Set<IClause> getClauses(final ICategory... categories) {
		final Set<IClause> clauses = new PositionSortedSet<>();
		for (final IClause c : getClauses()) {
			// An empty category list matches nothing and returns an empty set.
			if (Arrays.asList(categories).contains(c.getCategory())) {
				clauses.add(c);
			}
		}
		return clauses;
	}

	/**
	 * Returns the first clause having the input category.
	 *
	 * @param category
	 *            category to search for
	 * @return returns clause instance if found, null otherwise
	 */
	public IClause getClause(final ICategory category) {
		for (final IClause c : getClauses()) {
			if (c.hasCategory(category)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Gets token at the given offset.
	 *
	 * @return the token
	 */
	public IToken getToken() {
		return this.token;
	}

	/**
	 * Returns the way the returned token is positioned towards the original given offset.
	 *
	 * @return token position
	 */
	public TokenPosition getTokenPosition() {
		return this.tokenPosition;
	}

	/**
	 * Computes the current and previous token with static positions.
	 */
	private void computePositions() {
		this.token = getToken(this.cursorOffset);
		// allTokens holds every token of the current statement covering the cursor. isOneOfCurrent
		// checks against this set.
		this.allTokens = TokenHelper.getAllCurrent(getExclusiveContainerTokens(), this.cursorOffset);
		this.tokenPosition = ((this.token != null) ? TokenPosition.CURRENT : TokenPosition.UNKNOWN);
		// if no token is available, take the previous one
		if (this.tokenPosition == TokenPosition.UNKNOWN) {
			// When no token covers the cursor, the nearest token starting before it is used
			// instead. Its offset plus one is looked up so the match lands inside that token
			// rather than on its edge.
			final IToken tmpToken = getExclusiveContainerTokens().lower(Token.createOffsetToken(this.cursorOffset));
			if (tmpToken != null) {
				this.allTokens = TokenHelper.getAllCurrent(getExclusiveContainerTokens(),
						tmpToken.getOffset() + 1);

				// The position becomes PREVIOUS only if a non-null token is found there. Otherwise
				// it stays UNKNOWN.
				this.token = getToken(tmpToken.getOffset() + 1);
				this.tokenPosition = ((this.token != null) ? TokenPosition.PREVIOUS : TokenPosition.UNKNOWN);
			}
		}
		if (this.token != null) {
			this.previousToken = getExclusiveContainerTokens().lower(this.token);
			if (this.previousToken != null) {
				// lower() returns the raw neighbour in set order. Looking it up again with
				// getToken applies the same preference rules used for the current token.
				this.previousToken = getToken(this.previousToken.getOffset() + 1);
			}
		}
		this.callable = TokenHelper.getCurrent(this.callables, this.cursorOffset);

		// The parameter number is computed even when no callable encloses the cursor.
		this.paramPosition = getParamPosition(this.callable, this.cursorOffset);
		// The callable's name token is the token one character inside the callable's start.
		this.callableToken = ((this.callable != null) ? TokenHelper.getCurrent(this.chunkInfo.getTokens(), this.callable.getOffset() + 1) : null);
		if (this.simpleToken != null) {
			this.previousSimpleToken = this.chunkInfo.getPreviousToken(this.simpleToken);
		}
	}

	/**
	 * Returns only the tokens of the current statement.
	 *
	 * @return the container tokens
	 */
	public PositionSortedSet<IToken> getExclusiveContainerTokens() {
		// A fresh empty set is returned on each call without a container, so nothing is cached in
		// that case.
		if ((this.chunkInfo == null) || (this.currentContainer == null)) {
			return new PositionSortedSet<>();
		}
		if (this.exclusiveContainerTokens == null) {
			this.exclusiveContainerTokens = new PositionSortedSet<>();
			this.exclusiveContainerTokens.addAll(TokenHelper.getOwnedPositionInfos(
					this.currentContainer, this.chunkInfo.getStatements(), this.tokens));
		}
		return this.exclusiveContainerTokens;
	}

	/**
	 * Returns all tokens owned by the current container.
	 *
	 * @return the container tokens
	 */
	public Set<IToken> getAllContainerTokens() {
		if ((this.chunkInfo == null) || (this.currentContainer == null)) {
			return new PositionSortedSet<>();
		}
		if (this.allContainerTokens == null) {
			this.allContainerTokens = new PositionSortedSet<>();
			// An empty statement collection is passed, so tokens in nested statements are kept.
			// The exclusive variant leaves them out by passing the chunk statements.
			this.allContainerTokens.addAll(TokenHelper.getOwnedPositionInfos(
					this.currentContainer, new PositionSortedSet<>(), this.tokens));
		}
		return this.allContainerTokens;
	}

	private void addClauses(final Chunk chunk) {
		try (XPathIter xpi = chunk.createXPathIterator(QP5.getXpathObject(this.language, ParserSetting.CLAUSES))) {
			final int textLength = this.chunkInfo.getSize();
			PiItem pii;
			while ((pii = xpi.getPiItem()) != null) {
				try (PiItem tPi = pii) {

					final ClauseCategory cat = ClauseCategory.getByInt((int) tPi.getTag());
					final int offset = this.chunkInfo.getOffset() + (int) tPi.getOffset();
					final int size = (int) tPi.getSize();
					final String value = tPi.getSqlText();
					if ((offset >= 0) && (size > 0) && (((offset + size) <= (this.chunkInfo.getOffset() + textLength)))) {
						final IClause c = new Clause(this.chunkInfo, offset, size, cat, value);
						this.clauses.add(c);
					}
				}
			}
		}
	}

	private void addTokens(final Chunk chunk) {
		try (XPathIter xpi = chunk.createXPathIterator(QP5.getXpathObject(this.language, ParserSetting.CONTENT_ASSIST_CATEGORIZED))) {
			final int textLength = this.chunkInfo.getSize();
			PiItem pii;
			while ((pii = xpi.getPiItem()) != null) {
				try (PiItem tPi = pii) {

					final Category cat = Category.getByInt((int) tPi.getTag());
					final int offset = this.chunkInfo.getOffset() + (int) tPi.getOffset();
					final int size = (int) tPi.getSize();
					final String value = tPi.getSqlText();
					if ((offset >= 0) && (size > 0) && (((offset + size) <= (this.chunkInfo.getOffset() + textLength)))) {
						final IToken t = new Token(offset,
								size, cat, value);
						this.tokens.add(t);
					}
				}
			}
		}
	}

	/**
	 * Gets all clauses enclosed by the current statement.
	 *
	 * @return clauses
	 */
	public Collection<IClause> getClauses() {
		// Clauses are filtered to the current statement on every call. The result is not cached.
		if ((this.currentContainer == null) || (this.chunkInfo == null)) {
			return new PositionSortedSet<>();
		}

		return TokenHelper.getOwnedPositionInfos(this.currentContainer, this.chunkInfo.getStatements(), this.clauses);
	}

	/**
	 * Gets all found expressions.
	 *
	 * @return the expressions
	 */
	public Set<IExpression> getExpressions() {
		return this.expressions;
	}

	/**
	 * Gets the expression at cursor offset.
	 *
	 * @return the expression
	 */
	public IExpression getExpression() {
		return getContainer(this.expressions, this.cursorOffset);
	}

	/**
	 * Gets the tokens.
	 *
	 * @return the tokens
	 */
	public TreeSet<IToken> getTokens() {
		return this.tokens;
	}

	/**
	 * Checks if the current clause is of any type from the given collection.
	 *
	 * @param clauseCategories the clause categories
	 * @return true if current clause is of any type from the collection, false
	 *         otherwise
	 */
	public boolean matchClauses(final ClauseCategory... clauseCategories) {
		if (clauseCategories != null) {
			final IClause c = getClause();
			if (c != null) {
				for (final ClauseCategory cat : clauseCategories) {
					if (c.hasCategory(cat)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if the current position is on the given categories.
	 *
	 * @param categories
	 *            categories to check
	 * @return true if current position is one of the given categories
	 */
	public boolean isCurrent(final Category... categories) {
		return isPosition(this.token, this.tokenPosition, TokenPosition.CURRENT, categories);
	}

	/**
	 * Returns true if the previous token matches one of the given strings.
	 *
	 * @param previous
	 *            strings to check the previous token against
	 * @return true if previous token matches one of the given strings
	 */
	public boolean isPrevious(final String... previous) {
		return isPosition(this.token, this.tokenPosition, TokenPosition.PREVIOUS, previous);
	}

	/**
	 * Returns true if the previous token matches one of the given categories.
	 *
	 * @param categories
	 *            categories to check the previous token against
	 * @return true if previous token matches one of the given categories
	 */
	public boolean isPrevious(final Category... categories) {
		return isPosition(this.token, this.tokenPosition, TokenPosition.PREVIOUS, categories);
	}

	/**
	 * Returns the callable at the given offset, or the last one before it.
	 *
	 * @param offset offset to check for
	 * @return the callable, or null if there is no chunk info
	 */
	public FlatTokenContainer getCallable(final int offset) {
		if (this.chunkInfo == null) {
			return null;
		}
		return TokenHelper.getCurrentOrLast(this.callables, this.chunkInfo, offset);
	}

	/**
	 * Gets the callables.
	 *
	 * @return the callables
	 */
	public Set<FlatTokenContainer> getCallables() {
		return this.callables;
	}

	/**
	 * This matches explicit CALL nodes and qualified names that own a parameter list.
	 */
	private final static String CALLABLES_XPATH = "//CALL,//PARAM_LIST/parent::QNAME";

	private void addCallables(final Chunk chunk) {
		try (XPathIter xpi = chunk.createXPathIterator(Parts.CALLABLES_XPATH)) {
			PiItem pii;
			while ((pii = xpi.getPiItem()) != null) {
				try (PiItem tPi = pii) {
					final int offset = this.chunkInfo.getOffset() + (int) tPi.getOffset();
					final int size = (int) tPi.getSize();
					final String value = tPi.getSqlText();
					// Unlike the other collectors, callables are checked only for non-negative
					// offset and positive size, not against the chunk end.
					if ((offset >= 0) && (size > 0)) {
						this.callables.add(new FlatTokenContainer(this.chunkInfo, offset, size, value));
					}
				}
			}
		}
	}

	/**
	 * Gets the previous token.
	 *
	 * @return the previous token
	 */
	public IToken getPreviousToken() {
		return this.previousToken;
	}

	/**
	 * Returns true if the previous and the current token have the given
	 * categories.
	 *
	 * @param firstCategory
	 *            first token category
	 * @param secondCategory
	 *            second token category
	 * @return true if above is matched
	 */
	public boolean isLastTwo(final Category firstCategory, final Category secondCategory) {
		if ((this.token == null) || (this.previousToken == null)) {
			return false;
		}
		if (this.token.hasCategory(secondCategory)
				&& this.previousToken.hasCategory(firstCategory)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the previous and the current simple token have the given
	 * categories.
	 *
	 * @param firstCategory
	 *            first token category
	 * @param secondCategory
	 *            second token category
	 * @return true if above is matched
	 */
	public boolean isLastTwoSimple(final Category firstCategory, final Category secondCategory) {
		if ((this.simpleToken == null) || (this.previousSimpleToken == null)) {
			return false;
		}
		if (this.simpleToken.hasCategory(secondCategory)
				&& this.previousSimpleToken.hasCategory(firstCategory)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if the current token has the given category and the previous
	 * token one of the before categories.
	 *
	 * @param categoryToCheck the category to check
	 * @param beforeCategories the before categories
	 * @return true if both match
	 */
	public boolean isBeforeCategory(final Category categoryToCheck, final Category... beforeCategories) {
		if ((this.token == null) || (this.previousToken == null) || (beforeCategories == null)
				|| (categoryToCheck == null)) {
			return false;
		}
		if (this.token.hasCategory(categoryToCheck)
				&& this.previousToken.hasCategory(beforeCategories)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if the current simple token has the given category and the
	 * previous simple token one of the before categories.
	 *
	 * @param categoryToCheck the category to check
	 * @param beforeCategories the before categories
	 * @return true if both match
	 */
	public boolean isBeforeCategorySimple(final Category categoryToCheck, final Category... beforeCategories) {
		if ((this.simpleToken == null) || (this.previousSimpleToken == null) || (beforeCategories == null)
				|| (categoryToCheck == null)) {
			return false;
		}
		if (this.simpleToken.hasCategory(categoryToCheck)
				&& this.previousSimpleToken.hasCategory(beforeCategories)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the cursor is on a certain token.
	 *
	 * @param strings
	 *            strings to check
	 * @return true if cursor is on a certain token
	 */
	public boolean isCurrent(final String... strings) {
		return isPosition(this.token, this.tokenPosition, TokenPosition.CURRENT, strings);
	}

	/**
	 * Returns true if the cursor is on a certain simple token.
	 *
	 * @param strings
	 *            strings to check
	 * @return true if cursor is on a certain token
	 */
	public boolean isCurrentSimple (final String... strings) {
		return isPosition(this.simpleToken, this.simplePosition, TokenPosition.CURRENT, strings);
	}

	/**
	 * Returns true if current or previous matches.
	 *
	 * @param categories
	 *            categories to check
	 * @return true if current or previous matches
	 */
	public boolean isPreviousOrCurrent(final Category... categories) {
		if (isPosition(this.token, this.tokenPosition, TokenPosition.CURRENT, categories)
				|| isPosition(this.token, this.tokenPosition, TokenPosition.PREVIOUS, categories)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if previous or current is one of the parameters.
	 *
	 * @param values
	 *            strings to check
	 * @return true if previous or current position is one of the strings
	 */
	public boolean isPreviousOrCurrent(final String... values) {
		if (isPosition(this.token, this.tokenPosition,
				TokenPosition.CURRENT, values)
				|| isPosition(this.token, this.tokenPosition,
						TokenPosition.PREVIOUS, values)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if previous or current is one of the parameters.
	 *
	 * @param values
	 *            strings to check
	 * @return true if previous or current position is one of the strings
	 */
	public boolean isPreviousOrCurrentSimple(final String... values) {
		if (isPosition(this.simpleToken, this.simplePosition,
				TokenPosition.CURRENT, values)
				|| isPosition(this.simpleToken, this.simplePosition,
						TokenPosition.PREVIOUS, values)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the previous and the current token match the given
	 * strings.
	 *
	 * @param firstString
	 *            first token string
	 * @param secondString
	 *            second token string
	 * @return true if above is matched
	 */
	public boolean isLastTwo(final String firstString, final String secondString) {
		if ((this.token == null) || (this.previousToken == null)) {
			return false;
		}
		if (this.token.match(secondString) && this.previousToken.match(firstString)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the token at the given offset, preferring tokens whose category
	 * is not ignored.
	 *
	 * @param offset
	 *            offset to check for
	 * @return token at offset
	 */
	private IToken getToken(final int offset) {
		IToken token = null;
		final Set<IToken> allTokens = TokenHelper.getAllCurrent(getExclusiveContainerTokens(), offset);
		if (!allTokens.isEmpty()) {
			// Tokens are visited in position order, so later covering tokens win. A punctuation
			// token replaces the pick only when it is not inside the token already chosen. Ignored
			// categories never override a pick, but a non-ignored token always does.
			for (final IToken t : allTokens) {
				if (t.hasCategory(Category.PUNCTUATIONS) && (((token != null) && !token.contains(t))
						|| (token == null))) {
					token = t;
				}
				if (t.hasCategory(Parts.IGNORED_CATEGORIES)) {
					continue;
				}
				token = t;
			}
			return token;
		}
		// This is null when no token of the current statement covers the offset.
		return token;
	}

	/**
	 * Returns true if the current or previous token matches the second string
	 * and the previous token matches the first string.
	 *
	 * @param first
	 *            the first
	 * @param second
	 *            the second
	 * @return true, if successful
	 */
	public boolean matchSequence(final String first, final String second) {
		// The first string is checked against the previous token's text through a keyword token
		// built for that purpose, so matching follows Token.match rules. When there is no previous
		// token, null is matched.
		if (isPreviousOrCurrent(second)) {
			final IToken f = new Token(0,
					0, Category.KEYWORD, first);
			return f.match(this.previousToken != null ? this.previousToken.getText() : null);
		}
		return false;
	}

	/**
	 * Returns true if the previous token matches one of the given strings.
	 *
	 * @param previous
	 *            string to check previous token against
	 * @return true if previous token matches one of the given strings
	 */
	public boolean isPreviousSimple(final String... previous) {
		return isPosition(this.simpleToken, this.simplePosition, TokenPosition.PREVIOUS, previous);
	}

	/**
	 * Returns true if the current simple token matches one of the given categories.
	 *
	 * @param cats categories to check the current simple token against
	 * @return true if current simple token matches one of the given categories
	 */
	public boolean isCurrentSimple(final Category... cats) {
		return isPosition(this.simpleToken, this.simplePosition, TokenPosition.CURRENT, cats);
	}

	/**
	 * Checks given categories with the token for matches if position equals
	 * reference position.
	 *
	 * @param t            token to check
	 * @param p            position of given token
	 * @param refPosition  what position should match
	 * @param cats         categories to check
	 * @return true, if matches
	 */
	private boolean isPosition(final IToken t, final TokenPosition p, final TokenPosition refPosition, final Category... cats) {
		if ((t == null) || (cats == null)) {
			return false;
		}
		if ((p == refPosition) && t.hasCategory(cats)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks given matches with the token if position equals reference
	 * position.
	 *
	 * @param t            token to check
	 * @param p            position of given token
	 * @param refPosition  what position should match
	 * @param strings      strings to check
	 * @return true, if matches
	 */
	private boolean isPosition(final IToken t, final TokenPosition p, final TokenPosition refPosition, final String... strings) {
		if ((t == null) || (strings == null)) {
			return false;
		}
		// The token must sit at the requested position. A PREVIOUS fallback token never counts as
		// CURRENT.
		if (p == refPosition) {
			for (final String s : strings) {
				if (t.match(s)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Gets the previous token. (independent from parsing)
	 *
	 * @return the previous simple token
	 */
	public IToken getPreviousSimpleToken() {
		return this.previousSimpleToken;
	}

	/**
	 * Returns true if any token at the current position has one of the given
	 * categories.
	 *
	 * @param categories
	 *            categories to check
	 * @return true if given token matches token at position
	 */
	public boolean isOneOfCurrent(final Category... categories) {
		if (categories == null) {
			return false;
		}
		for (final Category c : categories) {
			// A match in any covering token is enough, not only in the token chosen as current.
			for (final IToken t : this.allTokens) {
				if (t.hasCategory(c)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Calculates the parameter position.
	 *
	 * @param container            the container
	 * @param offset            the offset
	 * @return the param position
	 */
	private int getParamPosition(final ITokenContainer container, final int offset) {
		// Counting starts at 1 and stops at tokens starting after the offset. A cursor inside the
		// second PARAM gives 2. A cursor after two complete params, or before any, gives 3 or 1.
		int count = 1;
		for (final IToken token : TokenHelper.getOwned(container, getTokens())) {
			if (token.getOffset() > offset) {
				break;
			}
			if (token.hasCategory(Category.PARAM)) {
				// A parameter containing the offset returns its own index rather than the count of
				// parameters before it.
				if (token.contains(offset)) {
					return count;
				} else {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Gets the parameter position.
	 *
	 * @return the parameter position
	 */
	public int getParamPosition() {
		return this.paramPosition;
	}

	/**
	 * Gets the callable name.
	 *
	 * @return the callable name
	 */
	public String getCallableName() {
		return (this.callableToken != null) ? this.callableToken.getText() : "";
	}

	/**
	 * This is a shared instance with no chunk info. It is never valid, and all its queries return
	 * false, null or empty values.
	 */
	public static Parts EMPTY = new Parts(null,
			0,
			null,
			null,
			null,
			TokenPosition.UNKNOWN) {
	};
}
