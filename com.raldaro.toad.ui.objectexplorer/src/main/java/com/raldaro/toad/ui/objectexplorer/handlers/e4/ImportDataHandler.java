/*
 * Opens the data import wizard for a table selected in the object explorer. The command is enabled
 * only when the selection provider returns exactly one table. Execution loops over whatever the
 * provider returns, and for each table it posts a click-stream event and opens its own monitored
 * wizard dialog. Each wizard's converter is seeded with that table's object, connector and type.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.WizardCloseEventBuilder;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.dialogs.TWizardDialog;
import com.raldaro.toad.ui.wizards.data.WSqlConvertableObject;
import com.raldaro.toad.ui.wizards.imports.data.ImportWizard;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class ImportDataHandler {

    private final ExplorerSelectionProvider<ISqlTable> selectionProvider = new ExplorerSelectionProvider<>(ISqlTable.class, true);

    @Inject
    public ImportDataHandler() {
        super();
    }

    @Execute
    private void doRun(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, ESelectionService selectionService) {
        // Each table gets its own event and dialog; because canExecute requires exactly one table,
        // this normally runs once.
        selectionProvider.getList(selectionService).forEach(dbo -> execute(shell, dbo));
    }

    private void execute(Shell shell, ISqlTable dbo) {
        EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_IMPORT_DATA).build());

        ImportWizard wizard = new ImportWizard();
        // The converter is filled in before the dialog is created, so the wizard already holds the
        // table, its connector and its type when dialog.create() runs.
        wizard.getJob().getConverterProperty().addConvertableObject(new WSqlConvertableObject(dbo, true));
        wizard.getJob().getConverterProperty().setConnector(dbo.getConnector());
        wizard.getJob().getConverterProperty().setType(dbo.getType());

        TWizardDialog dialog = new TWizardDialog(shell, wizard);
        dialog.create();

        // The same title string goes to the dialog and to the close-event builder, so the recorded
        // close event names the window that was shown.
        String windowTitle = "Import Data...";
        dialog.openWizardMonitored(windowTitle, new WizardCloseEventBuilder(windowTitle), dbo.getConnector());
    }

    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        // Zero tables or two or more tables both disable the command.
        if (selectionProvider.getList(selectionService).size() == 1) {
            return true;
        }

        return false;
    }
}
