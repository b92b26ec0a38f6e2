/*
 * Appends CREATE DDL for Postgres model objects to one shared ISqlScript through visitor double
 * dispatch. Each visit loads the wrapped generator-side object, and makeScript then asks
 * GeneratorProviderHelper for a generator. It builds a settings map from the script's selected
 * options and appends an optional drop script followed by the create script. Tables and foreign
 * tables also append index and trigger scripts, then pass the whole accumulated script through the
 * formatter and replace its contents with the result. Generic details whose wrapped object cannot
 * be loaded get an SQL comment instead.
 */
package com.raldaro.toad.postgre.ui.script;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption.SqlScriptOptionType;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboDetailVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.postgre.model.detail.IPgAbstractTableDetail;
import com.raldaro.toad.postgre.model.detail.IPgForeignTableDetail;
import com.raldaro.toad.postgre.model.detail.IPgTableDetail;
import com.raldaro.toad.postgre.model.detail.IPostgreSqlDetail;
import com.raldaro.toad.postgre.model.detail.PgDatabaseDetail;
import com.raldaro.toad.postgre.model.detail.PgMViewDetail;
import com.raldaro.toad.postgre.model.detail.PgViewDetail;
import com.raldaro.toad.postgre.model.detail.PostgreSqlTriggerDetail;
import com.raldaro.toad.postgre.model.generators.PgRoleSqlScriptGenerator;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableDetailVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgMViewDetailVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableDetailVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgViewDetailVisitor;
import com.raldaro.toad.postgre.model.visitor.IPostgreSqlDetailVisitor;
import com.raldaro.toad.util.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.osgi.util.NLS;

