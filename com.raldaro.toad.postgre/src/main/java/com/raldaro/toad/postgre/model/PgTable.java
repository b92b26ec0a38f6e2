/*
 * Represents an ordinary PostgreSQL table with its storage parameters, TOAST storage parameters
 * and tablespace name, all filled through setters. Its detail is a PgTableDetail. Invalidating the
 * table also reloads the parent's index collection.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.detail.PgTableDetail;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;

public class PgTable extends AbstractPgTable implements IPgTable
{

	@Override
	public void accept(IDboVisitor visitor)
	{
		// PostgreSQL table visitors take precedence; any other visitor goes to the base table
		// dispatch.
		if (visitor instanceof IPgTableVisitor)
		{
            ((IPgTableVisitor) visitor).visit(this);
		}
		else
		{
		    super.accept(visitor);
		}
	}
	
	private String[] storageParams;
	private String tableSpaceName;
	private String[] toastStorageParams;


	public PgTable(IDbo parent, IDbStructDef dbStruct, String name, long oid)
	{
		super(parent, dbStruct, name, ModelType.TABLE, oid);
	}

	protected IDboDetail createDetail()
	{
		return new PgTableDetail(this);
	}

	@Override
    public void invalidate()
    {
		// Indexes are read from the parent's INDEX collection, which is loaded with RELOAD_LAZY
		// before the base invalidation runs.
		IDboCollection<IDbo> children = getParent().getCollection(ModelType.INDEX);
		children.load(LoadType.RELOAD_LAZY);
		super.invalidate();
	}

	@Override
	public PgTableDetail getDetail()
	{
		// The cast assumes the base detail is the PgTableDetail produced by createDetail.
		return (PgTableDetail)super.getDetail();
	}

	/**
	 * Arrays are returned and stored by reference, not copied, so callers share them with this
	 * object.
	 */
	public String[] getStorageParams()
	{
		return storageParams;
	}

	@Override
	public String getTableSpaceName()
	{
		return tableSpaceName;
	}

	public String[] getToastStorageParams()
	{
		return toastStorageParams;
	}

	public void setStorageParams(String[] storageParams)
    {
        this.storageParams = storageParams;
    }

    public void setTableSpaceName(String tableSpaceName)
    {
        this.tableSpaceName = tableSpaceName;
    }

    public void setToastStorageParams(String[] toastStorageParams)
    {
        this.toastStorageParams = toastStorageParams;
    }

}
