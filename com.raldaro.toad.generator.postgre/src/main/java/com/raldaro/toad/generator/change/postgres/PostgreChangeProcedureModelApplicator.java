package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.util.PostgreProceduralDboParserXpath;

/**
 * Builds the changed copy of a procedure; all its differences are routine differences.
 */
public class PostgreChangeProcedureModelApplicator extends PostgreChangeRoutineModelApplicator<IPostgreProcedure> {

	@Override
	protected String getBodyXpath() {
		// The procedure body is located with this path; everything else is inherited.
		return PostgreProceduralDboParserXpath.PROCEDURE;
	}
}
