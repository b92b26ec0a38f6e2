/*
 * Checks null handling, trimming and translating characters, masking SQL literals and comments,
 * converting offsets to positions, and capitalising words.
 */
package com.raldaro.toad.util.string;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StrTest {

	@Test
	void emptinessIsNullSafe() {
		assertTrue(Str.isEmpty(null));
		assertTrue(Str.isEmpty(""));
		assertFalse(Str.isEmpty(" "));
		assertTrue(Str.isBlank(" \t"));
	}

	@Test
	void trimsStatementTerminators() {
		// rtrim strips any mix of the listed characters from the end, so both semicolons and the
		// whitespace between them go.
		assertEquals("select 1", Str.rtrim("select 1;\n\t ;", "\n\t ;"));
		assertEquals("a\nb", Str.translate("a\r\nb", "\r", ""));
		assertEquals("a b c", Str.translate("a\tb\nc", "\t\n\r", " "));
	}

	@Test
	void maskHidesLiteralsAndCommentsKeepingOffsets() {
		// Masking replaces the literal content and both comments with zero characters of the same
		// length. "from" keeps its offset, and every ";" disappears.
		String sql = "select 'a;b' -- x;\n/* y; */ from t";
		String masked = Str.mask(sql, Str.MASK_SINGLE_QUOTES | Str.MASK_LINE_COMMENTS | Str.MASK_BLOCK_COMMENTS);
		assertEquals(sql.length(), masked.length());
		assertEquals(sql.indexOf("from"), masked.indexOf("from"));
		assertFalse(masked.contains(";"));
		// 384 is MASK_LINE_COMMENTS plus MASK_BLOCK_COMMENTS, so the whole line comment is masked.
		assertTrue(Str.mask("-- only a comment", 384).replace((char) 0, ' ').trim().isEmpty());
	}

	@Test
	void positionsAreOneBasedLineAndColumn() {
		assertArrayEquals(new int[] { 2, 3 }, Str.getPositionFromOffset("ab\ncd", 5));
		assertEquals(3, Str.getLineOffset("ab\ncd", 1));
	}

	@Test
	void initcapCapitalisesFirstOrEveryWord() {
		assertEquals("Foreign key", Str.initcap("FOREIGN KEY", false));
		assertEquals("Materialized Views", Str.initcap("materialized views", true));
	}
}
