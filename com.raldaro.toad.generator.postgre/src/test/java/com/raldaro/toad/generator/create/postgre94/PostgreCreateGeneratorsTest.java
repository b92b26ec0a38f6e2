/*
 * Integration tests run against a live PostgreSQL server through LivePostgres. Setup creates a
 * source schema holding a table, an expression index with a predicate, a rule, a range type and a
 * materialized view. It then loads that schema and its indexes, types, materialized view columns
 * and views into a Postgre12DbModel. The tests generate scripts from these loaded models or from
 * hand-built ones and execute them in a second, empty schema. runInCopy points search_path at that
 * schema for each run, so the unqualified names that default settings produce create the objects
 * there.
 */
package com.raldaro.toad.generator.create.postgre94;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.postgre.LivePostgres;
import com.raldaro.toad.dbmodel.postgre.api.postgre11.database.IPostgre11Container;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.SqlSecurity;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreLoaderProviderFactory;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreBehaviorRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLanguageRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreStrictRoutineExtension;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre12.database.Postgre12DbModel;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre12Platform;
import com.raldaro.toad.generator.create.postgre.PostgreGeneratorProvider;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The CREATE scripts of objects loaded from a live server, run again in an empty schema.
 */
class PostgreCreateGeneratorsTest {

	/**
	 * Both schemas are dropped with CASCADE before they are created, so objects left by an earlier
	 * run cannot break CREATE SCHEMA.
	 */
	private static final String SOURCE = "gen_pg_source";
	private static final String COPY = "gen_pg_copy";
	private static Connection connection;
	private static IPostgre11Container schema;

	@BeforeAll
	static void createSchema() throws Exception {
		connection = LivePostgres.connect();
		// search_path points at the source schema so the unqualified DDL lands there. It is reset
		// at the end so later statements on the shared connection are unaffected.
		LivePostgres.execute(connection, "DROP SCHEMA IF EXISTS " + SOURCE + " CASCADE", "DROP SCHEMA IF EXISTS " + COPY + " CASCADE",
				"CREATE SCHEMA " + SOURCE, "CREATE SCHEMA " + COPY, "SET search_path TO " + SOURCE,
				"CREATE TABLE item (id int, code text)",
				"CREATE INDEX ix_item_code ON item (lower(code) DESC) WHERE id > 0",
				"CREATE RULE r_item AS ON DELETE TO item WHERE old.id < 0 DO INSTEAD NOTHING",
				"CREATE TYPE num_range AS RANGE (SUBTYPE = numeric)",
				"CREATE MATERIALIZED VIEW mv_item AS SELECT id, code FROM item WITH NO DATA",
				"RESET search_path");
		Postgre12DbModel model = new Postgre12DbModel(LivePostgres.connector(connection));
		ILoaderProvider provider = new PostgreLoaderProviderFactory().getLoaderProvider(Postgre12Platform.getInstance());
		// Only containers named like the source schema are loaded. After that, each collection
		// needed by the tests is loaded from that schema with an empty name set. Rules are not
		// loaded here; the rule test loads them itself.
		load(provider, model.getContainers(), Set.of(SOURCE));
		schema = (IPostgre11Container) model.getContainers().get(SOURCE);
		for (DbCollection<?> collection : new DbCollection<?>[] { schema.getIndexes(), schema.getTypes(),
				schema.getMatViewColumns(), schema.getMaterializedViews() }) {
			load(provider, collection, Set.of());
		}
	}

