/*
 * Opens the export data wizard for the SQL tables selected in the object explorer. canExecute
 * stores the selection provider's ISqlTable list in the dbos field, including tables inside
 * selected folder nodes. execute then reads that field, so it depends on canExecute having run
 * first. The wizard's converter property is given one convertable object per table, the connector
 * and type of the last table, and the result set source type. The dialog is opened through
 * openWizardMonitored with an event builder that carries the export type.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.specific.reactive.builder.WizardCloseExportActionEventBuilder;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.converter.SourceType;
import com.raldaro.toad.ui.dialogs.TWizardDialog;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.wizards.data.WSqlConvertableObject;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizard;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizardDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Display;

public class ExplorerExportDataHandler {
    /**
     * State shared between the two methods: it is written by canExecute and read by execute, and
     * it is null until canExecute has run.
     */
    private List<ISqlTable> dbos;
	private final ExplorerSelectionProvider<ISqlTable> selectionProvider = new ExplorerSelectionProvider<>(ISqlTable.class, true);

	@Inject
	public ExplorerExportDataHandler() {
	}

	@Execute
    public void execute() {
	    // These defaults survive only if dbos is empty; otherwise the loop overwrites them with
	    // the last table's values.
	    ModelType type = ModelType.TABLE;
        IConnector connector = EmptyConnector.getInstance();

	    // the connector and type of the last selected object are used
	    for (IDbo dbo : dbos) {
	        connector = dbo.getConnector();
	        type = dbo.getType();
	    }

	    List<IWConvertableObject> exportDbos = new ArrayList<>();
		// The wizard comes from the factory for the chosen connector, so with mixed selections the
		// last table's database system decides which wizard is built.
		ExportDataWizard wizard = DatabaseSystemUIFactories.getFactory(connector).getWizardFactory().createOEExportWizard();

        for (ISqlTable dbo : dbos) {
            exportDbos.add(new WSqlConvertableObject(dbo, true));
        }
        wizard.getJob().getConverterProperty().setConvertableObjects(exportDbos);
        wizard.getJob().getConverterProperty().setConnector(connector);
        wizard.getJob().getConverterProperty().setType(type);
        wizard.getJob().getConverterProperty().setSourceType(SourceType.RESULTSET);

        TWizardDialog dialog = new ExportDataWizardDialog(Display.getCurrent().getActiveShell(),
                wizard);

        dialog.create();
        // The shell exists only after create(), so the minimum size of 540 by 540 can only be set
        // here.
        dialog.getShell().setMinimumSize(540, 540);
        
        final WizardCloseExportActionEventBuilder builder =
            new WizardCloseExportActionEventBuilder("toad.ui.command.exportData");
        
        // The export type is read from the job before the dialog opens, so the builder records the
        // job's initial type.
        builder.exportType(wizard.getJob().getExportType().name());
        dialog.openWizardMonitored("toad.ui.command.exportData", builder, connector);
	}

	@CanExecute
	private boolean canExecute(ESelectionService selectionService) {
		// Recomputed on every enablement check, so execute sees the selection from the most recent
		// check.
		dbos = selectionProvider.getList(selectionService);

		return !dbos.isEmpty();
	}
}
