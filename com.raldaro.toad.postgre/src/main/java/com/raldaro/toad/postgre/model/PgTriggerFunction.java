/*
 * Represents a PostgreSQL function returning trigger, modelled as a TRIGGER_FUNCTION on top of the
 * shared function base. Its detail is a routine detail tagged TRIGGER_FUNCTION. Trigger-function
 * visitors are served before the base dispatch.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ITriggerFunctionVisitor;
import com.raldaro.toad.postgre.model.detail.PgRoutineDetail;

public class PgTriggerFunction extends AbstractPgFunction implements ITriggerFunction, IRenameable
{

    public PgTriggerFunction(IDbo parent, IDbStructDef structDef, String name, long oid)
	{
		super(parent, structDef, name, ModelType.TRIGGER_FUNCTION, oid);
	}

	@Override
	protected IDboDetail createDetail()
	{
		return new PgRoutineDetail(this, DatabaseObjectType.TRIGGER_FUNCTION);
	}

	@Override
    public void accept(IDboVisitor visitor)
    {
		if (visitor instanceof ITriggerFunctionVisitor)
        {
            ((ITriggerFunctionVisitor) visitor).visit(this);
        }
        else
        {
        	super.accept(visitor);
        }
    }

	@Override
	public String getOutParamType()
	{
		// The output type is a fixed constant rather than a stored value, since the constructor
		// always gives this class the TRIGGER_FUNCTION model type.
		return "trigger";
	}
}
