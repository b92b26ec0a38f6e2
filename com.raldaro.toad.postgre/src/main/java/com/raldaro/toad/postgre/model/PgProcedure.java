/*
 * Models a PostgreSQL procedure as a routine whose detail is a PgRoutineDetail tagged as a
 * procedure. Its visitor dispatch runs from most to least specific: the PostgreSQL procedure
 * visitor, then the generic procedure visitor, then the generic SQL routine visitor, and finally
 * the inherited handling.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.model.visitor.ISqlRoutineVisitor;
import com.raldaro.toad.postgre.model.detail.PgRoutineDetail;
import com.raldaro.toad.postgre.model.visitor.IPgProcedureVisitor;

/**
 * PostgreSQL implementation of IProcedure.
 */
public class PgProcedure extends AbstractPgRoutine implements IPgProcedure, IRenameable
{
    /**
     * Create an instance of <code>PgProcedure</code>.
     * 
     * @param parent The parent database
     * @param dbStructDef The database structure definition
     * @param name The procedure name
     * @param oid The object id
     */
    public PgProcedure(IDbo parent, IDbStructDef dbStructDef, String name, long oid)
    {
        super(parent, dbStructDef, name, ModelType.PROCEDURE, oid);
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void accept(IDboVisitor visitor)
    {
        // Only the first matching branch runs, so a visitor implementing both the procedure and
        // the routine interfaces receives a single procedure visit, not two.
        if (visitor instanceof IPgProcedureVisitor)
        {
            ((IPgProcedureVisitor)visitor).visit(this);
        }
        else if (visitor instanceof IProcedureVisitor)
        {
            ((IProcedureVisitor)visitor).visit(this);
        }
        else if (visitor instanceof ISqlRoutineVisitor)
        {
            ((ISqlRoutineVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }

    /**
     * @see com.raldaro.toad.postgre.model.AbstractPgRoutine#createDetail()
     */
    protected IDboDetail createDetail()
    {
        // The detail is tagged with the PROCEDURE object type rather than a generic routine type.
        return new PgRoutineDetail(this, DatabaseObjectType.PROCEDURE);
    }
}
