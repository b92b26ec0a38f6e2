/*
 * Produces create, change and drop scripts for a MySQL event by forwarding to the event create,
 * change and drop generator singletons. Change generation reads only the first entry of the
 * difference list. It picks the source or target model according to isSource and resolves
 * generator settings for each side, keyed by the event's model type. The overload without a
 * database name delegates to the one with it, so both share a single path.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.generator.change.mysql.MySqlChangeEventGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateEventGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropEventGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class MySqlEventGeneratorHelper extends AbstractMySqlGeneratorHelper<IMySqlEvent> {

	/**
	 * @param object object for generate creation, change or drop script.
	 */
	public MySqlEventGeneratorHelper(IMySqlEvent object) {
		super(object);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.create.mysql.helper.IMySqlGeneratorCreateHelper#getCreateScript(java.util.Map)
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException{
		return MySqlCreateEventGenerator.getInstance().getScript(object, settings);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getChangeScript(java.util.List, com.raldaro.toad.dbmodel.api.IContainer, boolean, java.util.Map)
	 */
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		// Forwards with a null currentDBName, so both overloads end in the same change generator
		// call.
		return getChangeScript(differences, container, isSource, srcSettingsMap, tgtSettingsMap, null);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getChangeScript(java.util.List, com.raldaro.toad.dbmodel.api.IContainer, boolean, java.util.Map, java.lang.String)
	 */
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		// Only differences.get(0) is read. An empty list throws IndexOutOfBoundsException, and any
		// later entries are ignored.
		IContainedObject srcModel = differences.get(0).getSourceModel();
		IContainedObject tgtModel = differences.get(0).getTargetModel();
		// isSource picks which side's model the change script is written for. Both settings maps
		// are still resolved through the inherited getGeneratorSettings, each using the wrapped
		// event's model type and the first difference's compare settings.
		return MySqlChangeEventGenerator.getInstance().getChangeScript(differences.get(0), (isSource ? srcModel : tgtModel), isSource, 
				getGeneratorSettings(object.getDbModelType(), srcSettingsMap, differences.get(0).getCompareSettings()),
				getGeneratorSettings(object.getDbModelType(), tgtSettingsMap, differences.get(0).getCompareSettings()), currentDBName);
	}

	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		// Drop text comes from the event drop generator as a StringBuilder, using the wrapped
		// event and the given settings.
		return MySqlDropEventGenerator.getInstance().getDropScript(object, settings);
	}
}
