/*
 * Checks PostgreSQL model rules in memory, with no server. It covers how constraints are named and
 * compared, that a foreign key copy is independent of its original, which platform serves which
 * release, that the query library knows the loaders' ids, and that a time zone type parses to its
 * decorated form. The constraint tests use a schema taken from a version 12 model built with a
 * null connector.
 */
package com.raldaro.toad.dbmodel.postgre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeAllowingTimeZoneDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreUniqueConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreLoaderProviderFactory;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql.PostgreDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.postgre.impl.postgre11.loader.Postgre11LoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94DataTypeParser;
import com.raldaro.toad.dbmodel.postgre.impl.postgre12.database.Postgre12DbModel;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre10Platform;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre11Platform;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre96Platform;
import com.raldaro.toad.dbmodel.postgre.platform.PostgreCompareNameVisitorFactory;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The rules of the PostgreSQL model that the compare and snapshot jobs rest on.
 */
class PostgreModelRulesTest {

	/**
	 * JUnit makes a new test instance per method by default, so each test gets a fresh container
	 * named s; a null connector suffices, as these tests never load from a server.
	 */
	private final PostgreContainer schema = (PostgreContainer) new Postgre12DbModel(null).newContainer("s");

	/**
	 * Constraints are keyed by "table.name", so same-named constraints of two tables stay apart,
	 * and a key constraint keeps its kind in equality.
	 */
	@Test
	void constraintsAreKeyedByTableAndCompareByKind() {
		// Both constraints share the name k, the table t and the column list [id]; they differ
		// only in kind, so the assertNotEquals on them below can fail only on kind.
		PostgrePrimaryKeyConstraint pk = new PostgrePrimaryKeyConstraint("k", schema, "t");
		pk.setColumns(List.of(new ComparableStringListItem("id")));
		PostgreUniqueConstraint unique = new PostgreUniqueConstraint("k", schema, "t");
		unique.setColumns(List.of(new ComparableStringListItem("id")));

		// The full name joins table and constraint name: table t and constraint k give t.k.
		assertEquals("t.k", pk.getFullName());
		// The compare visitor gives the same t.k, so the compare job matches constraints by table
		// as well as by name.
		ICompareNameVisitor visitor = PostgreCompareNameVisitorFactory.getInstance().getCompareUniqueNameVisitor();
		pk.accept(visitor);
		assertEquals("t.k", visitor.getName());
		assertNotEquals(pk, unique);
		// A primary key named k on table u, built without columns, is also unequal to pk.
		assertNotEquals(pk, new PostgrePrimaryKeyConstraint("k", schema, "u"));
	}

	@Test
	void aConstraintCopyEqualsItsOriginalButSharesNoColumns() {
		// The foreign key has all three parts the copy must reproduce: columns, referenced columns
		// and a deferrable setting.
		PostgreForeignKeyConstraint fk = new PostgreForeignKeyConstraint("fk", schema, "child");
		fk.setColumns(List.of(new ComparableStringListItem("parent_id")));
		fk.setReferencedColumns(List.of(new ComparableStringListItem("id")));
		fk.setDeferrable(new Deferrable(Deferrable.DeferrableEnum.DEFERRABLE));

		PostgreForeignKeyConstraint copy = fk.getCopy();
		// Right after copying, the copy equals its original.
		assertEquals(fk, copy);
		// Renaming the copy's referenced column from id to key must leave the original's list at
		// [id], which shows the two do not share that list.
		copy.replaceReferencedColumn(new ComparableStringListItem("id"), new ComparableStringListItem("key"));
		assertEquals(List.of(new ComparableStringListItem("id")), fk.getReferencedColumns());
		// The copy holds its own deferrable object, not the same reference.
		assertNotSame(fk.getDeferrable(), copy.getDeferrable());
		// After the change the two differ, so referenced columns take part in equality.
		assertNotEquals(fk, copy);
	}

