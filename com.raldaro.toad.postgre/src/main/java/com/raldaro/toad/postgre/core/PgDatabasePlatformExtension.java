/*
 * Supplies PostgreSQL-specific behaviour to the platform layer: conversion properties, SELECT
 * statements for queryables and views, row identification, special export types and timezone
 * information. The class holds no state, and each method builds new helper objects per call.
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

public class PgDatabasePlatformExtension implements IDatabasePlatformExtension {

	@Override
	public IConversionPropertiesBuilder getConversionPropertiesBuilder(IConnector connector) {
		// The builder is given the monetary locale and the interval output style, both read at
		// this call by new providers over the connector's model.
		PgConversionPropertiesBuilder builder = new PgConversionPropertiesBuilder(connector);
		IDbModel model = connector.getModel();
		MonetaryLocaleProvider monetaryLocaleProvider = new MonetaryLocaleProvider(model);
		IntervalOutputStyleProvider intervalOutputStyleProvider = new IntervalOutputStyleProvider(model);
		return builder.monetaryLocale(monetaryLocaleProvider.getMonetaryLocale()).intervalOutputStyle(intervalOutputStyleProvider.getIntervalOutputStyle());
	}

	@Override
	public Executable getSelectStatement(IQueryable postgreTable, boolean enableDefferedSelect) {
		// A new generator is built for each call, and the deferred-select flag is passed through
		// unchanged.
		return (new PgSelectStatementGenerator(postgreTable, enableDefferedSelect)).generate();
	}

	@Override
	public IRowIdentificationProvider getRowIdentificationProvider() {
		return new PgRowIdentificationProvider();
	}

	@Override
	public boolean isRequiredToOrderLimitOffsetQuery() {
		return true;
	}

	@Override
	public List<DbDataType> getSpecialExportDbDataTypes() {
		// Record is the only special export type. List.of returns an immutable list, so callers
		// cannot add to it.
		return List.of(Record.getInstance());
	}

	@Override
	public Executable getSelectStatement(IView view) {
		return (new PgSelectViewStatementGenerator(view)).generate();
	}

	@Override
	public String getTimezoneInfo(IConnector connector) {
		return (new PgTimezoneInfo(connector)).get();
	}
}
