/*
 * Checks the MariaDB query library's lookup order. A MariaDB id resolves to MariaDB's text, a
 * MySQL id to the same text the MySQL library gives, and an unknown id to
 * IllegalArgumentException.
 */
package com.raldaro.toad.dbmodel.maria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.dbmodel.maria.impl.maria.loader.ql.MariaDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql.MySqlDbModelQueryLibrary;

import org.junit.jupiter.api.Test;

class MariaDbModelQueryLibraryTest {

	/**
	 * MariaDB's own queries win; every other id is the MySQL one.
	 */
	@Test
	void mariaQueriesOverrideAndFallBackToMySqlQueries() {
		MariaDbModelQueryLibrary library = MariaDbModelQueryLibrary.getInstance();
		// USER_DETAIL_QUERY_102 is the variant that selects password_expired.
		assertTrue(library.getQuery("USER_DETAIL_QUERY_102").contains("password_expired"));
		assertEquals(MySqlDbModelQueryLibrary.getInstance().getQuery("DB_ALL_QUERY"), library.getQuery("DB_ALL_QUERY"));
		assertThrows(IllegalArgumentException.class, () -> library.getQuery("NO_SUCH_QUERY"));
	}
}
