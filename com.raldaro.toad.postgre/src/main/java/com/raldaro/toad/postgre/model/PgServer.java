/*
 * Models a PostgreSQL server node in the object tree, holding server-level properties: version,
 * encoding, character type, collation and a superuser flag. These are filled through plain setters
 * and read back through the IPgServer getters. Visitors are dispatched from the most specific
 * interface to the generic one. getInfo asks a connector-based info provider for a description
 * keyed by the server name.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.ServerConnectorInfoProvider;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgServerVisitor;

public class PgServer extends AbstractPgObject implements IPgServer
{
	private String version;
	private String encoding;
	private String chartype;
	private String collation;
	private boolean isSuperuser;
	
	public PgServer(IDbo parent, IDbStructDef structDef, String name)
	{
		super(parent, structDef, name, ModelType.SERVER);
	}
	
	@Override
	public String getVersion()
	{
		return version;
	}
	
	public void setVersion(String version)
	{
		this.version = version;
	}

    @Override
	public String getEncoding()
	{
		return encoding;
	}
	
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}
	
    @Override
	public String getChartype()
	{
		return chartype;
	}
	
	public void setChartype(String chartype)
	{
		this.chartype = chartype;
	}

    @Override
    public String getCollation()
    {
        return collation;
    }
    
    public void setCollation(String collation)
    {
        this.collation = collation;
    }
	
    @Override
	public boolean isSuperuser()
	{
		return isSuperuser;
	}

	public void setSuperuser(boolean isSuperuser)
	{
		this.isSuperuser = isSuperuser;
	}

    @Override
	public void accept(IDboVisitor visitor)
	{
		// The first matching branch wins, so a visitor implementing both IPgServerVisitor and
		// IServerVisitor gets only the PostgreSQL-specific visit. Visitors matching neither fall
		// back to the base class dispatch.
		if (visitor instanceof IPgServerVisitor)
        {
            ((IPgServerVisitor) visitor).visit(this);
        }
        else if (visitor instanceof IServerVisitor)
        {
        	((IServerVisitor) visitor).visit(this);
        }
		else
        {
        	super.accept(visitor);
        }
	}

	public String getInfo()
	{
		// A new provider is built on every call from the current connector, so nothing is cached
		// between calls.
		ServerConnectorInfoProvider info = new ServerConnectorInfoProvider(getConnector());
		return info.getInfo(getName());
	}
}
