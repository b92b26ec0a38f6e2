/*
 * Swaps in EDB versions of the core services that PgDatabaseSystemCoreFactory provides for a
 * connection: model search, model conversion, container metadata, connection strings, platform
 * family, naming visitors, performance and connection properties, and DBMS output. Finders,
 * convertors, resolvers and both property objects are created fresh on each call. The connection
 * string builder factory, platform family, name visitor factory and DBMS output support are shared
 * singletons, so every call returns the same object.
 */
package com.raldaro.toad.edb.core;

import com.raldaro.toad.api.dbms.IDbmsOutputSupport;
import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatformFamily;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.edb.core.dbmodel.EdbModelConvertor;
import com.raldaro.toad.edb.core.sql.EdbConnectionProperties;
import com.raldaro.toad.edb.core.sql.EdbPerformanceProperties;
import com.raldaro.toad.edb.ui.factory.EdbDbmsOutputSupport;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.model.visitor.INameCreatingVisitorFactory;
import com.raldaro.toad.postgre.core.PgDatabaseSystemCoreFactory;
import com.raldaro.toad.registry.DboContainerMetadataResolver;
import com.raldaro.toad.services.ActiveContainerService;

/**
 * Factory for the core classes of the Edb database system. 
 */
public class EdbDatabaseSystemCoreFactory extends PgDatabaseSystemCoreFactory {
	
	public IModelFinder createModelFinder(IConnector connector) {
		// The finder uses the active container service to build its default search path: the
		// current containers, then pg_catalog and sys.
		return new EdbModelFinder(connector, ActiveContainerService.getInstance());
	}

	@Override
	public IModelConvertor createModelConvertor() {
		// PLATFORM_MAPPER is not declared here, so it comes from the superclass.
		return new EdbModelConvertor(PLATFORM_MAPPER);
	}
	
	public DboContainerMetadataResolver getDboContainerMetadataResolver(IDboContainer parent) {
		// The new resolver reports containers named sys or dbo as system containers and leaves
		// other names to the PostgreSQL rules.
		return new EdbDboContainerMetadataResolver(parent);
	}
	
	public IConnectionStringBuilderFactory getConnectionStringBuilderFactory() {
		return EdbConnectionStringBuilderFactory.getInstance();
	}
	
	public IDbPlatformFamily getPlatformFamily() {
		return EdbPlatformFamily.getInstance();
	}

	public INameCreatingVisitorFactory getNameCreatingVisitorFactory() {
		// Its model finder visitor names a procedure by its plain name alone.
		return EdbNameCreatingVisitorFactory.getInstance();
	}
	
	public PerformanceProperties createPerformanceProperties() {
		return new EdbPerformanceProperties();
	}

	public ConnectorProperties createConnectionProperties() {
		return new EdbConnectionProperties() ;
	}
	
	public IDbmsOutputSupport getDbmsOutputSupport(){
		return EdbDbmsOutputSupport.getInstance();
	}
}
