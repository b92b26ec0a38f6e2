/*
 * Fits PostgreSQL into the DbPlatform contract, mostly by handing back shared singletons (session
 * provider, query library, class provider, script generator, connection serializer and
 * deserializer) or fixed constants. hasVersion decides which server versions this platform claims,
 * reading its bounds through two overridable methods instead of the constants directly. Driver
 * adapters come from the PgPlatformFamily singleton, which is also where register adds this
 * platform.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.IIntrinsicFunctionProvider;
import com.raldaro.toad.core.IOwnerableHelper;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.core.SqlIntrinsicFunctionProvider;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.core.session.PgSessionProvider;
import com.raldaro.toad.postgre.core.structure.PgStructure;
import com.raldaro.toad.postgre.model.generators.PgSqlScriptGenerator;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * PostgreSQL platform; accepts server versions from 9.5 up to, but not including, 11.0, and never
 * EnterpriseDB builds.
 */
public class PgPlatform extends DbPlatform {

	/**
	 * Read only through getMaxDefaultVersion, so an override of that method takes precedence over
	 * this value.
	 */
	private static final double MAX_DEFAULT_VERSION = 11.0;

	private static final double MIN_DEFAULT_VERSION = 9.5;
	
	private static final String EDB_PLATFORM_NAME = "EnterpriseDB";

	public static final String PLATFORM_ID = "POSTGRESQL";

	public static final String PLATFORM_NAME = "PostgreSql";

	public static final String OWNED_CHILDREN_PROVIDERS = "ownedChildrenProviders.postgresql"; //$NON-NLS-1$

	/**
	 * PostgreSQL-specific contexts come before the generic SQL and PL/SQL ones in this array.
	 */
	public static final String[] TEMPLATE_CONTEXTS = new String[] { "com.raldaro.toad.PostgreSQLTemplateContext",
			"com.raldaro.toad.PostgreSQLPlSqlTemplateContext", "com.raldaro.toad.SqlTemplateContext",
			"com.raldaro.toad.PlSqlTemplateContext" }; //$NON-NLS-1$

	@Override
	public String[] getTemplateContexts() {
		// Callers receive this shared array itself, not a copy.
		return TEMPLATE_CONTEXTS;
	}

	@Override
	public Node serializeConnection(IConnector connection, Document document, boolean ssl) {
		return PgConnectionSerializer.getInstance().serializeConnection(connection, document, ssl);
	}

	@Override
	public IConnector deserializeConnection(Element element) {
		// The platform itself is passed along with the element.
		return PgConnectionDeserializer.getInstance().deserializeConnection(element, this);
	}

	@Override
	public boolean supportsDependencies() {
		return true;
	}

	@Override
	public ISessionProvider getSessionProvider() {
		return PgSessionProvider.getInstance();
	}

	@Override
	public AbstractConnector createConnector(UUID id, Origin origin) {
		// Performance properties always come from the POSTGRESQL factory, even for a subclass.
		// PgPlatformFamily.createConnector builds a PgConnector the same way but passes the family
		// instead of this platform and leaves the password unset.
		PgConnector pgConnector = new PgConnector(this, id, origin,
				DatabaseSystemCoreFactories.getFactory(DatabaseSystem.POSTGRESQL).createPerformanceProperties());
		// New connectors start with an empty password rather than none.
		pgConnector.setPassword("");
		return pgConnector;
	}

	@Override
	protected IOwnerableHelper createModelHelper() {
		// The helper is built from this plugin's bundle and the single OWNED_CHILDREN_PROVIDERS
		// key.
		return new OwnerableHelper(PostgrePlugin.getDefault().getBundle(),
				new String[] { OWNED_CHILDREN_PROVIDERS });
	}

	@Override
	public IDbModel doCreateModel(IConnector connector) {
		// Each call makes a new model, while all models share the PgStructure singleton.
		return new PgModel(PgStructure.getInstance(), this, connector);
	}

	@Override
	public boolean hasVersion(Version version) {
		// The upper bound is exclusive: 10.9 matches, 11.0 does not. Any version text naming
		// EnterpriseDB is rejected whatever its number.
		return !version.containsIgnoreCase(EDB_PLATFORM_NAME) && getMinDefaultVersion() <= version.doubleVersion
				&& version.doubleVersion < getMaxDefaultVersion();
	}

	/**
	 * Subclasses may override both bounds to claim a different version range.
	 */
	protected double getMinDefaultVersion() {
		// With the defaults, 9.4 fails the inclusive lower bound and is rejected, while 9.5 is
		// accepted.
		return MIN_DEFAULT_VERSION;
	}

	protected double getMaxDefaultVersion() {
		return MAX_DEFAULT_VERSION;
	}

	@Override
	public boolean isDefault() {
		return true;
	}

	@Override
	public IDatabaseAdapter getAdapter() {
		// The adapter is looked up from the family on each call rather than cached here.
		return PgPlatformFamily.getInstance().getDefaultAdapter();
	}

	@Override
	public String getID() {
		return PLATFORM_ID;
	}

	@Override
	public String getName() {
		return PLATFORM_NAME;
	}

	@Override
	public IIntrinsicFunctionProvider getIntrinsicFunctionProvider() {
		// Each call returns a new provider instance.
		return new SqlIntrinsicFunctionProvider();
	}

	@Override
	protected void register() {
		// Registering adds this platform to the shared family singleton.
		PgPlatformFamily.getInstance().addPlatform(this);
	}

	@Override
	public Language getLanguage() {
		return Language.POSTGRESQL;
	}

	@Override
	public QueryLibrary getQueryLibrary() {
		return PgQueryLibrary.getInstance();
	}

	@Override
	public IModelClassProvider getClassProvider() {
		return PgClassProvider.getInstance();
	}

	@Override
	public AbstractSqlScriptGenerator getScriptGenerator() {
		return PgSqlScriptGenerator.getInstance();
	}

	@Override
	public String getBindVariableReplacement() {
		// The bind variable marker is "$", matching PostgreSQL positional parameters such as $1.
		return "$";
	}
}
