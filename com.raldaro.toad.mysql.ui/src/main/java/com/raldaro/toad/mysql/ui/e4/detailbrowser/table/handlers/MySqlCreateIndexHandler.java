/*
 * Opens the MySQL new-index wizard for the object shown in a detail browser subpart. The public
 * execute takes the part's object, if there is one. The private overload builds the wizard and
 * seeds its structure with the object's connector, active container and the object itself. It then
 * wraps the wizard in a dialog whose code preview comes from the wizard, and opens it monitored
 * against the same connector. The command is always enabled.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.table.handlers;

import com.raldaro.toad.event.specific.reactive.builder.WizardCloseEventBuilder;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.index.MySqlNewIndexWizard;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.dialogs.NewDbObjectWizardDialog;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardStructure;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.util.functions.OptionalInstance;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class MySqlCreateIndexHandler {

    /**
     * Shared as the wizard id and as the key for the close event builder passed with it.
     */
    private static final String NEW_INDEX = "NEW_INDEX";

    @Execute
    void execute(
            final IDetailBrowserSubpartPart part,
            final @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {

        part.getDbo().ifPresent(dbo -> execute(shell, dbo));
    }

    private void execute(final Shell shell, final IDbo dbo) {
        final NewDbObjectWizard wizard = new MySqlNewIndexWizard();
        // Seeding happens only when the structure yields a NewIndexWizardStructure; otherwise the
        // wizard opens without these values.
        OptionalInstance.of(wizard.getWizardStructure(), NewIndexWizardStructure.class).ifPresent(ws -> initWizardStructure(ws, dbo));
        final NewDbObjectWizardDialog dialog = new NewDbObjectWizardDialog(
                shell,
                wizard,
                () -> wizard.generateCodePreview());
        dialog.create();
        dialog.openWizardMonitored(NEW_INDEX, new WizardCloseEventBuilder(NEW_INDEX), dbo.getConnector());
    }

    private void initWizardStructure(final NewIndexWizardStructure wizardStructure, final IDbo dbo) {
        wizardStructure.setConnector(dbo.getConnector());
        // Falls back to IDboContainer.EMPTY when the connector has no active container.
        wizardStructure.setCurrentContainer(ActiveContainerService.getInstance().getCurrentContainer(dbo.getConnector()).orElse(IDboContainer.EMPTY));
        wizardStructure.setDbo(dbo);
    }

    @CanExecute
    boolean canExecute() {
        return true;
    }
}
