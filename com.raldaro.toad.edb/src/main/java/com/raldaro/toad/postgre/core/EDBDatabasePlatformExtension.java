/*
 * Supplies EDB platform behavior mostly through PostgreSQL components: conversion properties,
 * select statements for tables and views, row identification and timezone info. Each call builds a
 * new helper object, and no state is kept between calls.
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
import com.raldaro.toad.postgre.core.type.pseudo.Record;

import java.util.List;

public class EDBDatabasePlatformExtension implements IDatabasePlatformExtension {

    @Override
    public IConversionPropertiesBuilder getConversionPropertiesBuilder(IConnector connector) {
        // The builder starts from the connector. Monetary locale and interval output style are
        // then read from the connector's model and set through chained calls, whose result is
        // returned.
        var builder = new EDBConversionPropertiesBuilder(connector);
        IDbModel model = connector.getModel();
        var monetaryLocaleProvider = new MonetaryLocaleProvider(model);
        var intervalStyleProvider = new IntervalOutputStyleProvider(model);
        return builder.monetaryLocale(monetaryLocaleProvider.getMonetaryLocale())
                .intervalOutputStyle(intervalStyleProvider.getIntervalOutputStyle());
    }

    @Override
    public Executable getSelectStatement(IQueryable table, boolean forceQualifiedNames) {
        return new PgSelectStatementGenerator(table, forceQualifiedNames).generate();
    }

    @Override
    public IRowIdentificationProvider getRowIdentificationProvider() {
        return new PgRowIdentificationProvider();
    }

    @Override
    public boolean isRequiredToOrderLimitOffsetQuery() {
        // Returns true on every call, whatever the query.
        return true;
    }

    @Override
    public List<DbDataType> getSpecialExportDbDataTypes() {
        // List.of gives an immutable list whose one element is the Record pseudo-type singleton.
        return List.of(Record.getInstance());
    }

    @Override
    public Executable getSelectStatement(IView view) {
        return new PgSelectViewStatementGenerator(view).generate();
    }

    @Override
    public String getTimezoneInfo(IConnector con) {
        // A new PgTimezoneInfo is built for the given connector on each call.
        return new PgTimezoneInfo(con).get();
    }

}
