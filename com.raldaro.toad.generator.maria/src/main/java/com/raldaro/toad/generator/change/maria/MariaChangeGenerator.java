package com.raldaro.toad.generator.change.maria;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * This class and all its inheritors give change script for MySQL Object.
 * 
 */
public abstract class MariaChangeGenerator {

	/**
	 * Gets change script for Object and its contained objects.
	 * @param modelDiff Difference of the source tree node.
	 * @param sourceObject Source MySQL object to get script for. 
	 * @param isForward Direction of changes.
	 * @param srcSettings Settings of source database.
	 * @param tgtSettings Setting of target database.
	 * @return StringBuilder change script.
	 */
	public abstract StringBuilder getChangeScript(IModelDifference modelDiff, IContainedObject sourceObject, 
			boolean isForward, Map<GeneratorSettingsConstants,Object> srcSettings,
			Map<GeneratorSettingsConstants,Object> tgtSettings);

	/**
	 * Gets change script for Object.
	 * @param modelDiff Difference of the source tree node.
	 * @param sourceObject Source MySQL object to get script for. 
	 * @param isForward Direction of changes.
	 * @param srcSettings Settings of source database.
	 * @param tgtSettings Setting of target database.
	 * @param currentDBName current database context
	 * @return StringBuilder change script.
	 */
	public abstract StringBuilder getChangeScript(IModelDifference modelDiff, IObject sourceObject, 
			boolean isForward, Map<GeneratorSettingsConstants,Object> srcSettings,
			Map<GeneratorSettingsConstants,Object> tgtSettings, String currentDBName);

}
