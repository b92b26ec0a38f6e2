/*
 * Models a MySQL database in the object tree, exposing its function and procedure collections and
 * its collation and character set. Both string fields start empty. Until a setter stores a
 * non-empty value, the getDefault methods fall back to the connector's server collation. Visitors
 * are dispatched from the most MySQL-specific interface down to the generic one.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.DbModel;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboContainerDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.detail.MySqlDatabaseDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlDatabaseVisitor;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MySqlDatabase extends AbstractMySqlObject implements IMySqlDatabase
{
	/**
	 * Empty means not set; getDefaultCollation then reports the server's collation name instead.
	 */
	private String collation = ""; //$NON-NLS-1$
	private String characterSet = ""; //$NON-NLS-1$

    public MySqlDatabase(IDbo parent, IDbStructDef structure, String name)
    {
        super(parent, structure, name, ModelType.DATABASE);
    }

	@Override
	public IDboCollection<IMySqlFunction> getFunctions()
	{
		return getCollection(ModelType.FUNCTION);
	}

	/**
	 * Copies the inherited collections into a new list, so a caller can add or remove entries in
	 * the result without changing the database's own collections.
	 */
	public List<IDboCollection<? extends IDbo>> getModelCollections()
	{
		List<IDboCollection<? extends IDbo>> result = new ArrayList<IDboCollection<? extends IDbo>>();
		for(IDboCollection<? extends IDbo> aCollection : getCollections())
		{
			result.add(aCollection);
		}
		return result;
	}

	@Override
	public IDboCollection<IMySqlProcedure> getProcedures()
	{
		return getCollection(ModelType.PROCEDURE);
	}

	public boolean isCurrentContainer()
	{
		// A connector with no current container yields EMPTY, which can then match only by name.
		IDboContainer current = ActiveContainerService.getInstance().getCurrentContainer(getConnector()).orElse(IDboContainer.EMPTY);

		// Identity or an equal name (case-sensitive) both count, so a different object for the
		// same schema name is still reported as current.
		if(current != null && (this == current || getName().equals(current.getName())))
		{
			return true;
		}

		return false;
	}

	@Override
	public void accept(IDboVisitor v)
	{
		// Checks run from most to least specific; a visitor implementing several of these
		// interfaces is called only through the first match, so reordering them changes which
		// visit method runs.
		if(v instanceof IMySqlDatabaseVisitor)
		{
			((IMySqlDatabaseVisitor)v).visit(this);
		}
		else if(v instanceof IDboContainerDatabaseVisitor)
		{
			((IDboContainerDatabaseVisitor)v).visit(this);
		}
		else if(v instanceof IDatabaseVisitor)
		{
			((IDatabaseVisitor) v).visit(this);
		}
		else if(v instanceof IDboContainerVisitor)
		{
			((IDboContainerVisitor) v).visit(this);
		}
		else
		{
			super.accept(v);
		}
	}

	public String getCollation()
	{
		return this.collation;
	}

	@Override
	public void setCollation(String collation)
	{
		this.collation = collation;
	}

	public String getCharacterSet()
	{
		return this.characterSet;
	}

	@Override
	public void setCharacterSet(String characterSet)
	{
		this.characterSet = characterSet;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(super.equals(obj))
		{
			// Reached only when the superclass equality holds; the two databases must then also
			// share a connector, taken for the other object from its parent model.
			MySqlDatabase s = (MySqlDatabase)obj;
			if(getConnector().equals(((DbModel)s.getParent()).getConnector()))
			{
				return true;
			}
		}

		return false;
	}

	protected IDboDetail createDetail()
	{
		return new MySqlDatabaseDetail(this);
	}

	@Override
	public String getDefaultCollation()
	{
		// Example: with collation "" and a server collation named utf8mb4_general_ci, this returns
		// utf8mb4_general_ci; after setCollation("latin1_swedish_ci") it returns the stored value.
		return Str.isEmpty(this.collation) ? getConnector().getServerCollation().getName() : this.collation;
	}

	@Override
	public String getDefaultCharacterSet()
	{
		// Same fallback as the collation, using the charset of the server collation.
		return Str.isEmpty(this.characterSet) ? getConnector().getServerCollation().getCharset() : this.characterSet;
	}

	@Override
	protected void doLoad(LoadType loadType, ProgressWatcher progress) throws InterruptedException
	{
		super.doLoad(LoadType.RELOAD_LAZY, progress); //Always load lazily, whatever load type was requested
	}
}
