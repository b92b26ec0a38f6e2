/*
 * Hands the registry the PostgreSQL implementations of its core services: text handling, model
 * finding and conversion, commands, container metadata, connection strings and properties,
 * platform family, naming visitors, performance properties, explain plans, model definitions and
 * initial containers. Some methods return whatever a class's getInstance provides, and the others
 * construct a new object on every call. The only state is PLATFORM_MAPPER, which
 * createModelConvertor hands to the model convertor so it can turn a connector into an IPlatform.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatformFamily;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.model.visitor.INameCreatingVisitorFactory;
import com.raldaro.toad.postgre.core.command.PgCommandFactoryVisitor;
import com.raldaro.toad.postgre.core.dbmodel.PgModelConvertor;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.postgre.core.sql.PgPerformanceProperties;
import com.raldaro.toad.postgre.model.visitor.PgNameCreatingVisitorFactory;
import com.raldaro.toad.postgre.util.PgInitialContainersProvider;
import com.raldaro.toad.registry.DboContainerMetadataResolver;
import com.raldaro.toad.registry.ICommandFactoryProvider;
import com.raldaro.toad.registry.IDatabaseSystemCoreFactory;
import com.raldaro.toad.registry.IExplainPlanFactory;
import com.raldaro.toad.registry.IModelDefinitionBuilderFactory;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.IInitialContainersProvider;

import java.util.function.Function;

public class PgDatabaseSystemCoreFactory implements IDatabaseSystemCoreFactory {

	/**
	 * Looks up the IPlatform for the connector's database system, passing the connector version
	 * through DbModelMapper first. The field is protected and not final, so a subclass can assign
	 * another mapper, and createModelConvertor reads it on each call.
	 */
	protected Function<IConnector, IPlatform> PLATFORM_MAPPER = connector -> {
		DatabaseSystem databaseSystem = connector.getPlatform().getDatabaseSystem();
		return PlatformProvider.getInstance().getPlatform(databaseSystem,
				new DbModelMapper(databaseSystem, connector.getVersion()).getVersion());
	};

	@Override
	public ITextHelper getTextHelper() {
		return PgTextHelper.getInstance();
	}

	@Override
	public IModelFinder createModelFinder(IConnector pConnector) {
		// Each finder is bound to the given connector and to the ActiveContainerService from
		// getInstance.
		return new PgModelFinder(pConnector, ActiveContainerService.getInstance());
	}

	@Override
	public IModelConvertor createModelConvertor() {
		// The convertor receives the current PLATFORM_MAPPER.
		return new PgModelConvertor(PLATFORM_MAPPER);
	}

	@Override
	public ICommandFactoryProvider getCommandFactoryProvider() {
		return new PgCommandFactoryVisitor();
	}

	@Override
	public DboContainerMetadataResolver getDboContainerMetadataResolver(IDboContainer container) {
		// A new resolver per container. It reports pgagent, information_schema, pg_catalog and any
		// name starting with "pg_" as system containers.
		return new PgDboContainerMetadataResolver(container);
	}

	@Override
	public IConnectionStringBuilderFactory getConnectionStringBuilderFactory() {
		return PgConnectionStringBuilderFactory.getInstance();
	}

	@Override
	public IDbPlatformFamily getPlatformFamily() {
		return PgPlatformFamily.getInstance();
	}

	@Override
	public INameCreatingVisitorFactory getNameCreatingVisitorFactory() {
		return PgNameCreatingVisitorFactory.getInstance();
	}

	@Override
	public PerformanceProperties createPerformanceProperties() {
		return new PgPerformanceProperties();
	}

	@Override
	public IExplainPlanFactory getExplainPlanFactory() {
		return PgExplainPlanFactory.getInstance();
	}

	@Override
	public IModelDefinitionBuilderFactory getModelDefinitionBuilderFactory() {
		return PgModelDefinitionBuilderFactory.getInstance();
	}

	@Override
	public ConnectorProperties createConnectionProperties() {
		return new PgConnectionProperties();
	}

	@Override
	public IInitialContainersProvider getInitialContainersProvider() {
		return new PgInitialContainersProvider();
	}
}
