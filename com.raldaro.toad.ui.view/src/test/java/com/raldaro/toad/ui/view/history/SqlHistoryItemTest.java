/*
 * Pins how SqlHistoryItem normalizes statement text and what makes two items equal. Runs of
 * whitespace outside quotes become one space, and the ends are trimmed. Equality and hash depend
 * on the connection id and the normalized text, not on the database name.
 */
package com.raldaro.toad.ui.view.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class SqlHistoryItemTest {

	private final UUID cn = UUID.randomUUID();

	@Test
	void whitespaceCollapsesOutsideQuotesOnly() {
		// Spaces, tabs and line breaks collapse between tokens, while the double spaces inside "b
		// c" and 'x  y' are kept.
		SqlHistoryItem item = new SqlHistoryItem(cn, "db", "  select  a,\n\t\"b  c\"\r\nfrom 'x  y'  ");
		assertEquals("select a, \"b  c\" from 'x  y'", item.getNormalizedSource());
	}

	@Test
	void sameStatementOfTheSameConnectionIsOneEntry() {
		SqlHistoryItem item = new SqlHistoryItem(cn, "db", "select 1\nfrom t");
		// The database name differs ("db" against "other"), yet the items are equal.
		assertEquals(item, new SqlHistoryItem(cn, "other", "select 1 from  t"));
		assertEquals(item.hashCode(), new SqlHistoryItem(cn, "db", "select  1 from t").hashCode());
		assertNotEquals(item, new SqlHistoryItem(UUID.randomUUID(), "db", "select 1 from t"));
		// Spaces inside quotes count, so 'a  b' and 'a b' are different entries.
		assertNotEquals(new SqlHistoryItem(cn, "db", "select 'a  b'"), new SqlHistoryItem(cn, "db", "select 'a b'"));
	}
}
