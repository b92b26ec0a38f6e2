/*
 * Extends the default factory so that a column whose name equals the platform's row identification
 * function name also gets the unique-row-identifier property, besides nullability and precision.
 * The detail provider for that column then reports isUniqueRowIdentifier as true.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.IConversionPropertiesBuilder;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * A {@link DataModelFactory} for table details that also marks the row identification column
 *
 */
public class TableDetailDataModelFactory extends DataModelFactory {

    @Override
    protected ConversionProperties getConversionProperties(IConnector connector, ResultSetMetaData metadata, int columnIndex) throws SQLException {
        IDbPlatform platform = connector.getPlatform();
        IDatabasePlatformExtension systemExtension = DatabasePlatformExtensionRegistry.getInstance().getExtension(platform);
        IConversionPropertiesBuilder propertiesBuilder = systemExtension.getConversionPropertiesBuilder(connector);
        IRowIdentificationProvider provider = systemExtension.getRowIdentificationProvider();
        // This is skipped when the platform supplies the EMPTY provider; otherwise the names are
        // compared exactly and case-sensitively, so a function named "ROW_ID" does not match a
        // column reported as "row_id".
        if (!IRowIdentificationProvider.EMPTY.equals(provider) && provider.getRowIdentificationFunctionName().equals(metadata.getColumnName(columnIndex))) {
            propertiesBuilder.uniqueRowIdentifier(Boolean.TRUE);
        }
        // Same nullability rule as the base class: only a metadata value of 1 counts as nullable.
        propertiesBuilder.nullable(metadata.isNullable(columnIndex) == 1);
        propertiesBuilder.precision((long) metadata.getPrecision(columnIndex));
        return propertiesBuilder.build();
    }
}
