/*
 * Per-database-platform hooks for building SELECT statements, conversion properties, row
 * identification, export data types and timezone text. DEFAULT supplies generic behaviour and is
 * what the registry hands out when no platform-specific implementation is registered or it cannot
 * be created, so callers never need a null check.
 */
package com.raldaro.toad.core.extension;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.model.type.convertor.properties.IConversionPropertiesBuilder;
import com.raldaro.toad.query.SelectStatementGenerator;

import java.util.Collections;
import java.util.List;

public interface IDatabasePlatformExtension {

    IDatabasePlatformExtension DEFAULT = new IDatabasePlatformExtension() {
        @Override
        public IConversionPropertiesBuilder getConversionPropertiesBuilder(IConnector connector) {
            return new ConversionPropertiesBuilder(connector);
        }

        @Override
        public Executable getSelectStatement(IQueryable queryable, boolean hasIdentifiedRow) {
            return new SelectStatementGenerator(queryable).generate();
        }

        @Override
        public IRowIdentificationProvider getRowIdentificationProvider() {
            // No row identification in the default: the EMPTY provider is returned.
            return IRowIdentificationProvider.EMPTY;
        }

        @Override
        public boolean isRequiredToOrderLimitOffsetQuery() {
            // False means the default never asks for ORDER BY to be added to limit/offset queries.
            return false;
        }

        @Override
        public List<DbDataType> getSpecialExportDbDataTypes() {
            return Collections.emptyList();
        }

        @Override
        public Executable getSelectStatement(IView view) {
            // Views go through the generic queryable generator, so each IView passed here must
            // also be an IQueryable or the cast throws ClassCastException.
            return new SelectStatementGenerator((IQueryable) view).generate();
        }

        @Override
        public String getTimezoneInfo(IConnector cn) {
            // An empty string means no timezone information is reported.
            return "";
        }
    };

    IConversionPropertiesBuilder getConversionPropertiesBuilder(IConnector connector);

    Executable getSelectStatement(IQueryable queryable, boolean hasIdentifiedRow);

    IRowIdentificationProvider getRowIdentificationProvider();

    boolean isRequiredToOrderLimitOffsetQuery();

    List<DbDataType> getSpecialExportDbDataTypes();

    Executable getSelectStatement(IView view);

    String getTimezoneInfo(IConnector cn);
}
