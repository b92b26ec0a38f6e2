/*
 * Gives the same platform behaviour as MySqlDatabasePlatformExtension, method for method. Select
 * statements and export types are delegated to IDatabasePlatformExtension.DEFAULT, while
 * conversion properties and time zone details come from new MySQL objects built around the given
 * connector.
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

public class MySqlDatabasePlatformExtension57 implements IDatabasePlatformExtension
{
    @Override
    public IConversionPropertiesBuilder getConversionPropertiesBuilder(IConnector connector)
    {
        // A fresh builder per call, tied to the connector passed in.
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
        // The EMPTY provider is used, so no MySQL-specific row identification is supplied.
        return IRowIdentificationProvider.EMPTY;
    }

    @Override
    public boolean isRequiredToOrderLimitOffsetQuery()
    {
        // False means LIMIT and OFFSET queries are not required to include an ORDER BY.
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
        // The view must also implement IQueryable, or the cast throws ClassCastException.
        // Boolean.FALSE unboxes to false, which asks for the full statement rather than only the
        // select part.
        return IDatabasePlatformExtension.DEFAULT.getSelectStatement((IQueryable) result, Boolean.FALSE);
    }

    @Override
    public String getTimezoneInfo(IConnector connector)
    {
        // Throws ClassCastException unless the connector is a MySqlConnector. Each call builds a
        // new MySqlTimezoneInfo.
        return new MySqlTimezoneInfo((MySqlConnector) connector).get();
    }
}
