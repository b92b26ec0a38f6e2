/*
 * Wraps a single IPostgreDatabase and turns it into SQL scripts by handing the wrapped object,
 * held in the inherited field object, to singleton generators. Create and drop requests each go to
 * their own generator along with the caller's settings map. Both change-script overloads refuse by
 * throwing UnsupportedOperationException, so through this helper a database can only be created or
 * dropped, never altered.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.PostgreCreateDatabaseGenerator;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropDatabaseGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class PostgreDatabaseGeneratorHelper extends
		AbstractPostgreGeneratorHelper<IPostgreDatabase> {

	public PostgreDatabaseGeneratorHelper(IPostgreDatabase object) {
		super(object);
	}

	@Override
	public ScriptBuilder getCreateScript(
			Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		// The generator's ScriptBuilder is returned as is, and a ValueMissingException raised
		// while generating propagates to the caller.
		return PostgreCreateDatabaseGenerator.getInstance().getScript(this.object, settings);
	}

	public StringBuilder getChangeScript(List<IModelDifference> differences,
			IContainer container,
			boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings) {

		// Callers that compare models must handle this exception, since no change script is ever
		// produced for a database.
		throw new UnsupportedOperationException("Cheange script is not supported for database obeject.");
	}
	
	public StringBuilder getChangeScript(List<IModelDifference> differences,
			IContainer container,
			boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings, String currentDBName) {
		
		// Fails exactly like the five-argument overload, whatever name is passed.
		throw new UnsupportedOperationException("Cheange script is not supported for database obeject.");
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return PostgreDropDatabaseGenerator.getInstance().getDropScript(this.object, settings);
	}
}