public class PgCreateScriptVisitor implements IPostgreSqlDetailVisitor, IDboVisitor, IDboDetailVisitor,
		IPgTableDetailVisitor, IPgForeignTableDetailVisitor, IPgMViewDetailVisitor, IRoleVisitor, IDatabaseVisitor,
		IPgViewDetailVisitor {

	/**
	 * Every visit appends to this one script, and loadTableScript rewrites its entire content, so
	 * output from earlier visits is affected as well.
	 */
	protected final ISqlScript script;
	private final GeneratorProviderHelper generatorProviderHelperInstance;
	/**
	 * Applied only in loadTableScript, to the full script source rather than to the table's own
	 * part.
	 */
	private final Function<String, String> formatter;

	public PgCreateScriptVisitor(ISqlScript scriptObject, GeneratorProviderHelper helper,
			Function<String, String> formatter) {
		script = scriptObject;
		generatorProviderHelperInstance = helper;
		this.formatter = formatter;
	}

	public GeneratorProviderHelper getGeneratorProviderHelperInstance() {
		return generatorProviderHelperInstance;
	}

	/**
	 * When the wrapped object cannot be loaded, a "-- Unable to generate script" line naming the
	 * object is appended, so the gap is visible in the script.
	 */
	public void visit(IPostgreSqlDetail detail) {
		IObject wrapped = detail.loadWrapped();
		if (wrapped != null) {
			makeScript(detail, wrapped);
		} else {
			script.append(NLS.bind("-- Unable to generate script for {0}", DboNameFactory.createDisplayName(detail)));
		}
	}


	/**
	 * When no generator exists for the wrapped object, nothing is appended. The drop script is
	 * emitted only when the DROP_IF_EXISTS option is selected and always comes before the create
	 * script. A ValueMissingException is logged and its message is appended as a block comment, so
	 * later objects still get scripted.
	 */
	protected void makeScript(IDboDetail detail, IObject wrapped) {
		try {
			IGeneratorHelper helper = generatorProviderHelperInstance.getGenerator(wrapped);
			if (helper != null) {
				Map<GeneratorSettingsConstants, Object> map = createGeneratorSettings(detail);
				if (script.isOptionSelected(SqlScriptOptionType.DROP_IF_EXISTS) ) {
					StringBuilder b = helper.getDropScript(map);
					script.append(b.toString());
				}
				ScriptBuilder builder = helper.getCreateScript(map);
				script.append(builder.getScript());
			}
		} catch (ValueMissingException e) {
			Logger.getLogger(getClass()).error(e.getLocalizedMessage());
			script.append("/* " + e.getLocalizedMessage() + " */");
		}
	}

	/**
	 * Dispatch is handed to the detail, which calls back into one of this visitor's visit
	 * overloads.
	 */
	public void visit(IDbo dbo) {
		IDboDetail detail = dbo.getDetail();
		detail.accept(this);
	}

	/**
	 * Appends an "Unable to generate script" line for details that reach this general overload.
	 */
	public void visit(IDboDetail detail) {
		script.append(NLS.bind("-- Unable to generate script for {0}", DboNameFactory.createDisplayName(detail.getDbo())));
	}

	/**
	 * Starts from a fresh map supplied by GeneratorSettingsFactory. Six flags mirror script
	 * options, and four are always TRUE. For example, with SCHEMA selected and COMMENT not
	 * selected, GENERATE_PARENT_NAME is true and GENERATE_COMMENTS is false.
	 */
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(IDbo dbo) {
		Map<GeneratorSettingsConstants, Object> map = GeneratorSettingsFactory.getSettings();
		map.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, script.isOptionSelected(SqlScriptOptionType.SCHEMA));
		map.put(GeneratorSettingsConstants.GENERATE_OR_REPLACE, Boolean.TRUE);
		map.put(GeneratorSettingsConstants.GENERATE_TYPE_IN_INDEX_OPTIONS, Boolean.TRUE);
		map.put(GeneratorSettingsConstants.GENERATE_CONSTRAINTS, script.isOptionSelected(SqlScriptOptionType.CONSTRAINTS));
		map.put(GeneratorSettingsConstants.GENERATE_COMMENTS, script.isOptionSelected(SqlScriptOptionType.COMMENT));
		map.put(GeneratorSettingsConstants.GENERATE_TABLE_OPTIONS, script.isOptionSelected(SqlScriptOptionType.TABLE_OPTIONS));
		map.put(GeneratorSettingsConstants.GENERATE_VIEW_COLUMNS, script.isOptionSelected(SqlScriptOptionType.COLUMNS));
		map.put(GeneratorSettingsConstants.GENERATE_DEFINER_CLAUSE, script.isOptionSelected(SqlScriptOptionType.DEFINER));
		map.put(GeneratorSettingsConstants.GENERATE_ROW_LENGTH, Boolean.TRUE);
		map.put(GeneratorSettingsConstants.GENERATE_SEQUENCE_OWNED_BY, Boolean.TRUE);
		return map;
	}

	public void visit(IPgTableDetail detail) {
		loadTableScript(detail, DatabaseObjectType.TABLE);
	}

	public void visit(IPgForeignTableDetail detail) {
		loadTableScript(detail, DatabaseObjectType.FOREIGN_TABLE);
	}

	/**
	 * The order is fixed: table, then indexes, then each trigger's drop and create, then the
	 * formatting pass.
	 */
	private void loadTableScript(IPgAbstractTableDetail detail, DatabaseObjectType dbObjectType) {
		IContainer wrapped = detail.loadWrapped();
		if (wrapped != null) {
			// The table is found in the wrapped container by its compare-unique name. If it is
			// missing, only the table's own script is skipped, while indexes and triggers are
			// still processed.
			IContainedObject wrappedTable = (IContainedObject) wrapped.getCollection(dbObjectType)
					.get(DboNameFactory.createCompareUnique(detail.getDbo()));
			if (wrappedTable != null) {
				makeScript(detail, wrappedTable);
			}
			if (script.isOptionSelected(SqlScriptOptionType.INDEX)) {
				makeIndexesScript(detail, wrapped);
			}

			if (script.isOptionSelected(SqlScriptOptionType.TRIGGERS)) {
				for (IDbo trigger : detail.getDbo().getCollection(ModelType.TRIGGER)) {
					IObject wrappedTrigger = ((PostgreSqlTriggerDetail) trigger.getDetail()).loadWrapped();
					if (wrappedTrigger != null) {
						IGeneratorHelper helper = generatorProviderHelperInstance.getGenerator(wrappedTrigger);
						if (helper != null) {
							// The trigger drop uses a minimal map holding only
							// GENERATE_PARENT_NAME, taken from the OWNER option. This drop is
							// appended whenever a generator exists, whatever DROP_IF_EXISTS is set
							// to, and makeScript below appends its own drop too when that option
							// is selected.
							Map<GeneratorSettingsConstants, Object> map = new HashMap<>();
							map.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, script.isOptionSelected(SqlScriptOptionType.OWNER));
							StringBuilder b = helper.getDropScript(map);
							script.append(b.toString());
						}
						makeScript(trigger.getDetail(), wrappedTrigger);
					}
				}
			}
			// The formatter sees everything appended so far. After the reset, the script holds
			// only the formatted text.
			String tableScript = formatter.apply(script.getSource());

			script.reset();
			script.append(tableScript);
		}
	}

	/**
	 * A materialized view is found under MATERIALIZED_VIEW and gets its indexes, but no trigger
	 * scripts and no formatting pass. The INDEX option is checked inside makeIndexesScript.
	 */
	public void visit(PgMViewDetail detail) {
		IContainer wrapped = detail.loadWrapped();
		if (wrapped != null) {
			IContainedObject wrappedTable = (IContainedObject) wrapped.getCollection(DatabaseObjectType.MATERIALIZED_VIEW)
					.get(DboNameFactory.createCompareUnique(detail.getDbo()));
			if (wrappedTable != null) {
				makeScript(detail, wrappedTable);
			}
			makeIndexesScript(detail, wrapped);
		}
	}

	public void visit(PgViewDetail detail) {
		IPostgreView wrapped = (IPostgreView) detail.loadWrapped();
		if (wrapped != null) {
			makeScript(detail, wrapped);
		}
		// Triggers are scripted even when the view itself could not be loaded, because this block
		// sits outside the null check above.
		if (script.isOptionSelected(SqlScriptOptionType.TRIGGERS)) {
			for (IDbo trigger : detail.getDbo().getCollection(ModelType.TRIGGER)) {
				IObject wrappedTrigger = ((PostgreSqlTriggerDetail) trigger.getDetail()).loadWrapped();
				if (wrappedTrigger != null) {
					IGeneratorHelper helper = generatorProviderHelperInstance.getGenerator(wrappedTrigger);
					if (helper != null) {
						Map<GeneratorSettingsConstants, Object> map = new HashMap<>();
						map.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, script.isOptionSelected(SqlScriptOptionType.OWNER));
						StringBuilder b = helper.getDropScript(map);
						script.append(b.toString());
					}
					makeScript(trigger.getDetail(), wrappedTrigger);
				}
			}
		}
	}

	/**
	 * Each index of the dbo is matched by compare-unique name in the container's INDEX collection,
	 * and indexes that are not found are skipped without a message.
	 */
	private void makeIndexesScript(IDboDetail detail, IContainer wrapped) {
		if (script.isOptionSelected(SqlScriptOptionType.INDEX)) {
			for (IDbo index : detail.getDbo().getCollection(ModelType.INDEX)) {
				IObject wrappedIndex = (IObject) wrapped.getCollection(DatabaseObjectType.INDEX).get(DboNameFactory.createCompareUnique(index));
				if (wrappedIndex != null) {
					makeScript(index.getDetail(), wrappedIndex);
				}
			}
		}
	}

	public void visit(IRole dbo) {
		// Roles bypass makeScript and the settings map, and go straight to the role generator.
		PgRoleSqlScriptGenerator.appendCreateScript((PgRole) dbo, script);
	}

	public void visit(IDatabase database) {
		PgDatabaseDetail detail = (PgDatabaseDetail) database.getDetail();
		IObject wraped = detail.loadWrapped();
		makeScript(detail, wraped);

	}
}
