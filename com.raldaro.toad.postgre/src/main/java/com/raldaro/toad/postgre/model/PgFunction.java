package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.run.IDboExecutable;

/**
 * Represent PgFunction database object in toad
 */
public class PgFunction extends AbstractPgFunction implements IDboExecutable, IRenameable {
	/**
	 * Constructor
	 * @param parent - usually PgSchema in which function is located.
	 * @param definition - PgFunction definition
	 * @param functionName - name of pg function
	 * @param oid - oid of function
	 */
	public PgFunction(IDbo parent, IDbStructDef definition, String functionName, long oid) {
		// Function node; the model type is fixed to FUNCTION, and other behaviour comes from the
		// shared function base.
		super(parent, definition, functionName, ModelType.FUNCTION, oid);
	}

}
