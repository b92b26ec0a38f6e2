/*
 * Models a materialized view as a specialised view: it reuses the view base with the
 * materialized-view model type and swaps in a PgMViewDetail. Visitor dispatch tries the
 * PostgreSQL-specific materialized-view visitor first, then the generic one, and only then the
 * view-level handling of the superclass.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IMaterializedViewVisitor;
import com.raldaro.toad.postgre.model.detail.PgMViewDetail;
import com.raldaro.toad.postgre.model.visitor.IPgMaterializedViewVisitor;

public class PgMView extends PgView implements IPgMView {

	public PgMView(IDbo parent,
                   IDbStructDef dbStructDef,
                   String name, long oid)
    {
        super(parent, dbStructDef, name, ModelType.MATERIALIZED_VIEW, oid);
    }

	@Override
    protected PgMViewDetail createDetail()
    {
        return new PgMViewDetail(this, DatabaseObjectType.MATERIALIZED_VIEW);
    }

	@Override
    public PgMViewDetail getDetail()
    {
        return (PgMViewDetail)super.getDetail();
    }

	@Override
    public void accept(IDboVisitor visitor)
    {
        // Only the first matching branch runs, so a visitor implementing both interfaces is called
        // only through the PostgreSQL one.
        if (visitor instanceof IPgMaterializedViewVisitor)
        {
        	((IPgMaterializedViewVisitor) visitor).visit(this);
        }
        else if (visitor instanceof IMaterializedViewVisitor)
        {
            ((IMaterializedViewVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }

}
