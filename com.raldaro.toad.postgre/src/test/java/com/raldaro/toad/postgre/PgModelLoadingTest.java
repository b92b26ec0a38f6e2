/*
 * Checks, against a live PostgreSQL server, how the PostgreSQL connector's loaders read the
 * tables, columns, constraints, indexes, triggers, functions, sequences, domains and types of a
 * schema, and that every query of PgQueryLibrary parses on the server. The @BeforeAll step
 * rebuilds two schemas with plain JDBC, one whose name holds a quote, then logs one shared
 * connector on. Every test reads through that connector's containers, and @AfterAll logs it off
 * and drops both schemas and the role.
 */
package com.raldaro.toad.postgre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre12Platform;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.dbmodel.PgModelConvertor;
import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.postgre.model.PgDomain;
import com.raldaro.toad.postgre.model.PgForeignKey;
import com.raldaro.toad.postgre.model.PgFunction;
import com.raldaro.toad.postgre.model.PgSequence;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.model.PgTrigger;
import com.raldaro.toad.postgre.model.PgType;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.internal.QP5Internal;
import com.raldaro.toad.qp5j.Win64QP5NativeLoader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The objects of a schema as the PostgreSQL connector's loaders read them with the query library, and the library's
 * queries as PostgreSQL parses them.
 */
class PgModelLoadingTest {

	/**
	 * Name of the main schema; the validity check also substitutes it for %s in each library
	 * query.
	 */
	private static final String SCHEMA = "pgcore_test";

	/** A schema whose name holds a quote. */
	private static final String QUOTED = "pgcore_test'quoted";

	/** The owner of a sequence of the test schema. */
	private static final String OWNER = "pgcore_test_owner";

	/**
	 * Shared by all tests and set in logon(); it stays null if setup failed before it was made,
	 * which logoff() checks before cleaning up.
	 */
	private static PgConnector connector;

