/*
 * Describes the MySQL database platform, which matches server versions from 5.5 up to but not
 * including 5.7, and supplies the parts the framework asks a platform for. Connectors, models and
 * intrinsic function providers are built new on each call, while the query library, session
 * provider, class provider, serializers and script generator come through getInstance. The
 * register method adds this platform to the MySQL family, and getAdapter later reads that same
 * family's default adapter, so adapter state lives in the family rather than here.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.DbModel;
import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.IIntrinsicFunctionProvider;
import com.raldaro.toad.core.IOwnerableHelper;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.mysql.MySqlPlugin;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.core.services.impl.MySqlConnectionDeserializer;
import com.raldaro.toad.mysql.core.services.impl.MySqlConnectionSerializer;
import com.raldaro.toad.mysql.core.session.MySqlSessionProvider;
import com.raldaro.toad.mysql.core.structure.MySqlStructure;
import com.raldaro.toad.mysql.model.generators.MySqlSqlScriptGenerator;
import com.raldaro.toad.mysql.model.intrinsic.MySqlIntrinsicFunctionProvider;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MySqlPlatform extends DbPlatform
{
	public static final String PLATFORM_ID = "MYSQL";
	private static final String PLATFORM_NAME = "MySQL";

	/**
	 * Property key that createModelHelper hands to the ownerable helper, together with this
	 * plugin's bundle.
	 */
	private static final String OWNED_CHILDREN_PROVIDERS = "ownedChildrenProviders.mysql";
	/**
	 * This array is public and returned as is by getTemplateContexts, so callers share one mutable
	 * array.
	 */
	public static final String[] TEMPLATE_CONTEXTS =
			new String[]
				{
					"com.raldaro.toad.MySqlTemplateContext",
					"com.raldaro.toad.MySqlProcedureTemplateContext",
					"com.raldaro.toad.SqlTemplateContext",
					"com.raldaro.toad.PlSqlTemplateContext",
					"com.raldaro.toad.JSONTemplateContext"
				};

	@Override
	public String[] getTemplateContexts()
	{
		return TEMPLATE_CONTEXTS;
	}

	@Override
	public boolean supportsDependencies()
	{
		return false;
	}

	@Override
	public AbstractConnector createConnector(UUID uuid, Origin origin)
	{
		// Each call builds a fresh connector whose performance properties are created by the
		// factory registered for DatabaseSystem.MYSQL.
		MySqlConnector connector =
				new MySqlConnector(this,
								   uuid,
								   origin,
								   DatabaseSystemCoreFactories.getFactory(DatabaseSystem.MYSQL).createPerformanceProperties());
		// A new connector starts with an empty password rather than none.
		connector.setPassword("");
		return connector;
	}

	@Override
	protected IOwnerableHelper createModelHelper()
	{
		// The helper is created with just this one key in its array.
		return new OwnerableHelper(MySqlPlugin.getDefault().getBundle(),
								   new String[] { OWNED_CHILDREN_PROVIDERS });
	}

	public IDbModel doCreateModel(IConnector connector)
	{
		// Every call pairs the MySqlStructure instance with this platform and the given connector
		// in a new DbModel.
		return new DbModel(MySqlStructure.getInstance(), this, connector);
	}

	@Override
	public IDatabaseAdapter getAdapter()
	{
		// Nothing is cached here, so a change to the family's default adapter shows up on the next
		// call.
		return MySqlPlatformFamily.getInstance().getDefaultAdapter();
	}

	/**
	 * Only versions from 5.5 up to but not including 5.7 match, e.g. 5.6 is accepted while 5.7 and
	 * 5.4 are not.
	 */
	@Override
	public boolean hasVersion(Version version)
	{
		// The check uses the double value, so a version is compared as one number such as 5.6.
		if (5.5 <= version.doubleVersion
				&& version.doubleVersion < 5.7)
			return true;

		// Reached for any version outside the range, for example 5.4 below it or 5.7 at the
		// exclusive upper bound.
		return false;
	}

	public boolean isDefault()
	{
		return true;
	}

	public String getID()
	{
		return PLATFORM_ID;
	}

	public String getName()
	{
		return PLATFORM_NAME;
	}

	/**
	 * The boolean flag is passed through unchanged to the MySQL serializer.
	 */
	public Node serializeConnection(IConnector connector, Document document, boolean b)
	{
		return MySqlConnectionSerializer.getInstance().serializeConnection(connector, document, b);
	}

	public IConnector deserializeConnection(Element element)
	{
		// This platform is passed along to the deserializer together with the XML element.
		return MySqlConnectionDeserializer.getInstance().deserializeConnection(element, this);
	}

	public IIntrinsicFunctionProvider getIntrinsicFunctionProvider()
	{
		// Unlike most getters here, this one returns a new provider object on every call.
		return new MySqlIntrinsicFunctionProvider();
	}

	@Override
	public ISessionProvider getSessionProvider()
	{
		return MySqlSessionProvider.getInstance();
	}

	@Override
	public void register()
	{
		// After this call the family holds this platform and supplies the adapter that getAdapter
		// returns.
		MySqlPlatformFamily.getInstance().addPlatform(this);
	}

	public Language getLanguage()
	{
		return Language.MYSQL;
	}

	@Override
	public QueryLibrary getQueryLibrary()
	{
		return MySqlQueryLibrary.getInstance();
	}
	
	@Override
	public IModelClassProvider getClassProvider()
	{
		return MySqlClassProvider.getInstance();
	}
    
    @Override
	public AbstractSqlScriptGenerator getScriptGenerator()
	{
		return MySqlSqlScriptGenerator.getInstance();
	}
    
    /**
     * JDBC positional placeholder used when bind variables are rewritten.
     */
    @Override
    public String getBindVariableReplacement()
    {
    	return "?";
    }
}
