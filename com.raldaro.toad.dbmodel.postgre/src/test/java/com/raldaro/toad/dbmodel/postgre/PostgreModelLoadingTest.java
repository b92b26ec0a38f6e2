/*
 * Runs against a live PostgreSQL server: the schema is created once before all tests and dropped
 * with CASCADE after them. Each test builds a fresh model and loads only the test schema's
 * container. It then loads the collections that test asks for and initializes tables and views
 * before checking the values read from the catalog. All tests share the static connection and the
 * server-side schema. loadsTheBaseTypesPreferredFlag adds a type and drops it again in its finally
 * block, so the other tests see the schema as created here.
 */
package com.raldaro.toad.dbmodel.postgre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreUniqueConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.CheckOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre11.database.IPostgre11Container;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreLoaderProviderFactory;
import com.raldaro.toad.dbmodel.postgre.impl.postgre12.database.Postgre12DbModel;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre12Platform;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre96Platform;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loads a small schema of a live server through the loaders of the newest PostgreSQL platform, as
 * the compare and snapshot jobs do: each collection is filled by its loader, then the
 * initializers attach the columns, constraints and partitions to their tables and views.
 */
class PostgreModelLoadingTest {

	/**
	 * Used in every SQL statement and as the names filter for the container load; dropping it with
	 * CASCADE removes everything the tests create under it.
	 */
	static final String SCHEMA = "dbmodel_pg_test";
	/**
	 * Shared by setup, teardown and the tests; stays null if connecting throws, which dropSchema
	 * checks.
	 */
	private static Connection connection;

	@BeforeAll
	static void createSchema() throws Exception {
		connection = LivePostgres.connect();
		// Dropping first lets a schema left by an aborted run be replaced. The search_path makes
		// unqualified names land in the test schema, and it is reset at the end so later
		// statements on the shared connection are not affected. Order matters: parent before child
		// (foreign key), measure before its partition, touch() before the trigger that calls it.
		LivePostgres.execute(connection,
				"DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE",
				"CREATE SCHEMA " + SCHEMA,
				"SET search_path TO " + SCHEMA,
				"CREATE TABLE parent (id int PRIMARY KEY, code varchar(10) NOT NULL, price numeric(8,2) DEFAULT 0,"
						+ " CONSTRAINT uq_code UNIQUE (code) WITH (fillfactor = 70))",
				"COMMENT ON TABLE parent IS 'parents'",
				"CREATE TABLE child (id int GENERATED ALWAYS AS IDENTITY (START WITH 5 INCREMENT BY 2) PRIMARY KEY, parent_id int,"
						+ " qty int, period int4range,"
						+ " CONSTRAINT fk_parent FOREIGN KEY (parent_id) REFERENCES parent (id) MATCH FULL ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED,"
						+ " CONSTRAINT ck_qty CHECK (qty > 0) NO INHERIT, CONSTRAINT ex_period EXCLUDE USING gist (period WITH &&))",
				"CREATE INDEX ix_code ON parent (lower(code) DESC NULLS LAST) WHERE price > 0",
				"CREATE INDEX ix_code_price ON parent (COALESCE(code, 'none'), price, lower(code))",
				"CREATE TABLE measure (id int, logdate date) PARTITION BY RANGE (logdate)",
				"CREATE TABLE measure_2024 PARTITION OF measure FOR VALUES FROM ('2024-01-01') TO ('2025-01-01')",
				"CREATE VIEW v_parent WITH (security_barrier = true) AS SELECT id, code FROM parent WITH LOCAL CHECK OPTION",
				"CREATE SEQUENCE seq_code INCREMENT 5 START 10 MAXVALUE 1000 CYCLE OWNED BY parent.id",
				"CREATE TYPE mood AS ENUM ('sad', 'ok', 'happy')",
				"CREATE FUNCTION tally() RETURNS TABLE (total bigint) LANGUAGE sql STABLE AS 'SELECT count(*) FROM parent'",
				"CREATE FUNCTION touch() RETURNS trigger LANGUAGE plpgsql AS $$ BEGIN RETURN NEW; END $$",
				"CREATE TRIGGER trg_touch BEFORE INSERT OR UPDATE OF code ON parent FOR EACH ROW WHEN (NEW.price > 0) EXECUTE FUNCTION touch('a')",
				"CREATE RULE r_no_negative AS ON INSERT TO child WHERE NEW.qty < 0 DO INSTEAD NOTHING",
				"RESET search_path");
	}

