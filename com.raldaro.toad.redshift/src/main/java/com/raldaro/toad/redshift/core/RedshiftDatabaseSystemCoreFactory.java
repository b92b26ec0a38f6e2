/*
 * Redshift's core factory keeps the PostgreSQL factory's behaviour but swaps in the Redshift model
 * finder, model convertor, container metadata resolver, connection-string factory, platform
 * family, explain-plan factory and performance properties. The connection-string factory, platform
 * family and explain-plan factory come back as shared singletons, while the other objects are
 * created anew on each call.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatformFamily;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.postgre.core.PgDatabaseSystemCoreFactory;
import com.raldaro.toad.redshift.core.dbmodel.RedshiftModelConvertor;
import com.raldaro.toad.redshift.core.sql.RedshiftPerformanceProperties;
import com.raldaro.toad.registry.DboContainerMetadataResolver;
import com.raldaro.toad.registry.IExplainPlanFactory;
import com.raldaro.toad.services.ActiveContainerService;

public class RedshiftDatabaseSystemCoreFactory extends PgDatabaseSystemCoreFactory {

    @Override
    public IModelFinder createModelFinder(IConnector connector) {
        // The finder gets the global ActiveContainerService instance together with the connector.
        return new RedshiftModelFinder(connector, ActiveContainerService.getInstance());
    }

    @Override
    public IModelConvertor createModelConvertor() {
        // PLATFORM_MAPPER is the mapper inherited from the PostgreSQL factory.
        return new RedshiftModelConvertor(PLATFORM_MAPPER);
    }

    @Override
    public DboContainerMetadataResolver getDboContainerMetadataResolver(IDboContainer container) {
        return new RedshiftDboContainerMetadataResolver(container);
    }

    @Override
    public IConnectionStringBuilderFactory getConnectionStringBuilderFactory() {
        return RedshiftConnectionStringBuilderFactory.getInstance();
    }

    @Override
    public IDbPlatformFamily getPlatformFamily() {
        return RedshiftPlatformFamily.getInstance();
    }

    @Override
    public IExplainPlanFactory getExplainPlanFactory() {
        return RedshiftExplainPlanFactory.getInstance();
    }

    @Override
    public PerformanceProperties createPerformanceProperties() {
        return new RedshiftPerformanceProperties();
    }
}
