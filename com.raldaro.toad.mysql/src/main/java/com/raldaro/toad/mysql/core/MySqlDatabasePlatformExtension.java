/*
 * Adapts the generic platform extension to MySQL. Most answers are delegated to
 * IDatabasePlatformExtension.DEFAULT. Only conversion properties and time zone details come from
 * MySQL classes, and both are built fresh from the connector passed in.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.IConversionPropertiesBuilder;

import java.util.List;

public class MySqlDatabasePlatformExtension implements IDatabasePlatformExtension
{

    @Override
    public IConversionPropertiesBuilder getConversionPropertiesBuilder(IConnector connector)
    {
        // A new builder is made on each call, bound to the given connector.
        return new MySqlConversionPropertiesBuilder(connector);
    }

    @Override
    public Executable getSelectStatement(IQueryable result, boolean onlySelect)
    {
        return IDatabasePlatformExtension.DEFAULT.getSelectStatement(result, onlySelect);
    }

    @Override
    public IRowIdentificationProvider getRowIdentificationProvider()
    {
        // Supplies the EMPTY provider rather than a MySQL-specific way of identifying rows.
        return IRowIdentificationProvider.EMPTY;
    }

    @Override
    public boolean isRequiredToOrderLimitOffsetQuery()
    {
        // False tells callers that a query with LIMIT and OFFSET does not have to carry an ORDER
        // BY.
        return false;
    }

    @Override
    public List<DbDataType> getSpecialExportDbDataTypes()
    {
        return IDatabasePlatformExtension.DEFAULT.getSpecialExportDbDataTypes();
    }

    @Override
    public Executable getSelectStatement(IView result)
    {
        // The cast throws ClassCastException if the view object does not also implement
        // IQueryable. Boolean.FALSE is unboxed to false, so the full statement is built and not
        // only its select part.
        return IDatabasePlatformExtension.DEFAULT.getSelectStatement((IQueryable) result, Boolean.FALSE);
    }

    @Override
    public String getTimezoneInfo(IConnector connector)
    {
        // The connector must be a MySqlConnector, or the cast throws ClassCastException. A new
        // MySqlTimezoneInfo is made for each call.
        return new MySqlTimezoneInfo((MySqlConnector) connector).get();
    }
}
