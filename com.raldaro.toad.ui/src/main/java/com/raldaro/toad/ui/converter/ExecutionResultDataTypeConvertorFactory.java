/*
 * Creates result-set value convertors whose conversion properties come from the database platform
 * of a held connector. Each properties-building factory method looks up the platform's extension
 * in the registry, asks it for a properties builder bound to the connector, and fills the builder
 * from whatever column or type information it receives. It then adds the leading and trailing trim
 * settings from the preferences and wraps the result together with the data type. The row
 * identification type comes from the same platform extension.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertorFactory;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.IConversionPropertiesBuilder;
import com.raldaro.toad.prefs.IEdgePreferences;

public class ExecutionResultDataTypeConvertorFactory implements IDataTypeConvertorFactory {
    private final IConnector connector;
    private final IEdgePreferences preferences;

    public ExecutionResultDataTypeConvertorFactory(IConnector connector, IEdgePreferences preferences) {
        this.connector = connector;
        this.preferences = preferences;
    }

    /**
     * Properties are taken from the SQL column, and the convertor uses that column's own data
     * type.
     */
    public IDataTypeConvertor createConvertor(ISqlColumn sqlColumn) {
        IDbPlatform platform = connector.getPlatform();
        IDatabasePlatformExtension systemExtension = DatabasePlatformExtensionRegistry.getInstance()
                .getExtension(platform);
        IConversionPropertiesBuilder propertiesBuilder = systemExtension.getConversionPropertiesBuilder(connector);
        // The trim settings are passed as method references, so the preferences are read whenever
        // the builder invokes them.
        ConversionProperties properties = propertiesBuilder.from(sqlColumn)
                .trimLead(preferences::isTrimLeadingSpaces)
                .trimTrail(preferences::isTrimTrailingSpaces)
                .build();
        return new ExecutionResultDataTypeConvertor(sqlColumn.getDbDataType(), properties);
    }

    /**
     * With no column to read from, the type name is set explicitly so that getDataTypeDisplayName
     * on the convertor has a name to show.
     */
    @Override
    public IDataTypeConvertor createConvertor(DbDataType dbDataType) {
        IDbPlatform platform = connector.getPlatform();
        IDatabasePlatformExtension systemExtension = DatabasePlatformExtensionRegistry.getInstance()
        .getExtension(platform);
        IConversionPropertiesBuilder propertiesBuilder = systemExtension.getConversionPropertiesBuilder(connector);
        ConversionProperties properties = propertiesBuilder
            .trimLead(preferences::isTrimLeadingSpaces)
            .trimTrail(preferences::isTrimTrailingSpaces)
            .dataTypeName(dbDataType.getName())
            .build();
        return new ExecutionResultDataTypeConvertor(dbDataType, properties);
    }

    /**
     * Asks the platform extension's row identification provider for the data type of its row
     * identifier values.
     */
    public DbDataType getRowIdentificationDbDataType() {
        IDbPlatform platform = connector.getPlatform();
        IDatabasePlatformExtension systemExtension = DatabasePlatformExtensionRegistry.getInstance()
            .getExtension(platform);
        return systemExtension.getRowIdentificationProvider().getDbDataType();
    }

    @Override
    public IDataTypeConvertor createConvertor(
        DbDataType dbDataType
        , DatasetColumn datasetColumn
        , IDataTypeMetadata dataTypeMetadata
    ) {
        IDbPlatform platform = connector.getPlatform();
        IDatabasePlatformExtension systemExtension = DatabasePlatformExtensionRegistry.getInstance()
                .getExtension(platform);
        // The dataset column is applied to the builder before the type metadata.
        IConversionPropertiesBuilder propertiesBuilder = systemExtension.getConversionPropertiesBuilder(connector)
                .from(datasetColumn)
                .from(dataTypeMetadata);
        ConversionProperties properties = propertiesBuilder
            .trimLead(preferences::isTrimLeadingSpaces)
            .trimTrail(preferences::isTrimTrailingSpaces)
            .build();
        return new ExecutionResultDataTypeConvertor(dbDataType, properties);
    }

	/**
	 * Uses the given properties as they are, without adding the trim settings from the
	 * preferences.
	 */
	@Override
	public IDataTypeConvertor createConvertor(DbDataType dataType, ConversionProperties conversionProperties) {
		return new ExecutionResultDataTypeConvertor(dataType, conversionProperties);
	}
}
