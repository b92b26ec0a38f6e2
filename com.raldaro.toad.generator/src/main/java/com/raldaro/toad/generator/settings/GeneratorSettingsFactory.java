/*
 * Builds generator settings as new HashMaps keyed by GeneratorSettingsConstants. The no-argument
 * getSettings fills in the base defaults, and the boolean and CompareSettings overloads build on
 * it. The boolean overload sets the parent-name flag. The CompareSettings overload then maps each
 * compare flag onto a generate flag. The overload taking a map copies the caller's entries without
 * adding defaults. Each call returns its own map, so a caller can change the result without
 * affecting other callers.
 */
package com.raldaro.toad.generator.settings;

import com.raldaro.toad.dbmodel.api.AsIs;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;

import java.util.HashMap;
import java.util.Map;

public class GeneratorSettingsFactory {
	
	/**
	 * Starts from the defaults and replaces only GENERATE_PARENT_NAME. For example, passing true
	 * gives a map that differs from getSettings() in that one key.
	 */
	public static Map<GeneratorSettingsConstants,Object> getSettings(boolean generateParent){
		Map<GeneratorSettingsConstants,Object> settings = getSettings();
		settings.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, generateParent);
		return settings;
	}

	/**
	 * Copies the entries of generatorSettings into a new HashMap, so later puts on the result
	 * leave the caller's map unchanged. Keys absent from the input stay absent and get no default.
	 */
	public static Map<GeneratorSettingsConstants,Object> getSettings(Map<GeneratorSettingsConstants, Object> generatorSettings,	IContainer container) {
		Map<GeneratorSettingsConstants,Object> settings = new HashMap<GeneratorSettingsConstants,Object>();
		settings.putAll(generatorSettings);
		return settings;
	}

	public static Map<GeneratorSettingsConstants,Object> getSettings(CompareSettings compareSettings) {
		// Parent names are generated only when containers are not ignored. For example,
		// getIgnoreContainer() returning true gives GENERATE_PARENT_NAME false.
		Map<GeneratorSettingsConstants,Object> settings = getSettings(!compareSettings.getIgnoreContainer());
		// This value is copied as it is, while the lines below negate their ignore flags. Keys not
		// set here keep the values from getSettings().
		settings.put(GeneratorSettingsConstants.GENERATE_ORIGINAL_SOURCE, compareSettings.getCompareSqlSource());
		settings.put(GeneratorSettingsConstants.GENERATE_COMMENTS, !compareSettings.getIgnoreComments());
		settings.put(GeneratorSettingsConstants.GENERATE_PARTITIONS, !compareSettings.getIgnorePartitions());
		settings.put(GeneratorSettingsConstants.GENERATE_SYSTEM_GENERATED_NAMES, !compareSettings.getIgnoreSystemObjects());
		settings.put(GeneratorSettingsConstants.GENERATE_TABLESPACE, !compareSettings.getIgnoreTablespaces());
		settings.put(GeneratorSettingsConstants.GENERATE_DEFINER_CLAUSE, !compareSettings.getIgnoreDefinerClause());
		return settings;
	}

	/**
	 * Every key gets a value here: boolean flags, one ConstraintGeneration per constraint kind,
	 * and an AsIs choice. The map is never shared between calls.
	 */
	public static Map<GeneratorSettingsConstants,Object> getSettings(){
		Map<GeneratorSettingsConstants,Object> settings = new HashMap<GeneratorSettingsConstants,Object>();
		settings.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE);
		settings.put(GeneratorSettingsConstants.GENERATE_SYSTEM_GENERATED_NAMES, Boolean.FALSE);
		settings.put(GeneratorSettingsConstants.GENERATE_XMLSCHEMA_URL_AND_ELEMENT_TOGETHER, Boolean.FALSE);
		settings.put(GeneratorSettingsConstants.GENERATE_ROW_LENGTH, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_CONSTRAINTS, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_INDEXES, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_ALL, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_COMMENTS, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_NO_MIN_MAX_VALUE, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_OR_REPLACE, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_ORIGINAL_SOURCE, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_PARTITIONS, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_PHYSICAL_ATTRIBUTES, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_STORAGE_ATTRIBUTES, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_TABLESPACE, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_TYPE_IN_INDEX_OPTIONS, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_TABLE_OPTIONS, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_DEFINER_CLAUSE, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_USE_CLAUSE, Boolean.TRUE);
		// The check, foreign key, primary key and unique constraint kinds each hold a
		// ConstraintGeneration value, and all four default to INLINE.
		settings.put(GeneratorSettingsConstants.CHECK_CONSTRAINT_GENERATION_TYPE, ConstraintGeneration.INLINE);
		settings.put(GeneratorSettingsConstants.FOREIGN_KEY_CONSTRAINT_GENERATION_TYPE, ConstraintGeneration.INLINE);
		settings.put(GeneratorSettingsConstants.PRIMARY_KEY_CONSTRAINT_GENERATION_TYPE, ConstraintGeneration.INLINE);
		settings.put(GeneratorSettingsConstants.UNIQUE_CONSTRAINT_GENERATION_TYPE, ConstraintGeneration.INLINE);
		settings.put(GeneratorSettingsConstants.GENERATE_AS_OR_IS, AsIs.AS);
		settings.put(GeneratorSettingsConstants.GENERATE_AUTOINCREMENT_CLAUSE, Boolean.TRUE);
		settings.put(GeneratorSettingsConstants.GENERATE_SEQUENCE_OWNED_BY, Boolean.TRUE);
		return settings;
	}
}
