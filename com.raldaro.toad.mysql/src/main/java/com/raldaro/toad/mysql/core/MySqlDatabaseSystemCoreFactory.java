/*
 * Acts as the single entry point that hands the rest of the program every MySQL-specific service:
 * text helper, model finder, model convertor, command factory, container metadata, connection
 * strings, platform family, naming, performance and connection properties, explain plans, model
 * definitions and initial containers. Methods named create build a new object on each call.
 * Methods named get return a shared getInstance object in most cases, but
 * getCommandFactoryProvider, getDboContainerMetadataResolver and getInitialContainersProvider also
 * build a new object each time. The only shared state is PLATFORM_MAPPER, which model convertors
 * use to turn a connector into a platform.
 */
package com.raldaro.toad.mysql.core;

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
import com.raldaro.toad.mysql.core.command.MySqlCommandFactoryVisitor;
import com.raldaro.toad.mysql.core.sql.MySqlConnectionProperties;
import com.raldaro.toad.mysql.core.sql.MySqlPerformanceProperties;
import com.raldaro.toad.mysql.dbmodel.MySqlModelConvertor;
import com.raldaro.toad.mysql.model.visitor.MySqlNameCreatingVisitorFactory;
import com.raldaro.toad.mysql.util.MySqlInitialContainersProvider;
import com.raldaro.toad.registry.DboContainerMetadataResolver;
import com.raldaro.toad.registry.ICommandFactoryProvider;
import com.raldaro.toad.registry.IDatabaseSystemCoreFactory;
import com.raldaro.toad.registry.IExplainPlanFactory;
import com.raldaro.toad.registry.IModelDefinitionBuilderFactory;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.IInitialContainersProvider;

import java.util.function.Function;

public class MySqlDatabaseSystemCoreFactory implements IDatabaseSystemCoreFactory
{
    /**
     * Maps a connector to its platform model. It reads the DatabaseSystem from the connector's
     * platform, lets DbModelMapper derive a model version from that system and the connector's
     * version, and asks the PlatformProvider singleton for the matching platform. The field is
     * protected and not final, and createModelConvertor reads it on each call. So a subclass that
     * assigns another function affects convertors created afterwards.
     */
    protected Function<IConnector, IPlatform> PLATFORM_MAPPER = connector -> {
        DatabaseSystem databaseSystem = connector.getPlatform().getDatabaseSystem();
        return PlatformProvider.getInstance().getPlatform(databaseSystem, new DbModelMapper(databaseSystem, connector.getVersion()).getVersion());
    };

    @Override
    public ITextHelper getTextHelper()
    {
        return MySqlTextHelper.getInstance();
    }

    @Override
    public IModelFinder createModelFinder(IConnector connector)
    {
        // Each finder is new and bound to the given connector, but all finders share the one
        // ActiveContainerService instance.
        return new MySqlModelFinder(connector, ActiveContainerService.getInstance());
    }

    @Override
    public IModelConvertor createModelConvertor()
    {
        // Hands the convertor the current PLATFORM_MAPPER, so platform lookup stays deferred until
        // the convertor applies the function to a connector.
        return new MySqlModelConvertor(PLATFORM_MAPPER);
    }


    @Override
    public ICommandFactoryProvider getCommandFactoryProvider()
    {
        // A new visitor is built on every call, even though the method is named get.
        return new MySqlCommandFactoryVisitor();
    }

    @Override
    public DboContainerMetadataResolver getDboContainerMetadataResolver(IDboContainer container)
    {
        // One resolver is made per container; see MySqlDboContainerMetadataResolver for which
        // names count as system schemas.
        return new MySqlDboContainerMetadataResolver(container);
    }

    @Override
    public IConnectionStringBuilderFactory getConnectionStringBuilderFactory()
    {
        return MySqlConnectionStringBuilderFactory.getInstance();
    }

    @Override
    public IDbPlatformFamily getPlatformFamily()
    {
        return MySqlPlatformFamily.getInstance();
    }

    @Override
    public INameCreatingVisitorFactory getNameCreatingVisitorFactory()
    {
        return MySqlNameCreatingVisitorFactory.getInstance();
    }

    @Override
    public PerformanceProperties createPerformanceProperties()
    {
        // New on every call, so callers can change their copy without touching others.
        return new MySqlPerformanceProperties();
    }

    @Override
    public IExplainPlanFactory getExplainPlanFactory()
    {
        return MySqlExplainPlanFactory.getInstance();
    }

    @Override
    public IModelDefinitionBuilderFactory getModelDefinitionBuilderFactory()
    {
        return MySqlModelDefinitionBuilderFactory.getInstance();
    }

    @Override
    public ConnectorProperties createConnectionProperties()
    {
        // New on every call, like the performance properties above.
        return new MySqlConnectionProperties();
    }

    @Override
    public IInitialContainersProvider getInitialContainersProvider() {
        // Builds a new provider on each call rather than returning a shared one.
        return new MySqlInitialContainersProvider();
    }
}
