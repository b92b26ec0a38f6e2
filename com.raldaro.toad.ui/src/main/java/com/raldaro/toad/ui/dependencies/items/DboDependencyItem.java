/*
 * Wraps one database object so the dependency view can read its links, connector and names through
 * IDependencyItem; only the used-by lookup does more than forward a single call.
 */
package com.raldaro.toad.ui.dependencies.items;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.IUsedByLink;
import com.raldaro.toad.model.IUsesLink;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.dependencies.IDependencyItem;

/**
 * Adapts a database object to the dependency view; every accessor delegates to the wrapped object.
 */
public class DboDependencyItem implements IDependencyItem
{
	private final IDbo dbo;

	public DboDependencyItem(IDbo dbo)
	{
		this.dbo = dbo;
	}

	@Override
	public IDboCollection<IUsesLink> getUses()
	{
		// Uses links are read from the object itself; unlike getUsedBy, columns are not redirected
		// to their owner.
		return dbo.getDetail().getCollection(ModelType.USES_LINK);
	}

	@Override
	public IDboCollection<IUsedByLink> getUsedBy()
	{
		IDbo object = null;
		// For a column, the used-by links come from its owner rather than the column; if no owner
		// is found, an empty collection is returned instead of null.
		if(dbo instanceof ISqlColumn)
		{
			object = OwnerableHelper.findOwner((IOwnerable)dbo).orElse(null);
		} else
		{
			object = dbo;
		}
		if(object != null)
		{
			return object.getDetail().getCollection(ModelType.USED_BY_LINK);
		}
		return DboCollection.empty();
	}

	@Override
	public IConnector getConnector()
	{
		return dbo.getConnector();
	}

	@Override
	public IDbo getDbo()
	{
		return dbo;
	}

	@Override
	public String getScopeName()
	{
		return dbo.getScopeName();
	}

	@Override
	public String getName()
	{
		return dbo.getName();
	}

	@Override
	public String getTypeName()
	{
		return dbo.getType().getDisplayName();
	}

}