	@BeforeAll
	static void logon() throws Exception {
		LiveRuntime.assumeServer();
		LiveRuntime.start(ToadextPlugin.class, PostgrePlugin.class);
		// The SQL parser (libQP5.so on java.library.path) parses routine arguments.
		QP5Registry.createTestInstance(() -> QP5Internal.init(new Win64QP5NativeLoader()));
		System.setProperty("com.raldaro.toad.jdbc.postgres", LiveRuntime.location(org.postgresql.Driver.class).toString());
		// All statements run on one connection, so each SET search_path puts the unqualified
		// objects after it into that schema. Each schema is dropped with CASCADE before being
		// created so reruns start clean; dropping the main schema first also removes the old
		// counter sequence, which lets the role be dropped and recreated before the new counter is
		// given to it. Both schemas end up with a sequence named counter, one owned by OWNER and
		// one by the connecting user.
		execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE", "CREATE SCHEMA " + SCHEMA, "SET search_path TO " + SCHEMA,
				"CREATE TYPE mood AS ENUM ('sad', 'ok', 'happy')",
				"CREATE DOMAIN posint AS integer CONSTRAINT posint_positive CHECK (VALUE > 0)",
				"CREATE TABLE dept (id serial PRIMARY KEY, name varchar(40) NOT NULL)",
				"CREATE TABLE emp (id integer PRIMARY KEY, dept_id integer REFERENCES dept ON DELETE CASCADE,"
						+ " salary numeric(10,2) CONSTRAINT emp_salary_positive CHECK (salary >= 0), m mood, n posint)",
				"CREATE FUNCTION touch() RETURNS trigger LANGUAGE plpgsql AS 'BEGIN RETURN NEW; END'",
				"CREATE FUNCTION answer() RETURNS integer LANGUAGE sql AS 'SELECT 42'",
				"CREATE FUNCTION twice(n integer) RETURNS integer LANGUAGE sql AS 'SELECT 2 * n'",
				"CREATE TRIGGER emp_touch BEFORE INSERT OR UPDATE ON emp FOR EACH ROW WHEN (NEW.id > 0) EXECUTE FUNCTION touch()",
				"DROP ROLE IF EXISTS " + OWNER, "CREATE ROLE " + OWNER, "CREATE SEQUENCE counter", "ALTER SEQUENCE counter OWNER TO " + OWNER,
				"DROP SCHEMA IF EXISTS \"" + QUOTED + "\" CASCADE", "CREATE SCHEMA \"" + QUOTED + "\"", "SET search_path TO \"" + QUOTED + "\"",
				"CREATE FUNCTION one() RETURNS integer LANGUAGE sql AS 'SELECT 1'",
				"CREATE FUNCTION fire() RETURNS trigger LANGUAGE plpgsql AS 'BEGIN RETURN NEW; END'", "CREATE SEQUENCE counter");
		connector = PgConnectionTest.connector(LiveRuntime.password());
		connector.logon(true);
	}

	@AfterAll
	static void logoff() throws Exception {
		if (connector != null) {
			connector.logoffTesting();
			// The schemas go before the role, because PostgreSQL refuses to drop a role that still
			// owns the counter sequence.
			execute("DROP SCHEMA " + SCHEMA + " CASCADE", "DROP SCHEMA \"" + QUOTED + "\" CASCADE", "DROP ROLE " + OWNER);
		}
	}

	/**
	 * Runs the statements in order on one fresh DriverManager connection, separate from the
	 * connector; the first failing statement throws and the rest are skipped.
	 */
	private static void execute(String... statements) throws SQLException {
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://" + LiveRuntime.host() + ":" + LiveRuntime.port() + "/postgres",
				LiveRuntime.user(), LiveRuntime.password()); Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}

	private static IDboContainer schema() {
		return connector.getContainer(SCHEMA);
	}

	@Test
	void readsTheTablesWithTheirColumnsConstraintsAndTriggers() {
		PgTable emp = (PgTable) schema().getCollection(ModelType.TABLE).get("emp");
		// Columns keyed by name; toMap would throw on a duplicate name, which a single table
		// cannot have.
		Map<String, PgColumn> columns = emp.getDetail().getColumns().getModels().stream().collect(Collectors.toMap(IDbo::getName, c -> c));
		assertEquals("integer", columns.get("id").getDataType().getType());
		assertTrue(columns.get("id").hasPrimaryKey() && !columns.get("id").isNullable());
		// A column of a user-defined type reports it qualified by its schema, while a built-in
		// type such as integer stays bare.
		assertEquals(SCHEMA + ".mood", columns.get("m").getDataType().getType());

		Map<String, PgConstraint> constraints = new java.util.HashMap<>();
		// The names looked up below are PostgreSQL's defaults: the unnamed REFERENCES clause
		// becomes emp_dept_id_fkey and the primary key's index emp_pkey.
		emp.getDetail().getConstraints().getModels().forEach(c -> constraints.put(c.getName(), (PgConstraint) c));
		PgForeignKey foreignKey = (PgForeignKey) constraints.get("emp_dept_id_fkey");
		assertEquals("dept", foreignKey.getReferencedTable().getName());
		assertEquals("CASCADE", foreignKey.getOnDelete().name());
		// The definition is the server's deparsed text, with the literal 0 cast to numeric, not
		// the text of the CREATE TABLE.
		assertEquals("(salary >= (0)::numeric)", constraints.get("emp_salary_positive").getDefinition());
		assertEquals("[id]", emp.getDetail().getIndexes().get("emp_pkey").getDetail().getColumns().getModels().toString());

		// emp has a single trigger, so the first model is emp_touch.
		PgTrigger trigger = (PgTrigger) emp.getDetail().getTriggers().getModels().get(0);
		// Events are joined by a comma and a space, and the WHEN clause comes back deparsed,
		// lower-cased and in parentheses.
		assertEquals(List.of("BEFORE", "INSERT, UPDATE", "ROW", "(new.id > 0)"),
				List.of(trigger.getTriggerType(), trigger.getEvents(), trigger.getActionOrientation(), trigger.getWhenClause()));
	}

	@Test
	void readsAForeignKeysOwnColumnsAndItsRelationsOnce() {
		PgTable emp = (PgTable) schema().getCollection(ModelType.TABLE).get("emp");
		PgForeignKey foreignKey = (PgForeignKey) emp.getDetail().getConstraints().get("emp_dept_id_fkey");
		// Each entry is an array whose first element is a column name; only dept_id, the key's own
		// column, is expected.
		assertEquals(List.of("dept_id"), foreignKey.getColumnNames().stream().map(c -> c[0]).collect(Collectors.toList()));

		// After initMember the key must hold exactly one relation, not a repeated one.
		foreignKey.initMember();
		assertEquals(1, foreignKey.getRelations().size());
	}

	@Test
	void convertsACheckConstraintWithItsCondition() {
		PgTable emp = (PgTable) schema().getCollection(ModelType.TABLE).get("emp");
		PgConstraint check = (PgConstraint) emp.getDetail().getConstraints().get("emp_salary_positive");
		// The function ignores its argument and always gives the version 12 platform, so the
		// converted model is built for that platform whatever the server's version.
		IModelConvertor convertor = new PgModelConvertor(c -> Postgre12Platform.getInstance());
		check.accept(convertor);

		// The visited constraint becomes a check constraint of the converted model, keeping the
		// deparsed expression and without NO INHERIT.
		IPostgreCheckConstraint converted = (IPostgreCheckConstraint) convertor.getModel().get();
		assertEquals(List.of("(salary >= (0)::numeric)", false), List.of(converted.getExpression(), converted.isNoInherit()));
	}

	@Test
	void readsTheFunctionsWithAndWithoutArguments() {
		// Maps each function name to its argument count; touch, which returns trigger, is expected
		// to be absent, answer has no argument and twice has one.
		Map<String, Integer> arguments = schema().getCollection(ModelType.FUNCTION).getModels().stream()
				.collect(Collectors.toMap(IDbo::getName, f -> ((PgFunction) f).getRoutineArguments().size()));
		assertEquals(Map.of("answer", 0, "twice", 1), arguments);
	}

	@Test
	void readsTheSequencesDomainsAndTypes() {
		// dept_id_seq is the sequence PostgreSQL creates for the serial column dept.id, so that
		// column owns it.
		PgSequence sequence = (PgSequence) schema().getCollection(ModelType.SEQUENCE).get("dept_id_seq");
		sequence.load(LoadType.LOAD);
		assertEquals("dept.id", sequence.getOwnedByTable() + "." + sequence.getOwnedByColumn());

		PgDomain domain = (PgDomain) schema().getCollection(ModelType.DOMAIN).get("posint");
		domain.load(LoadType.LOAD);
		// The domain's check comes back deparsed by the server, with doubled parentheses.
		assertEquals(List.of("integer", "posint_positive", "CHECK ((VALUE > 0))"), List.of(domain.getBaseType(), domain.getConstraintName(), domain.getConstraintDef()));

		PgType type = (PgType) schema().getCollection(ModelType.TYPE).get("mood");
		type.load(LoadType.LOAD);
		// The enum's body text lists the labels in declaration order, each on its own line after a
		// tab, separated by commas.
		assertEquals("\n\t'sad',\n\t'ok',\n\t'happy'", type.getBodyText());
	}

	/**
	 * A sequence that no column owns takes the owner of the sequence in its own schema, though another schema has a
	 * sequence of the same name.
	 */
	@Test
	void readsTheOwnerOfASequenceWhoseNameIsInTwoSchemas() {
		// SCHEMA's counter was given to OWNER while QUOTED's kept the creating user, so the two
		// expected owners differ by position.
		List<String> owners = Stream.of(SCHEMA, QUOTED).map(name -> {
			PgSequence counter = (PgSequence) connector.getContainer(name).getCollection(ModelType.SEQUENCE).get("counter");
			counter.load(LoadType.LOAD);
			return counter.getOwnerUserName();
		}).collect(Collectors.toList());
		assertEquals(List.of(OWNER, LiveRuntime.user()), owners);
	}

	@Test
	void readsTheFunctionsAndSequencesOfASchemaWhoseNameHasAQuote() {
		// The quote in the name must survive the loaders' queries; each object type is expected to
		// list just the one object created in QUOTED.
		IDboContainer quoted = connector.getContainer(QUOTED);
		// Functions returning trigger are listed under TRIGGER_FUNCTION, apart from FUNCTION, so
		// fire is expected only there.
		List<List<String>> names = Stream.of(ModelType.FUNCTION, ModelType.TRIGGER_FUNCTION, ModelType.SEQUENCE)
				.map(type -> quoted.getCollection(type).getModels().stream().map(IDbo::getName).collect(Collectors.toList()))
				.collect(Collectors.toList());
		assertEquals(List.of(List.of("one"), List.of("fire"), List.of("counter")), names);
	}

	@Test
	void everyQueryOfTheLoadersIsValidOnPostgreSql() throws Exception {
		// Collects every failure, so one run reports all refused queries and not just the first.
		List<String> refused = new ArrayList<>();
		Properties queries = PgQueryLibrary.getInstance().getQueries();
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://" + LiveRuntime.host() + ":" + LiveRuntime.port() + "/postgres",
				LiveRuntime.user(), LiveRuntime.password())) {
			for (String id : queries.stringPropertyNames()) {
				String sql = queries.getProperty(id);
				// Left out: the statement patterns with {n} placeholders, and the settings of a sequence up to 9.6, which
				// reads the sequence itself.
				if (sql.matches("(?s).*\\{\\d}.*") || id.equals("PG_SEQUENCE_DEFINITION")) {
					continue;
				}
				// String.format puts the schema name in place of %s; a query with no placeholder
				// is passed on unchanged.
				try {
					// Parsed and described by the server, without running it.
					connection.prepareStatement(String.format(sql, SCHEMA)).getParameterMetaData();
				} catch (SQLException e) {
					// The query id goes before the server's message so the refused query can be
					// found.
					refused.add(id + ": " + e.getMessage());
				}
			}
		}
		// The failure message lists each refused query on its own line.
		assertTrue(refused.isEmpty(), String.join("\n", refused));
	}
}
