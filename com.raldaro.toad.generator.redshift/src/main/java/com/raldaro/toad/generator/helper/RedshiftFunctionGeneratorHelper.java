/*
 * Supplies Redshift drop scripts for functions and keeps every other behaviour of the Postgre
 * function helper.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.generator.drop.redshift.RedshiftDropFunctionGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class RedshiftFunctionGeneratorHelper extends PostgreFunctionGeneratorHelper {

	public RedshiftFunctionGeneratorHelper(IPostgreFunction object) {
		super(object);
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		// The wrapped object must be an IContainedObject, or the cast throws. The work goes to the
		// shared RedshiftDropFunctionGenerator instance.
		return RedshiftDropFunctionGenerator.getInstance().getDropScript((IContainedObject) object, settings);
	}
	
}