	@AfterAll
	static void dropSchema() throws Exception {
		// If connect threw in createSchema there is nothing to drop or close.
		if (connection != null) {
			LivePostgres.execute(connection, "DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
			connection.close();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void load(ILoaderProvider provider, DbCollection<?> collection, Set<String> names) throws Exception {
		DboLoader loader = provider.getLoader(collection.getDbObjectType());
		loader.addNamesFilter(names);
		loader.loadObjects(collection);
	}

	/**
	 * The schema of the test, with the collections the given function picks loaded.
	 */
	private static IPostgre11Container loadSchema(Function<IPostgre11Container, List<DbCollection<?>>> collections) throws Exception {
		// A new model per call, so no test sees objects another test loaded.
		Postgre12DbModel model = new Postgre12DbModel(LivePostgres.connector(connection));
		ILoaderProvider provider = new PostgreLoaderProviderFactory().getLoaderProvider(Postgre12Platform.getInstance());
		// The container must be loaded first, filtered to the test schema, since every other
		// collection belongs to it.
		load(provider, model.getContainers(), Set.of(SCHEMA));
		IPostgre11Container schema = (IPostgre11Container) model.getContainers().get(SCHEMA);
		// Collections are loaded in the order the caller's function returns them, each without a
		// names filter.
		for (DbCollection<?> collection : collections.apply(schema)) {
			load(provider, collection, Set.of());
		}
		// Run after all loads so the items loaded above are present when tables and views are
		// initialized.
		schema.getTables().initialize(true);
		schema.getViews().initialize(true);
		return schema;
	}

	static List<String> names(Collection<? extends IObject> objects) {
		// Sorted so assertions do not depend on load order, e.g. child's constraints come out as
		// child_pkey, ck_qty, ex_period, fk_parent.
		return objects.stream().map(IObject::getName).sorted().collect(Collectors.toList());
	}

	private static <T extends IPostgreConstraint> T constraint(IPostgreTable table, String name) {
		// Unchecked cast to whatever type the caller assigns to; get() throws
		// NoSuchElementException when no constraint has that name.
		return (T) table.getConstraints().stream().filter(c -> c.getName().equals(name)).findFirst().get();
	}

	@Test
	void loadsTablesWithTheirColumnsConstraintsIndexesAndPartitions() throws Exception {
		IPostgre11Container schema = loadSchema(s -> List.of(s.getColumns(), s.getConstraints(), s.getPartitionings(), s.getIndexes(), s.getTables()));

		// The partition is moved under its partitioned table.
		assertEquals(List.of("child", "measure", "parent"), names(schema.getTables().values()));
		IPostgreTable parent = schema.getTables().get("parent");
		assertEquals("parents", parent.getComment().get());
		// Not sorted: columns keep their declared order id, code, price.
		assertEquals(List.of("id", "code", "price"), parent.getColumns().stream().map(IObject::getName).collect(Collectors.toList()));
		assertFalse(parent.getColumns().stream().filter(c -> c.getName().equals("code")).findFirst().get().isNullable());
		// parent_pkey is the name the server gives the unnamed primary key.
		assertEquals(List.of("parent_pkey", "uq_code"), names(parent.getConstraints()));
		IPostgreUniqueConstraint unique = constraint(parent, "uq_code");
		// Comes from WITH (fillfactor = 70) on the unique constraint's index.
		assertEquals(70, unique.getIndexParameters().get().getFillfactor().get());

		IPostgreTable child = schema.getTables().get("child");
		assertEquals(List.of("child_pkey", "ck_qty", "ex_period", "fk_parent"), names(child.getConstraints()));
		IPostgreForeignKeyConstraint fk = constraint(child, "fk_parent");
		assertEquals("parent", fk.getReferencedTable().getName());
		assertEquals(SCHEMA, fk.getReferencedTable().getContainerName());
		assertEquals(List.of(new ComparableStringListItem("parent_id")), fk.getColumns());
		assertEquals(List.of(new ComparableStringListItem("id")), fk.getReferencedColumns());
		assertEquals(IPostgreForeignKeyConstraint.MatchType.FULL, fk.getMatchType().getEnum());
		assertEquals(IPostgreForeignKeyConstraint.OnDeleteUpdateAction.CASCADE, fk.getOnDeleteAction().getEnum());
		// Compared by enum constant name, from DEFERRABLE INITIALLY DEFERRED.
		assertEquals("INITIALLY_DEFERRED", fk.getInitialState().getEnum().name());
		IPostgreCheckConstraint check = constraint(child, "ck_qty");
		// The server returns the expression parenthesized: qty > 0 becomes (qty > 0).
		assertEquals("(qty > 0)", check.getExpression());
		assertTrue(check.isNoInherit());
		IPostgreExcludeConstraint exclude = constraint(child, "ex_period");
		assertEquals("gist", exclude.getMethod());
		assertEquals("&&", exclude.getExcludedElements().get(0).getOperator());
		// The first column is id, declared with START WITH 5 INCREMENT BY 2.
		GeneratedAsIdentityClause identity = child.getColumns().first().getExtension(GeneratedAsIdentityClause.class);
		assertEquals(5L, identity.getIdentityStart());
		assertEquals(2L, identity.getIdentityIncrement());

		IPostgreIndexColumn indexColumn = schema.getIndexes().get("ix_code").getIndexColumns().first();
		// The server adds a cast because code is varchar: lower(code) reads back as
		// lower((code)::text).
		assertEquals("lower((code)::text)", indexColumn.getExpression().get());
		// DESC gives isAscending false; NULLS LAST gives the LAST position below.
		assertFalse(indexColumn.isAscending().get());
		assertEquals("LAST", indexColumn.getNullsPosition().get().getEnum().name());
		// The WHERE clause reads back with the literal cast to numeric: price > 0 becomes (price >
		// (0)::numeric).
		assertEquals("(price > (0)::numeric)", schema.getIndexes().get("ix_code").getPredicate().get());

		IPostgrePartitioningTableExtension partitioning = schema.getTables().get("measure").getExtension(IPostgrePartitioningTableExtension.class);
		assertEquals(IPostgrePartitioningTableExtension.PartitioningTypeEnum.RANGE, partitioning.getPartitioningType().getEnum());
		assertEquals("logdate", partitioning.getPartitioningKey().get(0).getValue());
		// measure_2024 is found here as a partition definition of measure, not among the tables
		// above.
		assertEquals(List.of("measure_2024"), names(partitioning.getPartitionDefinitions()));
		// Its type leads the container to the collection the partitionings are kept in.
		assertSame(schema.getPartitionings(), schema.getCollection(partitioning));
	}

	@Test
	void expressionIndexColumnsKeepTheCommasOfTheirFunctionCalls() throws Exception {
		// Only indexes are needed; tables and views are initialized empty.
		IPostgre11Container schema = loadSchema(s -> List.of(s.getIndexes()));

		// Three entries for the three key parts: the comma inside COALESCE does not split its
		// expression, and the literal reads back cast to character varying.
		assertEquals(List.of("COALESCE(code, 'none'::character varying)", "price", "lower((code)::text)"),
				schema.getIndexes().get("ix_code_price").getIndexColumns().stream()
						.map(IPostgreIndexColumn::getColumnNameOrExpression).collect(Collectors.toList()));
	}

	@Test
	void loadsViewsSequencesTypesTriggersAndRules() throws Exception {
		IPostgre11Container schema = loadSchema(s -> List.of(s.getViewColumns(), s.getViews(), s.getSequences(), s.getTypes(),
				s.getFunctions(), s.getTriggerFunctions(), s.getTriggers()));

		// View columns keep the SELECT order id, code.
		assertEquals(List.of("id", "code"), schema.getViews().get("v_parent").getColumns().stream().map(IObject::getName).collect(Collectors.toList()));
		assertEquals(CheckOption.CheckOptionEnum.LOCAL, schema.getViews().get("v_parent").getCheckOption().getEnum());
		assertTrue(schema.getViews().get("v_parent").hasSecurityBarrier());

		// The sequence of the identity column belongs to the column, not to the schema's sequences.
		assertEquals(List.of("seq_code"), names(schema.getSequences().values()));
		IPostgreSequence sequence = schema.getSequences().get("seq_code");
		// From INCREMENT 5 and MAXVALUE 1000; OWNED BY parent.id gives the owner table and column
		// checked below.
		assertEquals(5L, sequence.getIncrement().get());
		assertEquals(1000L, sequence.getMaxValue().get());
		assertEquals("parent", sequence.getOwnedByTable().get());
		assertEquals("id", sequence.getOwnedByColumn().get());

		IPostgreEnumeratedType mood = (IPostgreEnumeratedType) schema.getTypes().get("mood");
		// Labels keep their declared order, not alphabetical.
		assertEquals(List.of("sad", "ok", "happy"), mood.getLabels().stream().map(ComparableStringListItem::getName).collect(Collectors.toList()));

		// Trigger functions are kept apart from the other functions.
		assertEquals(List.of("touch"), names(schema.getTriggerFunctions().values()));
		// Functions are keyed by name with their argument list, here tally().
		IPostgreFunctionReturn tally = schema.getFunctions().get("tally()").getReturnStatement();
		// RETURNS TABLE (total bigint) makes the return both a table and a set, with total as its
		// one parameter.
		assertTrue(tally.isTable() && tally.isSet());
		assertEquals("total bigint", tally.getParameters().first().getName() + " " + tally.getParameters().first().getDatatypeName());
		// trg_touch is the only trigger in the schema, so the first value is it.
		IPostgreTrigger trigger = schema.getTriggers().values().iterator().next();
		assertEquals("trg_touch", trigger.getName());
		// Events keep the order INSERT, UPDATE; UPDATE OF code puts code on the second event.
		assertEquals(List.of("INSERT", "UPDATE"), trigger.getTriggerEvents().stream().map(e -> e.getEnum().name()).collect(Collectors.toList()));
		assertEquals(List.of("code"), trigger.getTriggerEvents().get(1).getEventColumns());
		// The WHEN clause reads back lowercased with a numeric cast.
		assertEquals("(new.price > (0)::numeric)", trigger.getCondition());
		// From the 'a' argument of EXECUTE FUNCTION touch('a').
		assertEquals(List.of("a"), trigger.getFunctionParameters());

		// Rules have no collection of their own in the container; the jobs load them on demand.
		ContainedDbCollection<IPostgreRule> rules = new ContainedDbCollection<>(schema, DatabaseObjectType.RULE);
		load(new PostgreLoaderProviderFactory().getLoaderProvider(Postgre12Platform.getInstance()), rules, Set.of());
		// Rules are keyed by table name and rule name joined with a dot.
		IPostgreRule rule = rules.get("child.r_no_negative");
		assertEquals("child", rule.getTableName());
		assertTrue(rule.isInstead());
		// DO INSTEAD NOTHING gives isInstead true and NOTHING as the command text.
		assertEquals("NOTHING", rule.getRulesCommands());
		assertEquals("(new.qty < 0)", rule.getCondition().get());
	}

	/**
	 * A names filter set on a loader that hands its work to another one reaches that loader, so
	 * only the named constraint, and only the columns of the named table, are loaded.
	 */
	@Test
	void wrappingLoadersPassTheirNamesFilterOn() throws Exception {
		// No collections: only the container is loaded, so the constraint and column loads below
		// start from empty collections.
		IPostgre11Container schema = loadSchema(s -> List.of());
		// Filtered by constraint name, so only uq_code arrives.
		load(new PostgreLoaderProviderFactory().getLoaderProvider(Postgre12Platform.getInstance()), schema.getConstraints(), Set.of("uq_code"));
		// The columns loader of the 9.6 platform, filtered by the table name child; the result
		// holds only child's four columns.
		load(new PostgreLoaderProviderFactory().getLoaderProvider(Postgre96Platform.getInstance()), schema.getColumns(), Set.of("child"));

		assertEquals(List.of("uq_code"), names(schema.getConstraints().values()));
		assertEquals(List.of("id", "parent_id", "period", "qty"), names(schema.getColumns().values()));
	}

	/**
	 * A base type's preferred flag is read from its own column, apart from passed by value.
	 */
	@Test
	void loadsTheBaseTypesPreferredFlag() throws Exception {
		// label is first created as a shell type so the input and output functions can name it,
		// then defined in full over the built-in text I/O functions.
		LivePostgres.execute(connection, "SET search_path TO " + SCHEMA,
				"CREATE TYPE label",
				"CREATE FUNCTION label_in(cstring) RETURNS label LANGUAGE internal IMMUTABLE STRICT AS 'textin'",
				"CREATE FUNCTION label_out(label) RETURNS cstring LANGUAGE internal IMMUTABLE STRICT AS 'textout'",
				"CREATE TYPE label (INPUT = label_in, OUTPUT = label_out, INTERNALLENGTH = VARIABLE, CATEGORY = 'U', PREFERRED = true)",
				"RESET search_path");
		// The type is dropped in finally even when an assertion fails, so the schema stays as the
		// other tests expect.
		try {
			IPostgreBaseType label = (IPostgreBaseType) loadSchema(s -> List.of(s.getTypes())).getTypes().get("label");
			// INTERNALLENGTH = VARIABLE makes the type not passed by value, while PREFERRED = true
			// sets the preferred flag checked next.
			assertFalse(label.getPassedByValue().get());
			assertTrue(label.getPreferred().get());
		} finally {
			// The input and output functions go with the type, so the other tests' functions stay as they were.
			LivePostgres.execute(connection, "DROP TYPE " + SCHEMA + ".label CASCADE");
		}
	}
}
