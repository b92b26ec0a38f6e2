/*
 * Builds scripts for a whole MySQL database container. A create request yields either the plain
 * database creation statement or, when GENERATE_FULL_CONTAINER_SCRIPT is Boolean.TRUE, a full
 * script. In that case every comparable contained object is rendered by its own generator, ordered
 * by the dependency sorter, and wrapped between pre-scripts and post-scripts. The pre-scripts save
 * and relax session checks, and the post-scripts restore them. Change scripts go to the change
 * manager and drop scripts to the container drop generator. The public static pre/post builders
 * pair up through session user variables, so the pre list must run before the post list in the
 * same session.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.generator.change.mysql.ChangeManager;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlGeneratorHelper;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateDatabaseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropContainerGenerator;
import com.raldaro.toad.generator.mysql.MySqlDependencySorter;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MySqlContainerGeneratorHelper extends AbstractMySqlGeneratorHelper<IMySqlContainer> {

	/**
	 * @param object object for generate creation, change or drop script.
	 */
	public MySqlContainerGeneratorHelper(IMySqlContainer object) {
		super(object);
	}

	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
		// Returns null instead of a map, so callers get no generator settings from this helper for
		// a container.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getChangeScript(java.util.List, com.raldaro.toad.dbmodel.api.IContainer, boolean, java.util.Map)
	 */
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap) {
		// The overload with one shared settings map is refused. The overloads below, which take
		// separate source and target maps, do the work.
		throw new UnsupportedOperationException("This operation is not supported for container");
	}

	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return MySqlDropContainerGenerator.getInstance().getDropScript(object, settings);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.create.mysql.helper.IMySqlGeneratorCreateHelper#getCreateScript(java.util.Map)
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		ScriptBuilder createScript = new MySqlScriptBuilder();
		// The builder created above is only used on the full-script branch.
		Object fullContainerScriptSettingValue = settings.get(GeneratorSettingsConstants.GENERATE_FULL_CONTAINER_SCRIPT);
		// Only an actual Boolean.TRUE enables the full script. A missing key, null, Boolean.FALSE
		// or a String "true" all fall through to the plain database statement.
		if (Boolean.TRUE.equals(fullContainerScriptSettingValue)) {
			createScript.append(getDbosScript(settings));
			return createScript;
		}
		
		return MySqlCreateDatabaseGenerator.getInstance().getScript(object, settings);
	}
	
	private ScriptBuilder getDbosScript(Map<GeneratorSettingsConstants, Object> settings) {
		// Maps each contained object to its finished create text. HashMap order does not matter
		// here because the output order comes from the sorter.
		Map<IContainedObject, String> dbos = new HashMap<>();
		for (DbModelCollection<? extends IObject> collection: object.getComparableModelCollections()) {
			for (IContainedObject dbo : collection.values()) {
				try {
					// The generator provider picks a generator for each object, and every child
					// generator receives the same settings map the container got.
					dbos.put(dbo, GeneratorProviderHelper.getInstance().getGenerator(dbo).getCreateScript(settings).getScript());
				} catch (ValueMissingException e) {
					// One child missing a required value does not abort the whole script. A SQL
					// block comment naming the object's model type and full name takes the place
					// of its text.
					dbos.put(dbo, new StringBuilder("/* Unable to generate script for ").append(dbo.getDbModelType()).append(": ").append(dbo.getFullName()).append(" */").toString());
				}
			}
		}
		// Sorting uses fresh default MySQL compare settings and a new empty map, not the caller's
		// generator settings, so the order does not depend on them.
		Set<IContainedObject> sortedDbos = MySqlDependencySorter.getInstance().getSortedDbos(dbos, new MySqlCompareSettings().getDefaultSettings(), new HashMap<>());
		// A USE statement for this database is requested only when GENERATE_USE_CLAUSE is
		// Boolean.TRUE.
		return getDbosScript(sortedDbos, dbos, Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_USE_CLAUSE)));
	}
	
	/**
	 * Assembles the pre-scripts, then each object's text in sorted order followed by a newline,
	 * then the post-scripts and a final newline.
	 */
	private ScriptBuilder getDbosScript(Set<IContainedObject> sortedDbos, Map<IContainedObject, String> dbos, boolean generateUse) {
		StringBuilder scripts = new StringBuilder();
		
		// Passing the wrapped container lets the optional USE line name this database.
		scripts.append(CollectionUtil.toString(Str.NEW_LINE, getPreScripts(object, generateUse)));
		for (IObject model : sortedDbos) {
			scripts.append(dbos.get(model));
			scripts.append(Str.NEW_LINE);
		}
		// With a null currentDBName the post-scripts emit no switch-back USE, so only the three
		// restoring SET statements are appended.
		scripts.append(CollectionUtil.toString(Str.NEW_LINE, getPostScripts(null, object, false)));
		scripts.append(Str.NEW_LINE);
		
		return new MySqlScriptBuilder(scripts.toString());
	}
	
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings) {
		// Container changes go to the change manager, which receives the separate source and
		// target settings maps.
		return ChangeManager.getInstance().getChangeScripts(differences, container, isSource, srcSettings, tgtSettings);
	}

	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings, String currentDBName) {
		// Same as above, but currentDBName is forwarded unchanged to the change manager.
		return ChangeManager.getInstance().getChangeScripts(differences, container, isSource, srcSettings, tgtSettings, currentDBName);
	}
	
	/**
	 * Returns statements in this order: save the foreign key check setting and turn it off, save
	 * the unique check setting and turn it off, then save the SQL mode and replace it. Each
	 * original value is kept in a user variable. A USE line for the container is added last, and
	 * only when container is non-null and generateUse is true. With foreign key checks off, MySQL
	 * accepts tables that reference each other in any creation order.
	 */
	public static List<String> getPreScripts(IContainer container, boolean generateUse) {
		List<String> scripts = new ArrayList<String>();
		scripts.add("SET @ORIGINAL_FOREIGN_KEY_CHECKS=@@FOREIGN_KEY_CHECKS, FOREIGN_KEY_CHECKS=0;");
		scripts.add("SET @ORIGINAL_UNIQUE_CHECKS=@@UNIQUE_CHECKS, UNIQUE_CHECKS=0;");
		scripts.add("SET @ORIGINAL_SQL_MODE=@@SQL_MODE, SQL_MODE='ALLOW_INVALID_DATES,NO_AUTO_VALUE_ON_ZERO';");
		if (container!=null && generateUse) {
			scripts.add(new StringBuilder("USE ").append(MySqlTextHelper.getInstance().makeScriptName(container.getName())).append(";").toString());
		}
		return scripts;
	}
	
	/**
	 * Restores the three session values from the user variables set by getPreScripts, so it only
	 * makes sense after those ran in the same session. A USE back to currentDBName comes first
	 * only when currentDBName is non-null, differs from the container's name, and generateUse is
	 * true. For example, currentDBName "app" with container "shop" and generateUse true gives a
	 * USE for app, while currentDBName "shop" gives none.
	 */
	public static List<String> getPostScripts(String currentDBName, IContainer container, boolean generateUse) {
		List<String> scripts = new ArrayList<String>();
		// container is read only when currentDBName is non-null, because && short-circuits; a
		// non-null currentDBName therefore needs a non-null container.
		if (currentDBName!=null && !currentDBName.equals(container.getName()) && generateUse) {
			scripts.add(new StringBuilder("USE ").append(MySqlTextHelper.getInstance().makeScriptName(currentDBName)).append(";").toString());
		}
		scripts.add("SET FOREIGN_KEY_CHECKS=@ORIGINAL_FOREIGN_KEY_CHECKS;");
		scripts.add("SET UNIQUE_CHECKS=@ORIGINAL_UNIQUE_CHECKS;");
		scripts.add("SET SQL_MODE=@ORIGINAL_SQL_MODE;");
		return scripts;
	}
}
