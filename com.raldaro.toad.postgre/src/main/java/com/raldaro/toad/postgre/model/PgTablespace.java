/*
 * Represents a PostgreSQL tablespace as a renameable model object of type TABLESPACE. Its detail
 * is a generic PostgreSqlDetail tagged with DatabaseObjectType.TABLESPACE. Tablespace visitors are
 * served directly and all others go to the base dispatch.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ITablespace;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ITablespaceVisitor;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;

public class PgTablespace extends AbstractPgObject implements ITablespace, IRenameable
{
	public PgTablespace(IDbo parent, IDbStructDef structdef, String name)
	{
		super(parent, structdef, name, ModelType.TABLESPACE);
	}

	protected IDboDetail createDetail()
	{
		// Passes this object and the TABLESPACE object type to the shared PostgreSqlDetail class,
		// the same class PgType uses with TYPE.
		return new PostgreSqlDetail(this, DatabaseObjectType.TABLESPACE);
	}

    @Override
    public void accept(IDboVisitor visitor)
    {
        if (visitor instanceof ITablespaceVisitor)
        {
        	((ITablespaceVisitor) visitor).visit(this);
        }
        else
        {
        	super.accept(visitor);
        }
    }
}
