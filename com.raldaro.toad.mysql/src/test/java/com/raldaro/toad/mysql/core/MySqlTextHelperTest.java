/*
 * Checks MySqlTextHelper: when identifiers are quoted, how string literals escape and read back,
 * and how a qualified name is split into tokens.
 */
package com.raldaro.toad.mysql.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.model.ModelNameToken;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MySqlTextHelperTest {

	private final MySqlTextHelper helper = MySqlTextHelper.getInstance();

	@Test
	void namesAreQuotedOnlyWhenMySqlNeedsIt() {
		assertEquals("Orders_2", helper.makeScriptName("Orders_2"));
		// "order" is a reserved word, so it is quoted even though it contains only letters.
		assertEquals("`order`", helper.makeScriptName("order"));
		assertEquals("`my table`", helper.makeScriptName("my table"));
		// A backtick inside a name is doubled within the quotes.
		assertEquals("`a``b`", helper.makeScriptName("a`b"));
	}

	@Test
	void literalsRoundTripWithQuotesAndBackslashes() {
		String value = "it's C:\\dir";
		// The single quote is doubled, and each backslash is doubled as an escape.
		assertEquals("'it''s C:\\\\dir'", helper.makeQuotedLiteral(value));
		assertEquals(value, helper.makeUnquotedLiteral(helper.makeQuotedLiteral(value)));
		// The unquoting also accepts the backslash-escaped form of a quote, not only the doubled
		// one.
		assertEquals("a'b", helper.makeUnquotedLiteral("'a\\'b'"));
	}

	@Test
	void qualifiedNamesSplitOnDotsOutsideBackticks() {
		// The dot inside the backticks belongs to the second name, so this gives two tokens, not
		// three.
		ModelName name = helper.createModelName("shop.`odd.name`");
		assertEquals("shop|odd.name", name.getTokens().stream().map(ModelNameToken::getName).collect(Collectors.joining("|")));
	}
}
