/*
 * Walks a chunk's tokens in sorted order and turns each token whose category marks a declaration
 * or alias into an entry in the chunk's per-category maps. findCategories fetches the seven maps,
 * then dispatches on category to handlers that inspect neighbouring tokens through the TreeSet's
 * lower and higher. Type size and scale come from the TYPE_SIZE and TYPE_SCALE tokens that follow
 * a type, read by computeSizeScale. Entries are keyed by token text; privileges and referencing
 * aliases use the upper-cased text.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.compound.Alias;
import com.raldaro.toad.qp5.compound.ParameterType;
import com.raldaro.toad.qp5.compound.ParsedException;
import com.raldaro.toad.qp5.compound.ParsedParameter;
import com.raldaro.toad.qp5.compound.ParsedVariable;
import com.raldaro.toad.qp5.compound.ReferencingAlias;

import java.util.Arrays;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

public class ComplexTokensParser {

	protected void findCategories(ChunkInfo chunkInfo) {
		IChunkInfo.CategoryMap<Alias> aliases = chunkInfo.ensureCategorizedMap(Category.TABLE_REF_ALIAS);
		IChunkInfo.CategoryMap<Alias> selectItemAliases = chunkInfo.ensureCategorizedMap(Category.SELECT_ITEM_ALIAS);
		IChunkInfo.CategoryMap<Alias> referencingAliases = chunkInfo.ensureCategorizedMap(Category.REFERENCING_ALIAS);
		IChunkInfo.CategoryMap<ParsedVariable> variables = chunkInfo.ensureCategorizedMap(Category.VAR_DECL);
		IChunkInfo.CategoryMap<ParsedParameter> parameters = chunkInfo.ensureCategorizedMap(Category.PARAM_SPEC);
		IChunkInfo.CategoryMap<ParsedException> exceptions = chunkInfo.ensureCategorizedMap(Category.EXCEPTION_DECL);
		IChunkInfo.CategoryMap<IToken> privileges = chunkInfo.ensureCategorizedMap(Category.PRIVILEGE);

		// Because the set is sorted, lower and higher on it yield the tokens directly before and
		// after a given token.
		TreeSet<IToken> tokens = chunkInfo.getTokens(true);
		for (IToken t : tokens) {
			// Categories not listed here are skipped; loop index declarations share the VAR_DECL
			// map with ordinary variables.
			switch (t.getCategory()) {
				case EXCEPTION_DECL:
					processExceptionDecl(exceptions, t);
					break;
				case PARAM_SPEC:
					processParamSpec(chunkInfo, parameters, tokens, t);
					break;
				case REFERENCING_ALIAS:
					processReferencingAlias(chunkInfo, referencingAliases, tokens, t);
					break;
				case SELECT_ITEM_ALIAS:
					processSelectItemAlias(selectItemAliases, tokens, t, lower(tokens, t));
					break;
				case TABLE_REF_ALIAS:
					processTableRefAlias(aliases, t, lower(tokens, t));
					break;
				case VAR_DECL:
					parseVariable(chunkInfo, variables, tokens, t);
					break;
				case PRIVILEGE:
					processPrivilege(privileges, t);
					break;
				case LOOP_INDEX_DECL:
					processLoopIndexDecl(variables, t);
					break;
			}
		}
	}

	void processExceptionDecl(IChunkInfo.CategoryMap<ParsedException> exceptions, IToken t) {
		exceptions.put(t.getText(), new ParsedException(t));
	}

	/**
	 * The parameter mode is parsed from the token before the name, the one after and the one after
	 * that, with "" for any missing neighbour; the parameter is recorded only when the token right
	 * after the name is a TYPE.
	 */
	void processParamSpec(IChunkInfo chunkInfo, IChunkInfo.CategoryMap<ParsedParameter> parameters, TreeSet<IToken> tokens, IToken t) {
		final IToken nextToken = tokens.higher(t);
		if (nextToken!= null) {
			IToken current = nextToken;
			IToken secondToken = tokens.higher(current);
			IToken previous = tokens.lower(t);
			ParameterType parameterType = ParameterType.parse(previous!= null ? previous.getText(): "", current.getText(), secondToken!= null ? secondToken.getText(): "");
			if (nextToken.hasCategory(Category.TYPE)) {
				SizeScale sz = computeSizeScale(chunkInfo, nextToken);
				parameters.put(t.getText(), new ParsedParameter(t, nextToken, sz.size, sz.scale, parameterType));
			}
		}
	}

	/**
	 * Handles three shapes: INTERVAL followed by DAY or YEAR, a TYPE with optional size and scale,
	 * or a TYPE_ALIAS with no size or scale; anything else records nothing.
	 */
	void parseVariable(IChunkInfo chunkInfo, IChunkInfo.CategoryMap<ParsedVariable> variables, TreeSet<IToken> tokens, IToken t) {
		IToken nextToken = tokens.higher(t);
		if (nextToken != null) {

			// Special handling for "declare a INTERVAL YEAR to month;" statement
			if (nextToken.match("INTERVAL")) {
				int offset = nextToken.getOffset();
				StringBuffer typeBuffer = new StringBuffer(nextToken.getText());
				higher(tokens, nextToken)
						.filter(next -> next.match(Arrays.stream(new String[]{"DAY", "YEAR"})))
						.ifPresent(next -> {
							typeBuffer.append(" " + next.getText());
							// The built type token starts at the INTERVAL offset and spans the
							// joined text, so "INTERVAL YEAR" gives length 13; if the next word is
							// neither DAY nor YEAR, no variable is stored.
							variables.put(t.getText(), new ParsedVariable(t, new Token(offset, typeBuffer.length(), Category.TYPE, typeBuffer.toString()), "", ""));
						});
			} else if (nextToken.hasCategory(Category.TYPE)) {
				SizeScale sz = computeSizeScale(chunkInfo, nextToken);
				variables.put(t.getText(), new ParsedVariable(t, nextToken, sz.size, sz.scale));
			} else if (nextToken.hasCategory(Category.TYPE_ALIAS)) {
				variables.put(t.getText(), new ParsedVariable(t, nextToken, "", ""));
			}
		}
	}

	void processLoopIndexDecl(IChunkInfo.CategoryMap<ParsedVariable> variables, IToken t) {
		// Loop indexes are always typed NUMBER, using a type token at offset 0 with length 1 that
		// matches no source position.
		variables.put(t.getText(), new ParsedVariable(t, new Token(0, 1, Category.TYPE, "NUMBER"), "", ""));
	}

	void processReferencingAlias(ChunkInfo chunkInfo, IChunkInfo.CategoryMap<Alias> referencingAliases, TreeSet<IToken> tokens, IToken t) {
		// Only trigger chunks get referencing aliases; the alias is tied to the first
		// TABLE_REFERENCE token in iteration order, and nothing is stored if there is none.
		if (chunkInfo.getType() == ChunkType.CREATE_TRIGGER) {
			Set<IToken> trefs = chunkInfo.getTokens(Category.TABLE_REFERENCE);
			if (trefs.size() > 0) {
				ReferencingAlias alias = new ReferencingAlias(t, trefs.iterator().next(), false);
				// The type is the text two tokens before the alias, so for the tokens OLD AS o it
				// is OLD.
				lower(tokens, t).ifPresent(tok ->
						lower(tokens, tok).ifPresent(typeToken -> alias.setType(typeToken.getText()))
				);
				referencingAliases.put(t.getText().toUpperCase(), alias);
			}
		}
	}

	void processSelectItemAlias(IChunkInfo.CategoryMap<Alias> selectItemAliases, TreeSet<IToken> tokens, IToken t, Optional<IToken> previousToken) {
		// Recorded only when the alias follows the keyword AS, and it then refers to the token
		// before AS, so "col AS c" maps c to col.
		previousToken.filter(token -> token.match("AS", Category.KEYWORD))
				.ifPresent(token -> lower(tokens, token)
						.ifPresent(token2 -> selectItemAliases.put(t.getText(), new Alias(t, token2))));
	}

	void processTableRefAlias(IChunkInfo.CategoryMap<Alias> aliases, IToken t, Optional<IToken> previousToken) {
		// The alias refers to the token directly before it, and only when that token can be a
		// model.
		previousToken.filter(token -> token.canBeModel())
				.ifPresent(token -> aliases.put(t.getText(), new Alias(t, token)));
	}

	void processPrivilege(IChunkInfo.CategoryMap<IToken> privileges, IToken t) {
		privileges.put(t.getText().toUpperCase(), t);
	}

	/**
	 * Size is read only when the token right after the type is TYPE_SIZE, and scale only when a
	 * TYPE_SCALE follows that size; for the tokens NUMBER 10 2 this gives "10" and "2".
	 */
	SizeScale computeSizeScale(IChunkInfo chunkInfo, IToken nextToken) {
		SizeScale sizeScale = new SizeScale();
		Optional<IToken> sz = higher(chunkInfo.getTokens(true), nextToken);
		sz
				.filter(szToken -> szToken.hasCategory(Category.TYPE_SIZE))
				.ifPresent(szToken -> setSizeAndComputeScale(chunkInfo, sizeScale, szToken));
		return sizeScale;
	}

	void setSizeAndComputeScale(IChunkInfo chunkInfo, SizeScale sizeScale, IToken szToken) {
		sizeScale.size = szToken.getText();
		higher(chunkInfo.getTokens(), szToken).filter(scToken -> scToken.hasCategory(Category.TYPE_SCALE))
				.ifPresent(scToken -> sizeScale.scale = scToken.getText());
	}

	/**
	 * These wrap TreeSet.lower and higher so that having no neighbour at either end gives an empty
	 * Optional instead of null.
	 */
	Optional<IToken> lower(TreeSet<IToken> tokens, IToken t) {
		return Optional.ofNullable(tokens.lower(t));
	}

	Optional<IToken> higher(TreeSet<IToken> tokens, IToken t) {
		return Optional.ofNullable(tokens.higher(t));
	}

	/**
	 * Both fields default to "", so callers pass empty strings when no size or scale token is
	 * found.
	 */
	static class SizeScale {
		String size = "";
		String scale = "";
	}
}
