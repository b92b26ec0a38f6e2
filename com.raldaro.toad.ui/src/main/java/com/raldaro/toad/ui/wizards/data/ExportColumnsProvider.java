/*
 * Builds the flat list of column types offered for export: each type from the data type helper,
 * followed by any aliases it declares, then the platform's special export types. Each entry is
 * exportable only if its type's value convertor can convert to a database expression, and none
 * gets a converter property.
 */
package com.raldaro.toad.ui.wizards.data;

import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.ui.converter.IExportColumnType;

import java.util.ArrayList;
import java.util.List;

public class ExportColumnsProvider {

    private final IDataTypeHelper dataTypeHelper;
    private final IDatabasePlatformExtension databasePlatformExtension;

    public ExportColumnsProvider(IDataTypeHelper dataTypeHelper, IDatabasePlatformExtension databasePlatformExtension) {
        this.dataTypeHelper = dataTypeHelper;
        this.databasePlatformExtension = databasePlatformExtension;
    }

    public List<IExportColumnType> getColumnTypes() {

        final List<IExportColumnType> columnTypes = new ArrayList<IExportColumnType>();

        // An alias entry follows its base type directly, so a type with two aliases adds three
        // consecutive entries sharing one exportability.
        for (DbDataType columnDataType : dataTypeHelper.getTypesSync(true)) {
            columnTypes.add(new ExportColumnType(columnDataType.getName(), columnDataType.getValueConvertor().canConvertToDbExpression(), null));
            if (columnDataType.containsExtension(AliasedDataType.class)) {
                createExportTypesFromAliases(columnDataType, columnTypes);
            }
        }

        // Special types are appended after all helper types and aliases, with no alias expansion
        // and no duplicate check.
        for (DbDataType columnDataType : databasePlatformExtension.getSpecialExportDbDataTypes()) {
            columnTypes.add(new ExportColumnType(columnDataType.getName(), columnDataType.getValueConvertor().canConvertToDbExpression(), null));
        }

        return columnTypes;
    }

    private static void createExportTypesFromAliases(DbDataType columnDataType, List<IExportColumnType> columnTypes) {
        AliasedDataType aliasedTypeExtension = columnDataType.getExtension(AliasedDataType.class);

        // Each alias takes the exportability of the base type it belongs to.
        for (String alias : aliasedTypeExtension.getAliases()) {
            columnTypes.add(new ExportColumnType(alias, columnDataType.getValueConvertor().canConvertToDbExpression(), null));
        }
    }
}
