/*
 * Asks the registry for the row identificator factory of "POSTGRESQL_12" and builds a primary-key
 * identificator over a single non-null "id" column. The key's data type is the only thing that
 * varies; the test compares an integer key with a time-with-time-zone key through existsPossible.
 */
package com.raldaro.toad.execution.result.postgre.statementanalysis.rowidentificator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.execution.result.modifier.LiveModifier;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.NotNullUniqueConstraintRowIdentificator;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.RowIdentificatorsFactoryProvider;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.type.Integer;
import com.raldaro.toad.postgre.core.type.TimeWithTimeZone;
import com.raldaro.toad.postgre.model.PgColumn;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The PostgreSQL row identificators, found through the registry: a key of a type that cannot be
 * compared exactly (time, xml or json arrays) does not identify a row.
 */
class PgRowIdentificatorsFactoryTest {

	/**
	 * Called once per type; each call builds its own column and factory.
	 */
	private static NotNullUniqueConstraintRowIdentificator primaryKey(DbDataType type) throws Exception {
		LiveModifier.startExtensionRegistry();
		PgColumn key = new PgColumn(LiveModifier.table("item", null), null, "id", "item");
		key.setSqlDataType(type);
		key.setNullable(false);
		// The cast needs the registry to give the PostgreSQL factory for this id, otherwise a
		// ClassCastException fails the test.
		PgRowIdentificatorsFactory factory = (PgRowIdentificatorsFactory) RowIdentificatorsFactoryProvider.getInstance().createFactory("POSTGRESQL_12");
		// The key is the single column; the second list is passed empty.
		return factory.createNotNullUniqueConstraintRowIdentificator("Primary Key", List.<ISqlColumn>of(key), Collections.emptyList());
	}

	@Test
	void timeKeyDoesNotIdentifyRows() throws Exception {
		// The same key shape identifies rows when it is an integer and does not when it is a time
		// with time zone.
		assertTrue(primaryKey(Integer.getInstance()).existsPossible());
		assertFalse(primaryKey(TimeWithTimeZone.getInstance()).existsPossible());
	}
}
