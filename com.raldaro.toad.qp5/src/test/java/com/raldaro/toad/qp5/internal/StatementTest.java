/*
 * Tests how a chunk and the statements added to it divide tokens and aliases by position: in these
 * cases a statement sees what lies within its start and length, and the chunk keeps what no
 * statement encloses. Each test builds a ChunkInfo over its text by hand, places tokens or aliases
 * at chosen offsets, then adds Statement objects covering ranges of that text.
 */
package com.raldaro.toad.qp5.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IChunkInfo.CategoryMap;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.compound.Alias;
import com.raldaro.toad.qp5.expression.DummyExpressionResolver;
import com.raldaro.toad.qp5.impl.ChunkInfo;
import com.raldaro.toad.qp5.impl.Token;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class StatementTest {

	/**
	 * Offsets used below: the outer v at 8, BEGIN at 15, the inner DECLARE at 21 and the inner V
	 * at 29.
	 */
	private static final String TEXT = "DECLARE v INT; BEGIN DECLARE V INT; NULL; END;";

	@Test
	void innerDeclarationHidesOuterOneOfSameName() {
		ChunkInfo chunk = new ChunkInfo("", ChunkType.BLOCK.getValue(), 0, TEXT.length(), -1, -1, TEXT, DummyExpressionResolver.getInstance());
		IToken outer = chunk.addToken(new Token(8, 1, Category.VAR_DECL, "v"));
		IToken inner = chunk.addToken(new Token(29, 1, Category.VAR_DECL, "V"));
		// The block starts at the inner DECLARE, offset 21, and runs to the end of the text, so it
		// encloses the inner V at 29 but not the outer v at 8.
		Statement block = new Statement(chunk, 21, TEXT.length() - 21, StatementCat.BLOCK, TEXT.substring(21));
		chunk.addStatement(block);

		// The two names differ only in case; the block sees its own declaration only, and the
		// chunk only the one outside the block.
		assertEquals(List.of(inner), List.copyOf(block.getRelatedTokens(Category.VAR_DECL)));
		assertEquals(List.of(outer), List.copyOf(chunk.getRelatedTokens(Category.VAR_DECL)));
	}

	@Test
	void previousTokenSkipsTheTokenAtTheOffset() {
		// Tokens: select at 0 with length 6 and from at 9 with length 4; the a at 7 gets no token.
		ChunkInfo chunk = new ChunkInfo("", ChunkType.SELECT.getValue(), 0, 15, -1, -1, "select a from t", DummyExpressionResolver.getInstance());
		IToken select = chunk.addToken(new Token(0, 6, Category.KEYWORD, "select"));
		chunk.addToken(new Token(9, 4, Category.KEYWORD, "from"));

		// Offset 9 is where from starts, so the token before it is select.
		assertEquals(select, chunk.getPreviousToken(9));
		assertEquals(List.of("select", "from"), chunk.getTokens(true).stream().map(IToken::getText).collect(Collectors.toList()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void eachStatementHasItsOwnTableAliases() {
		String text = "select a from t1 x where a in (select b from t2 y)";
		ChunkInfo chunk = new ChunkInfo("", ChunkType.SELECT.getValue(), 0, text.length(), -1, -1, text, DummyExpressionResolver.getInstance());
		CategoryMap<Alias> aliases = (CategoryMap<Alias>) chunk.getOwnedCategoryMap(Category.TABLE_REF_ALIAS);
		aliases.put("x", new Alias(new Token(17, 1, Category.TABLE_REF_ALIAS, "x"), new Token(14, 2, Category.TABLE_REFERENCE, "t1")));
		aliases.put("y", new Alias(new Token(48, 1, Category.TABLE_REF_ALIAS, "y"), new Token(45, 2, Category.TABLE_REFERENCE, "t2")));
		Statement outer = new Statement(chunk, 0, text.length(), StatementCat.SELECT, text);
		// The inner statement covers the subquery without its parentheses, offsets 31 to 48,
		// taking in alias y at 48 and leaving x at 17 to the outer one.
		Statement inner = new Statement(chunk, 31, 18, StatementCat.SELECT, text.substring(31, 49));
		chunk.addStatement(outer);
		chunk.addStatement(inner);

		// Though the outer range 0 to 49 also covers y at 48, the outer statement must own only x,
		// not the alias of the statement nested in it.
		assertEquals(List.of("x"), List.copyOf(outer.getOwnedCategoryMap(Category.TABLE_REF_ALIAS).keySet()));
		assertEquals(List.of("y"), List.copyOf(inner.getOwnedCategoryMap(Category.TABLE_REF_ALIAS).keySet()));
	}
}