	@AfterAll
	static void dropSchema() throws Exception {
		// The connection stays null when connecting failed in setup, and then there is nothing to
		// drop or close.
		if (connection != null) {
			LivePostgres.execute(connection, "DROP SCHEMA IF EXISTS " + SOURCE + " CASCADE", "DROP SCHEMA IF EXISTS " + COPY + " CASCADE");
			connection.close();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void load(ILoaderProvider provider, DbCollection<?> collection, Set<String> names) throws Exception {
		DboLoader loader = provider.getLoader(collection.getDbObjectType());
		loader.addNamesFilter(names);
		loader.loadObjects(collection);
	}

	private static <T extends IContainedObject> T named(Collection<T> objects, String name) {
		// findFirst().get() throws NoSuchElementException when no object has the name, which fails
		// the calling test.
		return objects.stream().filter(o -> o.getName().equals(name)).findFirst().get();
	}

	private static String script(IContainedObject object) throws Exception {
		// Default settings from the factory; the asserted scripts show that they produce OR
		// REPLACE and leave parent names off.
		Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings();
		return new PostgreGeneratorProvider().getGeneratorHelper(object).getCreateScript(settings).getScript();
	}

	/**
	 * Runs the script in the copy schema and answers the first column of the query.
	 */
	private static String runInCopy(String script, String query) throws Exception {
		// The finally block resets search_path after the query, so the shared connection returns
		// to its default path.
		try (Statement statement = connection.createStatement()) {
			statement.execute("SET search_path TO " + COPY);
			statement.execute(script);
			try (ResultSet rs = statement.executeQuery(query)) {
				// Only the first column of the first row is read.
				rs.next();
				return rs.getString(1);
			} finally {
				statement.execute("RESET search_path");
			}
		}
	}

	@Test
	void functionScriptCreatesTheFunction() throws Exception {
		// Parameters are kept in a TreeSet ordered by ArrangeableComparator; a and b get the last
		// constructor arguments 0 and 1 and appear in that order in the script.
		SortedSet<IPostgreRoutineParameter> parameters = new TreeSet<>(new ArrangeableComparator());
		parameters.add(new PostgreRoutineParameter("a", null, "integer", 0));
		parameters.add(new PostgreRoutineParameter("b", null, "integer", 1));
		SortedSet<IPostgreRoutineParameter> returned = new TreeSet<>(new ArrangeableComparator());
		returned.add(new PostgreRoutineParameter("integer", 0));
		PostgreFunction function = new PostgreFunction("add_qty", schema, "SELECT a + b", parameters, new PostgreFunctionReturn(returned, false, false));
		function.addExtension(new PostgreLanguageRoutineExtension("sql"));
		function.addExtension(new PostgreBehaviorRoutineExtension(new Behavior(Behavior.BehaviorEnum.IMMUTABLE)));
		function.addExtension(new PostgreStrictRoutineExtension(true));
		function.setSecurity(new SqlSecurity(SqlSecurity.SqlSecurityEnum.SECURITY_INVOKER));
		function.addConfigurationParameter("work_mem", "64MB");
		function.setComment("adds");

		String script = script(function);
		// The expected text follows the generator's order: name, bracketed parameters, RETURNS,
		// LANGUAGE, behavior, STRICT, security, SET, the dollar-quoted body, the semicolon, then
		// the COMMENT statement.
		assertEquals("CREATE OR REPLACE FUNCTION add_qty ( a integer, b integer) RETURNS integer LANGUAGE sql IMMUTABLE STRICT SECURITY INVOKER"
				+ " SET work_mem = '64MB' AS $BODY$SELECT a + b$BODY$; COMMENT ON FUNCTION add_qty  (a integer, b integer) IS 'adds';", script);
		// add_qty(2, 3) returning 5 shows that the generated body is valid and runs.
		assertEquals("5", runInCopy(script, "SELECT add_qty(2, 3)"));
		// An empty script is passed so only the query runs, reading back the comment written by
		// the previous call.
		assertEquals("adds", runInCopy("", "SELECT obj_description('add_qty(integer,integer)'::regprocedure)"));
	}

	@Test
	void dropScriptOfAnAggregateWithoutArgumentsDropsIt() throws Exception {
		// The aggregate and its state function are created directly in SQL in the copy schema,
		// because only the drop script is under test.
		runInCopy("CREATE FUNCTION tally(bigint) RETURNS bigint LANGUAGE sql AS 'SELECT $1 + 1';"
				+ " CREATE AGGREGATE tally_all(*) (SFUNC = tally, STYPE = bigint, INITCOND = '0')", "SELECT 1");
		PostgreAggregate aggregate = new PostgreAggregate("tally_all", schema, "tally", "bigint", null);

		String script = new PostgreGeneratorProvider().getGeneratorHelper(aggregate).getDropScript(GeneratorSettingsFactory.getSettings()).toString();
		// An aggregate without arguments is dropped with (*) as its argument list, together with
		// IF EXISTS.
		assertEquals("DROP AGGREGATE IF EXISTS tally_all(*);", script);
		// A count of 0 in pg_proc confirms that the drop script removed the aggregate.
		assertEquals("0", runInCopy(script, "SELECT count(*) FROM pg_proc WHERE proname = 'tally_all'"));
	}

	@Test
	void scriptsOfLoadedObjectsRecreateThemInAnotherSchema() throws Exception {
		// Rules get their own collection in this test, keyed by table and rule name as
		// item.r_item.
		ContainedDbCollection<IPostgreRule> rules = new ContainedDbCollection<>(schema, DatabaseObjectType.RULE);
		load(new PostgreLoaderProviderFactory().getLoaderProvider(Postgre12Platform.getInstance()), rules, Set.of());
		// The condition comes back from the catalog in brackets, and the generator writes it as
		// loaded, so WHERE (old.id < 0) appears.
		assertEquals("CREATE OR REPLACE RULE r_item AS ON DELETE TO item WHERE (old.id < 0) DO INSTEAD NOTHING;", script(rules.get("item.r_item")));

		// The table is created first because the index and the rule refer to it.
		runInCopy("CREATE TABLE item (id int, code text)", "SELECT 1");
		// Each script runs in the copy schema in this order: index, type, view, rule. Unqualified
		// names put every object there.
		for (IContainedObject object : List.of(named(schema.getIndexes().values(), "ix_item_code"), named(schema.getTypes().values(), "num_range"),
				named(schema.getMaterializedViews().values(), "mv_item"), rules.get("item.r_item"))) {
			runInCopy(script(object), "SELECT 1");
		}
		assertEquals("r_item", runInCopy("", "SELECT rulename FROM pg_rules WHERE schemaname = '" + COPY + "'"));
		assertEquals("mv_item", runInCopy("", "SELECT matviewname FROM pg_matviews WHERE schemaname = '" + COPY + "'"));
		assertEquals("r", runInCopy("", "SELECT typtype FROM pg_type WHERE typname = 'num_range' AND typnamespace = '" + COPY + "'::regnamespace"));
		// The server's own indexdef shows the recreated index with the btree method and a
		// bracketed predicate; apart from the schema it matches the definition made in setup.
		assertEquals("CREATE INDEX ix_item_code ON " + COPY + ".item USING btree (lower(code) DESC) WHERE (id > 0)",
				runInCopy("", "SELECT indexdef FROM pg_indexes WHERE schemaname = '" + COPY + "'"));
	}
}