	/**
	 * Up to 9.6 a platform serves only its minor release, from 10 on the whole major release.
	 */
	@Test
	void platformsServeTheirReleasesAndHaveALoaderProvider() {
		// 9.6.3 matches the 9.6 platform because major and minor agree.
		assertTrue(Postgre96Platform.getInstance().isSameMajorMinorVersion(new Version(9, 6, 3)));
		// 9.5.0 differs in the minor part, so the 9.6 platform turns it down.
		assertFalse(Postgre96Platform.getInstance().isSameMajorMinorVersion(new Version(9, 5, 0)));
		// 10.7.0 matches the 10 platform although its minor part is 7.
		assertTrue(Postgre10Platform.getInstance().isSameMajorMinorVersion(new Version(10, 7, 0)));
		// The factory picks the provider class by platform; the version 11 platform gets
		// Postgre11LoaderProvider.
		assertInstanceOf(Postgre11LoaderProvider.class, new PostgreLoaderProviderFactory().getLoaderProvider(Postgre11Platform.getInstance()));
	}

	/**
	 * Every query the loaders run is in the library; an unknown id fails instead of running
	 * nothing.
	 */
	@Test
	void theQueryLibraryHoldsEveryQueryOfTheLoaders() {
		PostgreDbModelQueryLibrary library = PostgreDbModelQueryLibrary.getInstance();
		// Each id must yield SQL text starting with SELECT; the id is the assertion message, so a
		// failure names the query at fault.
		Stream.of("DB_ALL_QUERY", "DATABASES_95", "TABLES_94", "TABLES_10", "TABLES_12", "TABLE_CONSTRAINTS", "TABLE_CONSTRAINTS_COLUMNS",
				"TABLE_PARTITIONING_10", "COLUMNS_94", "COLUMNS_10", "VIEW_ALL_QUERY_94", "VIEW_COLUMNS", "MAT_VIEW_COLUMNS",
				"MATERIALIZED_VIEW_ALL_QUERY_94", "INDEXES_94", "INDEXES_96", "TRIGGER_ALL_QUERY_94", "TRIGGER_ALL_QUERY_95",
				"TRIGGER_ALL_QUERY_10", "FUNCTION_ALL_QUERY_94", "FUNCTION_ALL_QUERY_96", "FUNCTION_ALL_QUERY_10", "FUNCTION_ALL_QUERY_11",
				"TRIGGER_FUNCTION_ALL_QUERY_94", "TRIGGER_FUNCTION_ALL_QUERY_96", "TRIGGER_FUNCTION_ALL_QUERY_10",
				"TRIGGER_FUNCTION_ALL_QUERY_11", "PROCEDURE_ALL_QUERY_11", "AGGREGATE_94", "AGGREGATE_96", "AGGREGATE_10", "COLLATION_94",
				"COLLATION_10", "SEQUENCES_94_A", "SEQUENCES_94_B", "PG_SEQUENCE_OWNED_BY", "SEQUENCES_10", "FOREIGN_TABLES_94",
				"DOMAINS_94", "RULES_94", "ENUM_TYPES_94", "COMPOSITE_TYPES_LIST", "COMPOSITE_TYPES_ATTRIBUTES", "RANGE_TYPES_94",
				"BASIC_TYPES_94", "SHELL_TYPES_94")
				.forEach(id -> assertTrue(library.getQuery(id).startsWith("SELECT"), id));
		// An unknown id must throw IllegalArgumentException, not return empty or null text.
		assertThrows(IllegalArgumentException.class, () -> library.getQuery("NO_SUCH_QUERY"));
	}

	/**
	 * A type with a time zone suffix is wrapped once, so the loaded type equals the one a snapshot
	 * reads back.
	 */
	@Test
	void aTimeZoneTypeIsDecoratedOnce() {
		// The type text carries the suffix with time zone; the other arguments are fixed values
		// this test does not examine.
		IPostgreDataType loaded = Postgre94DataTypeParser.parseDataType("timestamp with time zone", "b", null, null, 0L, null, null);
		// equals is called on the parsed type, so the parser's result is what gets checked: the
		// base type timestamp wrapped once in the decorator, with the flag true.
		assertTrue(loaded.equals(new DateTimeDataTypeAllowingTimeZoneDecorator(new PostgreDataType("timestamp"), true)));
	}
}
