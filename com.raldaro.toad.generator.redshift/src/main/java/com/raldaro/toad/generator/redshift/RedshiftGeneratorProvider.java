/*
 * Picks the generator helper for an object under Redshift. Functions and procedures get helpers
 * whose drop scripts come from the Redshift drop generators. Every other object is handed to the
 * Postgre provider.
 */
package com.raldaro.toad.generator.redshift;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.postgre.PostgreGeneratorProvider;
import com.raldaro.toad.generator.helper.RedshiftFunctionGeneratorHelper;
import com.raldaro.toad.generator.helper.RedshiftProcedureGeneratorHelper;
import com.raldaro.toad.model.DatabaseSystem;

public class RedshiftGeneratorProvider implements IGeneratorProvider<IObject> {

	@Override
	public IGeneratorHelper getGeneratorHelper(IObject object) {
        // The function check runs first, so an object implementing both interfaces gets the
        // function helper.
        if (object instanceof IPostgreFunction)
            return new RedshiftFunctionGeneratorHelper((IPostgreFunction) object);
        if (object instanceof IPostgreProcedure)
            return new RedshiftProcedureGeneratorHelper((IPostgreProcedure) object);
        
		// Each fallback call creates a new PostgreGeneratorProvider.
		return new PostgreGeneratorProvider().getGeneratorHelper(object);
	}

	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.REDSHIFT;
	}

}
