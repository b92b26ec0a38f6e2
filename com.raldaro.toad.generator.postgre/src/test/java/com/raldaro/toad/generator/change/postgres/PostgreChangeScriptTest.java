/*
 * Tests PostgreSQL change-script generation against a live server through one shared connection.
 * Before all tests it creates two schemas, each holding a domain named qty that differs in base
 * type, default, check expression and comment, and loads both domains into models. Each test
 * builds a ModelDifference from items resolved with addResolved or by hand. It feeds that
 * difference to the rule engine, a model applicator, a drop-and-recreate rule, the rule change
 * generator or the constraint action, then compares the script text. Some tests also run the
 * script and check the server. Running a script changes the server's source schema, but not the
 * source and target models loaded at the start.
 */
package com.raldaro.toad.generator.change.postgres;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem.ResolutionDirection;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.postgre.LivePostgres;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre11.database.IPostgre11Container;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.CheckDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreLoaderProviderFactory;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.rule.PostgreRule;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre12.database.Postgre12DbModel;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre12Platform;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateConstraintsAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable.DropAndRecreateTableRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.postgre.PostgreGeneratorProvider;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.qp5.Language;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The change script of the rule engine between two domains of a live server, run on the first
 * one so that it matches the second.
 */
class PostgreChangeScriptTest {

	/**
	 * Both schemas are dropped with CASCADE before and after the tests, so any existing schemas of
	 * these names and their contents are lost.
	 */
	private static final String SOURCE = "gen_chg_source";
	private static final String TARGET = "gen_chg_target";
	/**
	 * Opened once in createSchemas and closed in dropSchemas; every test and every loadDomain call
	 * uses it.
	 */
	private static Connection connection;
	/**
	 * Loaded once before all tests; a script run later does not change these in-memory models.
	 */
	private static IPostgreDomain source;
	private static IPostgreDomain target;

	@BeforeAll
	static void createSchemas() throws Exception {
		connection = LivePostgres.connect();
		// The leading DROP ... IF EXISTS clears what an earlier aborted run left. Both check
		// constraints share the name qty_positive, so they differ only in expression (VALUE > 0
		// against VALUE > 1), as the domains differ in type (integer against bigint) and default
		// (1 against 5).
		LivePostgres.execute(connection, "DROP SCHEMA IF EXISTS " + SOURCE + " CASCADE", "DROP SCHEMA IF EXISTS " + TARGET + " CASCADE",
				"CREATE SCHEMA " + SOURCE, "CREATE SCHEMA " + TARGET,
				"CREATE DOMAIN " + SOURCE + ".qty AS integer DEFAULT 1 CONSTRAINT qty_positive CHECK (VALUE > 0)",
				"CREATE DOMAIN " + TARGET + ".qty AS bigint DEFAULT 5 CONSTRAINT qty_positive CHECK (VALUE > 1)",
				"COMMENT ON DOMAIN " + TARGET + ".qty IS 'quantity'");
		source = loadDomain(SOURCE);
		target = loadDomain(TARGET);
	}

