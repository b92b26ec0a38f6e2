/*
 * Holds the tokens, statements and category data of one parsed chunk of text and answers lookups
 * over them. addToken routes each incoming token into rawTokens, identifiers and, for tokens that
 * cannot be model tokens, into tokens and notModelTokens. collectInformation then resolves
 * expressions, runs makeComplexTokens to merge dot-joined runs of raw tokens into complex tokens
 * in tokens and modelTokens, and hands the chunk to the parser's findCategories. Category maps,
 * per-category token and string sets and the owned-token set are built lazily on first request and
 * cached, and no method in this class clears them, so they should be read only after
 * makeComplexTokens has run.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.ITokenContainer;
import com.raldaro.toad.qp5.PositionSortedSet;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.TokenHelper;
import com.raldaro.toad.qp5.TokenTreeSet;
import com.raldaro.toad.qp5.VariableSet;
import com.raldaro.toad.qp5.compound.Alias;
import com.raldaro.toad.qp5.compound.ParsedParameter;
import com.raldaro.toad.qp5.expression.IExpressionResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import qp5j.Chunk;

public class ChunkInfo extends ParseInfo implements IChunkInfo
{

	private static final long serialVersionUID = 3599672594269549915L;

	/**
	 * Non-model tokens plus the complex tokens built from the raw tokens.
	 */
	protected final TokenTreeSet tokens = new TokenTreeSet();
	
	/**
	 * {@link TokenTreeSet} of tokens which are not contained in a nested statement.
	 */
	private final TokenTreeSet ownedTokens = new TokenTreeSet();
	
	/**
	 * Only processed tokens which can be model tokens.
	 */
	protected final TokenTreeSet modelTokens = new TokenTreeSet();

	/**
	 * Identifiers tokens without keywords and punctuation
	 */
	private final TokenTreeSet identifiers = new TokenTreeSet();

	/**
	 * Raw tokens as they were added.
	 */
	protected final TokenTreeSet rawTokens = new TokenTreeSet();

	/**
	 * Tokens that can never be model tokens, kept apart so getTokens(false) can return them alone.
	 */
	private final TokenTreeSet notModelTokens = new TokenTreeSet();

	/**
	 * Derived once from the numeric type passed to the constructor through ChunkType.valueOf.
	 */
	private final ChunkType chunkType;

	/**
	 * Used to identify categories that are processed, like exceptions, select
	 * aliases and so on...
	 */
	private final Map<Category, CategoryMap<?>> customCategories = new HashMap<Category, CategoryMap<?>>();

	/**
	 * A cached resolved categories from tokens.
	 */
	private final Map<Category, TreeSet<IToken>> categorizedTokens = new LinkedHashMap<Category, TreeSet<IToken>>();
	/**
	 * Case-insensitive string sets per category, filled and cached by getStrings.
	 */
	private final Map<Category, Set<String>> categorizedStrings = new LinkedHashMap<Category, Set<String>>();

	/**
	 * Complex aliases of the chunk.
	 */
	private final PositionSortedSet<FlatTokenContainer> complexAliases = new PositionSortedSet<FlatTokenContainer>();

	/**
	 * Set of statements
	 */
	protected final PositionSortedSet<IStatement> statements = new PositionSortedSet<IStatement>();

	private final IExpressionResolver expressionResolver;
	/**
	 * Null until addExpressions runs.
	 */
	private ExpressionTreeNode expressions;

	public ChunkInfo(String name, int type, int offset, int len, int tokenOffset, int tokenSize, String buffer, IExpressionResolver expressionResolver) {
		super(type, offset, len, tokenOffset, tokenSize, buffer, name);
		chunkType = ChunkType.valueOf(type);
		this.expressionResolver = expressionResolver;
	}

	/**
	 * Returns a fresh empty map when either argument is null; alias categories are narrowed to the
	 * given statement, and any other category gets the chunk-wide map.
	 */
	@Override
	public CategoryMap<?> getCategoryMap(IStatement statement, Category category)
	{
		if (statement == null || category == null) {
			return new CategoryMap<Object>();
		}

		// Statements strictly inside the given one; the identity check keeps the statement itself
		// out.
		Set<IStatement> ownedStatements = new PositionSortedSet<IStatement>();

		for (final IStatement s : getStatements()) {
			if ((statement != s) && statement.contains(s)) {
				ownedStatements.add(s);
			}
		}

		// Stays empty for categories other than the two alias kinds, which sends them to the
		// chunk-wide map below.
		CategoryMap<Alias> infoAliases = new CategoryMap<Alias>();
		switch (category) {
			case SELECT_ITEM_ALIAS:
				infoAliases = (CategoryMap<Alias>) getOwnedCategoryMap(Category.SELECT_ITEM_ALIAS);
				break;
			case TABLE_REF_ALIAS:
				infoAliases = (CategoryMap<Alias>) getOwnedCategoryMap(Category.TABLE_REF_ALIAS);
				break;
			default:
				break;
		}

		// Alias categories answer the aliases inside the statement but not inside a statement
		// nested in it, the first one of each name; other categories answer the chunk's map.
		if (!infoAliases.isEmpty()) {
			final CategoryMap<Alias> aliases = new CategoryMap<Alias>();
			final Set<Alias> childrenAliases = new HashSet<Alias>();

			// Collects every alias whose aliased offset lies inside a nested statement, so it can
			// be excluded from the outer statement's answer.
			for (IStatement s : ownedStatements) {
				for (Collection<Alias> la : infoAliases.values()) {
					for (Alias a : la) {
						if (s.containsLeft(a.aliasedOffset()) && !childrenAliases.contains(a)) {
							childrenAliases.add(a);
						}
					}
				}
			}

			for (Collection<Alias> la : infoAliases.values()) {
				for (Alias a : la) {
					if (statement.containsLeft(a.aliasedOffset())) {
						if (!childrenAliases.contains(a)) {
							// Only the first alias met for a name is kept, in the iteration order
							// of the chunk's alias map.
							if (!aliases.containsKey(a.aliasValue())) {
								aliases.put(a.aliasValue(), a);
							}
						}
					}
				}
			}
			return aliases;
		}

		return getOwnedCategoryMap(category);
	}

	@Override
	public IStatement getStatement(int offset)
	{
		return TokenHelper.getCurrentOrLast(getStatements(), this, offset);
	}

	@Override
	public void addStatement(IStatement stmt)
	{
		if (stmt == null) {
			return;
		}

		statements.add(stmt);
	}

	@Override
	public TreeSet<IStatement> getStatements()
	{
		return statements;
	}

	/**
	 * Every token goes into rawTokens, and non-keyword, non-punctuation tokens into identifiers;
	 * tokens that can be model tokens, and dots, stop there and reach tokens only through
	 * makeComplexTokens. Returns the same token, or null for null.
	 */
	@Override
	public IToken addToken(IToken token)
	{
		if (token == null) {
			return null;
		}

		if (!token.isKeyword() && !token.isPunctuation()) {
			identifiers.add(token);
		}

		rawTokens.add(token);

		if (token.canBeModel(true) || token.isDot()) {
			return token;
		}

		tokens.add(token);
		notModelTokens.add(token);

		return token;
	}

	/**
	 * Checks only the processed tokens, so before makeComplexTokens a model-capable token is not
	 * found.
	 */
	@Override
	public boolean contains(IToken token)
	{
		if (token == null) {
			return false;
		}

		return tokens.contains(token);
	}

	@Override
	public CategoryMap<?> getOwnedCategoryMap(Category cat)
	{
		return ensureCategorizedMap(cat);
	}

	/**
	 * A null category or key yields an empty map rather than null; otherwise the category's map is
	 * created on demand.
	 */
	@Override
	public Object getCategorizedObject(Category cat, String key)
	{
		if (cat == null || key == null) {
			return Collections.emptyMap();
		}

		return ensureCategorizedMap(cat).get(key);
	}

	/**
	 * Creates and registers the category's map on first request; every branch builds a CategoryMap
	 * and differs only in the declared element type, so the cast to T is unchecked. A null
	 * category throws IllegalArgumentException.
	 */
	@SuppressWarnings("unchecked")
	protected <T> CategoryMap<T> ensureCategorizedMap(Category cat)
	{
		if (cat == null) {
			throw new IllegalArgumentException("Category can not be null!");
		}

		CategoryMap<?> map = customCategories.get(cat);
		if (map != null) {
			return (CategoryMap<T>) map;
		}

		switch (cat) {
			case EXCEPTION_DECL:
				map = new CategoryMap<String>();
				customCategories.put(cat, map);
				break;
			case FUNCTION_BODY:
				map = new CategoryMap<String>();
				customCategories.put(cat, map);
				break;
			case PARAM_SPEC:
				map = new CategoryMap<ParsedParameter>();
				customCategories.put(cat, map);
				break;
			case PROCEDURE_BODY:
				map = new CategoryMap<String>();
				customCategories.put(cat, map);
				break;
			case REFERENCING_ALIAS:
				map = new CategoryMap<Alias>();
				customCategories.put(cat, map);
				break;
			case SELECT_ITEM_ALIAS:
				map = new CategoryMap<Alias>();
				customCategories.put(cat, map);
				break;
			case TABLE_REF_ALIAS:
				map = new CategoryMap<Alias>();
				customCategories.put(cat, map);
				break;
			case VAR_DECL:
				map = new CategoryMap<ParsedParameter>();
				customCategories.put(cat, map);
				break;
			default:
				map = new CategoryMap<Object>();
				customCategories.put(cat, map);
				break;

		}

		return (CategoryMap<T>) map;
	}

	private void flush(IToken lastToken, List<IToken> simpleTokens)
	{
		IToken newToken = null;
		if (simpleTokens.size() > 1) {
			// This local set shadows the field; the complex token gets its own sorted copy, which
			// matters because simpleTokens is cleared and reused.
			Set<IToken> tokens = new TokenTreeSet();

			tokens.addAll(simpleTokens);

			// The complex token starts at the first token's offset and takes the last token's
			// category, so for raw tokens "s", ".", "t" it sits at the offset of "s" with the
			// category of "t".
			newToken = new MultiTokenImpl(simpleTokens.get(0).getOffset(), simpleTokens.get(simpleTokens.size() - 1).getCategory(), tokens);

		} else if (lastToken != null) {
			newToken = lastToken;
		}
		if (newToken != null) {
			tokens.add(newToken);
			if (newToken.canBeModel()) {
				modelTokens.add(newToken);
			}
		}
		// Required because makeComplexTokens keeps filling the same list for the next group.
		simpleTokens.clear();
	}

	@Override
	public Set<IToken> getBindVariables()
	{
		return getBindVariables(false);
	}

	/**
	 * Filters all processed tokens; with includeParams true, named parameters count alongside bind
	 * variables.
	 */
	@Override
	public Set<IToken> getBindVariables(boolean includeParams)
	{
		if (includeParams) {
			return TokenHelper.filterTokens(tokens, Category.BIND_VAR, Category.NAMED_PARAMETER);
		}

		return TokenHelper.filterTokens(tokens, Category.BIND_VAR);
	}

	@Override
	public ChunkType getChunkType()
	{
		return chunkType;
	}

	@Override
	public Set<IToken> getModelTokens()
	{
		return Collections.unmodifiableSet(modelTokens);
	}

	@Override
	public IToken getNextToken(IToken token)
	{
		if (token == null) {
			return null;
		}
		return tokens.higher(token);
	}

	@Override
	public IToken getPreviousModelToken(IToken token)
	{
		if (token == null) {
			return null;
		}
		return modelTokens.lower(token);
	}

	@Override
	public IToken getPreviousToken(int offset, Category... cat)
	{
		return getPreviousToken(offset, cat, getTokens(true));
	}

	/**
	 * Walks downward from a probe token at the offset and returns the nearest lower token whose
	 * category is listed, or simply the nearest lower token when no category is given; null if
	 * none matches.
	 */
	protected static final IToken getPreviousToken(int offset, Category[] cat, TreeSet<IToken> tokens)
	{
		final List<Category> categories = Arrays.asList(cat);
		IToken last = null;
		for (IToken previous = tokens.lower(new Token(offset, 1, null, "")); previous != null; previous = tokens.lower(previous)) {
			if (cat.length == 0 || categories.contains(previous.getCategory())) {
				last = previous;
				break;
			}
		}
		return last;
	}

	@Override
	public IToken getPreviousToken(IToken token)
	{
		if (token == null) {
			return null;
		}
		return tokens.lower(token);
	}

	/**
	 * Prefers a model token at the offset and falls back to any processed token.
	 */
	@Override
	public IToken getTokenAt(int offset)
	{
		IToken t = TokenHelper.getCurrent(modelTokens, offset);
		return t != null ? t : TokenHelper.getCurrent(tokens, offset);
	}

	/**
	 * True gives every processed token; false gives only the tokens that cannot be model tokens.
	 */
	@Override
	public TreeSet<IToken> getTokens(boolean all)
	{
		return all ? tokens : notModelTokens;
	}

	/**
	 * Union of the per-category sets, each of which is cached on its own.
	 */
	@Override
	public TreeSet<IToken> getTokens(Category... cat)
	{
		final TreeSet<IToken> set = new TokenTreeSet();

		for (final Category c : cat) {
			set.addAll(getTokens(c));
		}
		return set;
	}

	/**
	 * The set is cached and returned itself, so a caller that changes it changes what later calls
	 * see; it is built from model tokens first, then from all processed tokens.
	 */
	@Override
	public TreeSet<IToken> getTokens(Category cat)
	{
		if (cat == null) {
			return new TokenTreeSet();
		}
		TreeSet<IToken> cTokens = categorizedTokens.get(cat);
		if (cTokens != null) {
			return cTokens;
		}
		cTokens = new TokenTreeSet();
		TokenHelper.fillCategorized(getModelTokens(), cTokens, cat);
		TokenHelper.fillCategorized(getTokens(true), cTokens, cat);
		categorizedTokens.put(cat, cTokens);

		return cTokens;
	}

	/**
	 * Reads the VAR_DECL map straight from customCategories, so that map must already have been
	 * created through ensureCategorizedMap.
	 */
	@Override
	public ParsedParameter getVariable(String value)
	{
		if (value == null) {
			return null;
		}

		return (ParsedParameter) customCategories.get(Category.VAR_DECL).get(value);
	}

	@Override
	public boolean isCompilable()
	{
		return chunkType.isCompilable();
	}

	@Override
	public void makeComplexTokens()
	{
		final List<IToken> simpleTokens = new ArrayList<IToken>();
		IToken lastToken = null;
		for (final IToken t : rawTokens) {
			// The first token has no predecessor, so grouping decisions begin with the second one.
			if (lastToken != null) {
				// tokens joined by a dot are collected into one complex token
				if (!(lastToken.getCategory() == Category.DOT && t.canBeModel()) && !(t.getCategory() == Category.DOT && lastToken.canBeModel())) {
					// A group ends unless a dot is followed by a model-capable token or a
					// model-capable token is followed by a dot; for "s . t x" the tokens "s . t"
					// form one group and "x" starts another.
					flush(lastToken, simpleTokens);
				}
			}
			lastToken = t;
			simpleTokens.add(t);
		}
		// Emits the last group, which the loop never reaches a flush for.
		flush(lastToken, simpleTokens);
	}

	/**
	 * The result set ignores case, so if model tokens yield "Foo" and other tokens yield "FOO",
	 * only the model token's "Foo" is kept, because model tokens are added first.
	 */
	@Override
	public Set<String> getStrings(Category cat)
	{
		if (cat == null) {
			return Collections.emptySet();
		}
		Set<String> cTokens = categorizedStrings.get(cat);
		if (cTokens != null) {
			return cTokens;
		}
		cTokens = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		cTokens.addAll(getCategorizedString(getModelTokens(), cat));
		cTokens.addAll(getCategorizedString(getTokens(false), cat));

		categorizedStrings.put(cat, cTokens);

		return cTokens;
	}

	private Set<String> getCategorizedString(Set<IToken> tokens, ICategory cat)
	{
		final Set<String> set = new TreeSet<String>();
		for (final IToken t : tokens) {
			if (t.hasCategory(cat)) {
				set.add(t.getText());
			}
		}
		return set;
	}

	/**
	 * Linear scan requiring the exact category and matching text regardless of case; a null string
	 * never matches.
	 */
	@Override
	public boolean hasToken(String s, Category cat)
	{
		for (IToken token : tokens) {
			if (token.getCategory() == cat && token.getText().equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the chunk's own category against each argument by identity, not the categories of
	 * its tokens.
	 */
	@Override
	public boolean hasCategory(ICategory... cats)
	{
		if (cats == null) {
			return false;
		}

		for (final ICategory c : cats) {
			if (getCategory() == c) {
				return true;
			}
		}

		return false;
	}

	@Override
	public IToken getToken(String s, Category cat)
	{
		return TokenHelper.getToken(s, cat, getTokens(true));
	}

	@Override
	public PositionSortedSet<FlatTokenContainer> getComplexAliases()
	{
		return complexAliases;
	}

	@Override
	public void addComplexAlias(FlatTokenContainer complex)
	{
		if (complex == null) {
			return;
		}
		complexAliases.add(complex);
	}

	@Override
	public boolean isOwner(IToken token)
	{
		if (token == null) {
			return false;
		}
		if (getOwnedTokens().contains(token)) {
			return true;
		}
		return false;

	}

	@Override
	public IToken getPreviousOwnedToken(IToken token)
	{
		if (token == null) {
			return null;
		}
		return getOwnedTokens().lower(token);
	}

	@Override
	public TreeSet<IToken> getOwnedTokens(Category cat)
	{
		final TreeSet<IToken> tmpTokens = new TokenTreeSet();
		TokenHelper.fillCategorized(getOwnedTokens(), tmpTokens, cat);
		return tmpTokens;
	}

	@Override
	public IToken getOwnedToken(String s, Category cat)
	{
		return TokenHelper.getToken(s, cat, getOwnedTokens());
	}

	/**
	 * Computed once and cached; a chunk that owns no tokens leaves the set empty, so it is
	 * recomputed on every call. Tokens inside any statement other than this chunk, for which
	 * contains reports true, are excluded.
	 */
	@Override
	public TokenTreeSet getOwnedTokens()
	{
		if (ownedTokens.isEmpty()) {
			final Set<IToken> ownedTkns = new TokenTreeSet();
			Set<ITokenContainer> ownedContainers = new PositionSortedSet<ITokenContainer>();

			for (final ITokenContainer ftc : getStatements()) {
				if ((this != ftc) && contains(ftc)) {
					ownedContainers.add(ftc);
				}
			}
			for (IToken token : tokens) {
				boolean owns = true;
				for (ITokenContainer s : ownedContainers) {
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

		return ownedTokens;
	}

	@Override
	public TreeSet<IToken> getTokens()
	{
		return getTokens(true);
	}

	/**
	 * For VAR_DECL, the VAR_DECL tokens of direct child statements whose own category is VAR_DECL
	 * are merged with the chunk's owned tokens; other categories give owned tokens alone.
	 */
	@Override
	public TreeSet<IToken> getRelatedTokens(Category category)
	{
		final TreeSet<IToken> tkns = new VariableSet();

		if (category == null) {
			return tkns;
		}

		if (category == Category.VAR_DECL) {
			for (IStatement statement : getStatements()) {
				if (statement.getParent() == this && statement.getCategory() == StatementCat.VAR_DECL) {
					tkns.addAll(statement.getTokens(category));
				}
			}
			tkns.addAll(getOwnedTokens(category));
			return tkns;
		}

		tkns.addAll(getOwnedTokens(category));

		return tkns;
	}

	@Override
	public TreeSet<IToken> getRawTokens()
	{
		return rawTokens;
	}

	/**
	 * Expressions are resolved first, and the parser's findCategories runs only after complex
	 * tokens exist.
	 */
	@Override
	public void collectInformation(Chunk chunk, ComplexTokensParser parser)
	{
		addExpressions(chunk);
		makeComplexTokens();
		parser.findCategories(this);
	}

	@Override
	public ExpressionTreeNode getExpressions()
	{
		return expressions;
	}

	public void addExpressions(Chunk chunk)
	{
		expressions = expressionResolver.resolve(this, chunk);
	}

	/**
	 * Reads customCategories directly, so the category's map must already exist; true as soon as
	 * any given value is a key in it.
	 */
	@Override
	public boolean hasCategoryWithText(ICategory category, String... values)
	{
		final CategoryMap<?> map = customCategories.get(category);
		for (String s : values) {
			if (map.containsKey(s)) {
				return true;
			}
		}
		return false;
	}

}
