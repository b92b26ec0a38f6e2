/*
 * Supplies Redshift drop scripts for procedures and keeps every other behaviour of the Postgre
 * procedure helper.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.generator.drop.redshift.RedshiftDropProcedureGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class RedshiftProcedureGeneratorHelper extends PostgreProcedureGeneratorHelper {

	public RedshiftProcedureGeneratorHelper(IPostgreProcedure object) {
		super(object);
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		// The wrapped object must be an IContainedObject, or the cast throws. The work goes to the
		// shared RedshiftDropProcedureGenerator instance.
		return RedshiftDropProcedureGenerator.getInstance().getDropScript((IContainedObject) object, settings);
	}

}
