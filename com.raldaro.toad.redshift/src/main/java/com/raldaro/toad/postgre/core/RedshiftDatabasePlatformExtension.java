/*
 * Supplies the Redshift platform hooks: conversion properties read from the connection's model,
 * SELECT statements built by the PostgreSQL generators, a row identification provider, and the
 * shared defaults for export types and time zone. Each call builds fresh helper objects, so no
 * state is kept between calls.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.IConversionPropertiesBuilder;
import com.raldaro.toad.postgre.core.query.PgSelectStatementGenerator;
import com.raldaro.toad.postgre.core.query.PgSelectViewStatementGenerator;

import java.util.List;

public class RedshiftDatabasePlatformExtension implements IDatabasePlatformExtension {
    @Override
    public IConversionPropertiesBuilder getConversionPropertiesBuilder(IConnector connector) {
        // The builder starts from the connector; the monetary locale and interval output style are
        // then read from the connector's model and set on the builder in one chain.
        RedshiftConversionPropertiesBuilder builder = new RedshiftConversionPropertiesBuilder(connector);
        IDbModel model = connector.getModel();
        MonetaryLocaleProvider monetaryLocaleProvider = new MonetaryLocaleProvider(model);
        IntervalOutputStyleProvider intervalOutputStyleProvider = new IntervalOutputStyleProvider(model);
        return builder.monetaryLocale(monetaryLocaleProvider.getMonetaryLocale())
                .intervalOutputStyle(intervalOutputStyleProvider.getIntervalOutputStyle());
    }

    @Override
    public Executable getSelectStatement(IQueryable source, boolean addOrderBy) {
        // Reuses the PostgreSQL SELECT generator, and addOrderBy is passed straight through to it.
        PgSelectStatementGenerator generator = new PgSelectStatementGenerator(source, addOrderBy);
        return generator.generate();
    }

    @Override
    public IRowIdentificationProvider getRowIdentificationProvider() {
        return new PgRowIdentificationProvider();
    }

    @Override
    public boolean isRequiredToOrderLimitOffsetQuery() {
        // Answers true on every call, marking LIMIT/OFFSET queries on this platform as needing
        // ordering.
        return true;
    }

    /**
     * {@inheritDoc}
     * <br/><br/>
     * specify nothing - return default
     */
    @Override
    public List<DbDataType> getSpecialExportDbDataTypes() {
        return IDatabasePlatformExtension.DEFAULT.getSpecialExportDbDataTypes();
    }

    @Override
    public Executable getSelectStatement(IView source) {
        PgSelectViewStatementGenerator generator = new PgSelectViewStatementGenerator(source);
        return generator.generate();
    }

    @Override
    public String getTimezoneInfo(IConnector connector) {
        // Falls back to the shared default extension, as getSpecialExportDbDataTypes does.
        return IDatabasePlatformExtension.DEFAULT.getTimezoneInfo(connector);
    }
}