	@AfterAll
	static void dropSchemas() throws Exception {
		// Null when connect failed in createSchemas, in which case there is nothing to drop or
		// close.
		if (connection != null) {
			LivePostgres.execute(connection, "DROP SCHEMA IF EXISTS " + SOURCE + " CASCADE", "DROP SCHEMA IF EXISTS " + TARGET + " CASCADE");
			connection.close();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static IPostgreDomain loadDomain(String schemaName) throws Exception {
		Postgre12DbModel model = new Postgre12DbModel(LivePostgres.connector(connection));
		ILoaderProvider provider = new PostgreLoaderProviderFactory().getLoaderProvider(Postgre12Platform.getInstance());
		// The list holds only the containers collection, so this loop runs once and loads only the
		// schema whose name passes the filter.
		for (DbCollection<?> collection : List.<DbCollection<?>>of(model.getContainers())) {
			DboLoader loader = provider.getLoader(collection.getDbObjectType());
			loader.addNamesFilter(Set.of(schemaName));
			loader.loadObjects(collection);
		}
		IPostgre11Container schema = (IPostgre11Container) model.getContainers().get(schemaName);
		// Domains are loaded only for the one schema found, and the domain named qty is returned
		// from it.
		DboLoader loader = provider.getLoader(schema.getDomains().getDbObjectType());
		loader.loadObjects(schema.getDomains());
		return schema.getDomains().get("qty");
	}

	/**
	 * An item of the difference, resolved so that the source takes the target's value.
	 */
	private static void addResolved(ModelDifference difference, Object sourceValue, Object targetValue, DifferenceType type,
			Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
		ModelDifferenceItem item = new ModelDifferenceItem(sourceValue, targetValue, difference, type);
		// The structure maps give, per object type, the model object the item belongs to;
		// constraint items add a DOMAIN_CONSTRAINT entry to the domain's map.
		item.setSourceStructureObject(sourceStructure);
		item.setTargetStructureObject(targetStructure);
		item.resolve(ResolutionDirection.RIGHT_TO_LEFT);
		difference.addDifference(item);
	}

	private static CheckDomainConstraint check(IPostgreDomain domain) {
		// get() throws if the domain has no check constraint; each domain created here has exactly
		// one, qty_positive.
		return (CheckDomainConstraint) domain.getConstraints().stream().filter(c -> c instanceof CheckDomainConstraint).findFirst().get();
	}

	@Test
	void alterDomainScriptMakesTheSourceDomainLikeTheTarget() throws Exception {
		ModelDifference difference = new ModelDifference(source, target, new PostgreCompareSettings());
		Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>(Map.of(DatabaseObjectType.DOMAIN, source));
		Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>(Map.of(DatabaseObjectType.DOMAIN, target));
		// Only default, comment and constraint expression items are added, so the expected script
		// changes no data type.
		addResolved(difference, "1", "5", DifferenceType.DOMAIN_EXPRESSION, sourceStructure, targetStructure);
		addResolved(difference, null, "quantity", DifferenceType.DOMAIN_COMMENT, sourceStructure, targetStructure);
		// Copied so the constraint maps extend the domain maps without adding the constraint entry
		// to the maps the other two items hold.
		Map<DatabaseObjectType, IModelClause> sourceConstraint = new HashMap<>(sourceStructure);
		sourceConstraint.put(DatabaseObjectType.DOMAIN_CONSTRAINT, check(source));
		Map<DatabaseObjectType, IModelClause> targetConstraint = new HashMap<>(targetStructure);
		targetConstraint.put(DatabaseObjectType.DOMAIN_CONSTRAINT, check(target));
		addResolved(difference, check(source).getExpression(), check(target).getExpression(), DifferenceType.DOMAIN_CONSTRAINT_EXPRESSION,
				sourceConstraint, targetConstraint);

		String script = new ChangeGeneratingEngine.Builder(new HashMap<>(), true, List.of(difference), GeneratorProviderHelper.getInstance(),
				difference.getCompareSettings(), Language.POSTGRESQL, ChangeTypeProvider.getInstance(), new PostgreRulePriorities())
				.build().getChangeScript().toString();

		// The constraint expression change comes out as a drop and re-add of qty_positive between
		// the default change and the comment. The two spaces after COMMENT ON DOMAIN are part of
		// the expected text, and line endings are normalized so the check holds for CRLF output
		// too.
		assertEquals("ALTER DOMAIN " + SOURCE + ".qty SET DEFAULT 5;\n"
				+ "ALTER DOMAIN " + SOURCE + ".qty DROP CONSTRAINT qty_positive;\n"
				+ "ALTER DOMAIN " + SOURCE + ".qty ADD CONSTRAINT qty_positive CHECK ((VALUE > 1));\n"
				+ "COMMENT ON DOMAIN  " + SOURCE + ".qty IS 'quantity';", script.replace("\r\n", "\n"));
		try (Statement statement = connection.createStatement()) {
			// The whole script runs as one statement string on the shared connection.
			statement.execute(script);
		}
		// Reloaded from the server, so these checks prove that the script, not the model, changed
		// the domain.
		IPostgreDomain changed = loadDomain(SOURCE);
		assertEquals("5", changed.getDefaultValue());
		assertEquals("CHECK ((VALUE > 1))", check(changed).getExpression());
		assertEquals("quantity", changed.getComment().get());
	}

	@Test
	void changedDomainModelTakesOnlyTheResolvedDataType() throws Exception {
		ModelDifference difference = new ModelDifference(source, target, new PostgreCompareSettings());
		ModelDifferenceItem item = new ModelDifferenceItem(source.getDataType(), target.getDataType(), difference, DifferenceType.DOMAIN_DATA_TYPE);
		// LEFT_TO_RIGHT makes the target take the source's value. The asserts show the changed
		// model keeps the target's default "5" and takes only the source's type, integer.
		item.resolve(ResolutionDirection.LEFT_TO_RIGHT);
		difference.addDifference(item);

		IPostgreDomain changed = PostgreChangeDomainModelApplicator.createChangedModel(difference, false);

		// Checks that the source type really is integer, so the next assert compares against a
		// known value.
		assertEquals("integer", source.getDataType().getName());
		assertEquals(source.getDataType().getName(), changed.getDataType().getName());
		assertEquals("5", changed.getDefaultValue());
	}

	private static PostgreRule rule(String name, String table) {
		// Each rule is an INSTEAD rule on DELETE that does NOTHING, in the source domain's schema;
		// only name and table vary.
		PostgreRule rule = new PostgreRule(name, source.getContainer());
		rule.setTableName(table);
		rule.setEvent(new EnumWrapper<>(IPostgreRule.Event.DELETE));
		rule.setInstead(true);
		rule.setRuleCommands("NOTHING");
		return rule;
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void dropAndRecreateOfARenamedTableKeepsItsRows() throws Exception {
		// One row with id 7 is the data the drop-and-recreate must carry over to the renamed
		// table.
		LivePostgres.execute(connection, "CREATE TABLE " + SOURCE + ".stock (id int)", "INSERT INTO " + SOURCE + ".stock VALUES (7)");
		Postgre12DbModel model = new Postgre12DbModel(LivePostgres.connector(connection));
		ILoaderProvider provider = new PostgreLoaderProviderFactory().getLoaderProvider(Postgre12Platform.getInstance());
		DboLoader containers = provider.getLoader(model.getContainers().getDbObjectType());
		containers.addNamesFilter(Set.of(SOURCE));
		containers.loadObjects(model.getContainers());
		IPostgre11Container schema = (IPostgre11Container) model.getContainers().get(SOURCE);
		// Columns are loaded along with tables, so the loaded table has its id column for the
		// generated CREATE TABLE.
		for (DbCollection<?> collection : List.<DbCollection<?>>of(schema.getColumns(), schema.getTables())) {
			((DboLoader) provider.getLoader(collection.getDbObjectType())).loadObjects(collection);
		}
		schema.getTables().initialize(true);
		IPostgreTable table = schema.getTables().get("stock");
		// The same table serves as both sides; the only difference is the name item, stock to
		// stock_new.
		ModelDifference difference = new ModelDifference(table, table, new PostgreCompareSettings());
		addResolved(difference, "stock", "stock_new", DifferenceType.TABLE_NAME, Map.of(DatabaseObjectType.TABLE, table), Map.of(DatabaseObjectType.TABLE, table));
		Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings();
		settings.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.TRUE);

		// The extension registry that finds the generators is not there in a plain test run.
		GeneratorProviderHelper generators = new GeneratorProviderHelper() {
			@Override
			public <T extends IObject> IGeneratorHelper getGenerator(T model) {
				return new PostgreGeneratorProvider().getGeneratorHelper(model);
			}
		};

		// The changed-model function is passed as a method reference, so the rule can build the
		// table as it will be after the rename.
		String script = new DropAndRecreateTableRule(settings, true, new StringBuilder(), generators, null, new PostgreRulePriorities(),
				PostgreChangeTableModelApplicator::createChangedModel).getDropAndCreateScript(difference, difference.getModelDifferenceItems(), true, settings).toString();
		try (Statement statement = connection.createStatement()) {
			statement.execute(script);
			// Reading the first row of stock_new and finding 7 shows the row survived the drop and
			// re-create under the new name.
			try (ResultSet rs = statement.executeQuery("SELECT id FROM " + SOURCE + ".stock_new")) {
				rs.next();
				assertEquals(7, rs.getInt(1));
			}
		}
	}

	@Test
	void ruleChangeRenamesAloneOrReplacesTheRule() {
		PostgreRule sourceRule = rule("r_old", "item");
		ModelDifference rename = new ModelDifference(sourceRule, rule("r_new", "item"), new PostgreCompareSettings());
		// Empty structure maps are enough for a rule item, since these calls go to the rule change
		// generator directly.
		addResolved(rename, "r_old", "r_new", DifferenceType.RULE_NAME, Map.of(), Map.of());
		ModelDifference instead = new ModelDifference(sourceRule, rule("r_old", "item"), new PostgreCompareSettings());
		addResolved(instead, true, false, DifferenceType.RULE_IS_INSTEAD, Map.of(), Map.of());
		Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings();

		// A change of name alone gives ALTER RULE ... RENAME. A change of the instead flag from
		// true to false gives the whole rule again as CREATE OR REPLACE with DO ALSO, still named
		// r_old.
		assertEquals("ALTER RULE r_old ON item RENAME TO r_new;",
				PostgreChangeRuleGenerator.getInstance().getChangeScript(rename, sourceRule, true, settings, settings, null).toString());
		assertEquals("CREATE OR REPLACE RULE r_old AS ON DELETE TO item DO ALSO NOTHING;",
				PostgreChangeRuleGenerator.getInstance().getChangeScript(instead, sourceRule, true, settings, settings, null).toString());
	}

	@Test
	void foreignKeyAddsLeaveOtherAddedConstraintsOut() {
		PostgreTable table = new PostgreTable("item", source.getContainer());
		PostgreCheckConstraint check = new PostgreCheckConstraint("item_check", source.getContainer(), "item");
		check.setExpression("id > 0");
		check.setIsNoInherit(false);
		ModelDifference difference = new ModelDifference(table, table, new PostgreCompareSettings());
		// A null source value with the check constraint as target value makes this an added
		// constraint.
		addResolved(difference, null, check, DifferenceType.CONSTRAINT, Map.of(DatabaseObjectType.TABLE, table),
				Map.of(DatabaseObjectType.TABLE, table, DatabaseObjectType.CONSTRAINT, check));

		// Only foreign key constraints are asked for, so the added check constraint yields no
		// statement and the script is empty.
		assertEquals("", new CreateConstraintsAction(ChangeTypeProvider.getInstance()).generateAddConstraintChanges(true, new HashMap<>(), table,
				difference.getModelDifferenceItems(), List.of(), List.of(IPostgreForeignKeyConstraint.class)).toString());
	}
}
