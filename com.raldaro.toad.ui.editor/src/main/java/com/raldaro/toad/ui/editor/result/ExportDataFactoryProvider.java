package com.raldaro.toad.ui.editor.result;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.execution.result.api.IExportDataFactory;
import com.raldaro.toad.ui.wizards.data.ExportColumnsProvider;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class ExportDataFactoryProvider
{
    /**
     * This becomes the export base name, for example "export1" for the first statement of a
     * worksheet.
     */
    private static final String EXPORT = "export";

    /**
     * Takes the data type helper and platform extension from the current connector, so a connector
     * must be present. The dbo is null: each worksheet result takes the table its statement's
     * analysis found, if any.
     */
    public IExportDataFactory createWorksheetExportDataFactory(IConnectorProvider connectorProvider)
    {
        IConnector connector = connectorProvider.getConnector();
        IDataTypeHelper dataTypeHelper = connector.getDataTypeHelper();
        IDatabasePlatformExtension databasePlatformExtension =
                DatabasePlatformExtensionRegistry.getInstance()
                        .getExtension(connector.getPlatform());
        return new ExportDataFactory(connectorProvider, EXPORT, new ExportColumnsProvider(
                dataTypeHelper, databasePlatformExtension), null);
    }
}
