/*
 * Opens the data export wizard for a fixed source type and export target, using the connector from
 * an IConnectorProvider. showExportWizard checks the EXPORT feature only for targets other than
 * CSV. It builds the wizard through createWizard and then fills the wizard's converter property
 * with editor output, no schema names, the adapter's objects and column types, and the target
 * type. Only then does it open the dialog.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.converter.ConversionTargetType;
import com.raldaro.toad.ui.converter.ISqlConverterProperty;
import com.raldaro.toad.ui.converter.SourceType;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ExportDataWizardProvider {

    private static final int DEFAULT_WIDTH = 540;
    private static final int DEFAULT_HEIGHT = 540;

    private final IConnectorProvider connectorProvider;

    private final SourceType sourceType;

    private final ConversionTargetType exportType;

    public ExportDataWizardProvider(IConnectorProvider connectorProvider, SourceType sourceType,
            ConversionTargetType exportType) {
        this.connectorProvider = connectorProvider;
        this.sourceType = sourceType;
        this.exportType = exportType;
    }

    /**
     * Returns whether the connector is logged on. The provider is asked for its connector on every
     * call.
     */
    public boolean canOpenExportDialog() {
        IConnector connector = connectorProvider.getConnector();
        return connector.isLoggedOn();
    }

    public void showExportWizard(IConvertableObjectAdapter adapter, Shell shell) {
        // The feature service is looked up in the workbench's Eclipse context on each call. For
        // CSV targets the short-circuit below means ensureFeatureAvailable is never called.
        FeatureSupport featureSupport = (FeatureSupport) ((IEclipseContext) PlatformUI.getWorkbench()
                .getService(IEclipseContext.class)).get(FeatureSupport.class);

        // permit export to CSV file regardless of licensing
        if ((exportType != ConversionTargetType.TO_CSV && featureSupport.ensureFeatureAvailable(Feature.EXPORT,
                connectorProvider.getConnector())) || (exportType == ConversionTargetType.TO_CSV)) {
            ExportDataWizard wizard = createWizard();
            wizard.getJob().getConverterProperty().setToEditor(true);
            // The cast requires the factory-built wizard's converter property to be an
            // ISqlConverterProperty. Its schema-name setting is forced to NONE.
            ISqlConverterProperty sqlConverterProperty = (ISqlConverterProperty) wizard.getJob().getConverterProperty();
            sqlConverterProperty.setSchemaNameSetting(ISqlConverterProperty.SqlSetting.NONE);
            wizard.getJob().getConverterProperty().setConvertableObjects(adapter.getConvertableObjects());
            wizard.getJob().getConverterProperty().setColumnTypes(adapter.getColumnTypes());
            wizard.getJob().getConverterProperty().setConversionType(exportType);

            WizardDialog dialog = new ExportDataWizardDialog(shell, wizard);
            // create() must run before getShell().setMinimumSize, because JFace builds the
            // dialog's shell in create(). open() then shows it.
            dialog.create();
            dialog.getShell().setMinimumSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
            dialog.open();
        }
    }

    private ExportDataWizard createWizard() {
        // The wizard factory is chosen per connector, so which export wizard class is built
        // depends on the connector's database system.
        IConnector connector = connectorProvider.getConnector();
        ExportDataWizard wizard = DatabaseSystemUIFactories.getFactory(connector).getWizardFactory()
                .createFullExportWizard();
        wizard.getJob().getConverterProperty().setConnector(connector);
        wizard.getJob().getConverterProperty().setSourceType(sourceType);
        wizard.getJob().getConverterProperty().useSaneDatasetProvider(true);
        return wizard;
    }
}
