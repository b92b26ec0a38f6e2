/*
 * Opens the new-index wizard pre-filled with the detail browser's object, its connector and the
 * connector's active container. The wizard structure is filled in before the dialog is built. The
 * dialog then opens in monitored mode under a fixed key that also seeds the close-event builder.
 * The command is enabled only when the object is an IPgQueryable whose column collection is loaded
 * and holds at least one column.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.event.specific.reactive.builder.WizardCloseEventBuilder;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.IModelCollection;
import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.IPgQueryable;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.index.PgNewIndexWizard;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.dialogs.NewDbObjectWizardDialog;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardStructure;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class PgCreateIndexHandler {

    /**
     * One key serves as both the monitored-open id and the close-event builder's id.
     */
    private static final String NEW_INDEX = "NEW_INDEX"; //$NON-NLS-1$

    @Execute
    void execute(IDetailBrowserSubpartPart part, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        part.getDbo()
            .ifPresent(dbo -> execute(shell, dbo));
    }

    private void execute(Shell shell, IDbo dbo) {
        NewDbObjectWizard wizard = new PgNewIndexWizard();
        // If the wizard structure is not a NewIndexWizardStructure, the wizard opens without these
        // pre-filled values.
        OptionalInstance
            .of(wizard.getWizardStructure(), NewIndexWizardStructure.class)
            .ifPresent(ws -> initWizardStructure(ws, dbo));

        // The code preview is passed as a lambda, so it is generated only when the dialog calls
        // it, not here.
        NewDbObjectWizardDialog dialog = new NewDbObjectWizardDialog(shell, wizard, () -> wizard.generateCodePreview());
        dialog.create();
        dialog.openWizardMonitored(NEW_INDEX, new WizardCloseEventBuilder(NEW_INDEX), dbo.getConnector());
    }

    private void initWizardStructure(NewIndexWizardStructure wizardStructure, IDbo dbo) {
        wizardStructure.setConnector(dbo.getConnector());
        // With no active container for the connector, IDboContainer.EMPTY is set, so the container
        // is never left unset by this step.
        wizardStructure.setCurrentContainer(ActiveContainerService.getInstance()
            .getCurrentContainer(dbo.getConnector())
            .orElse(IDboContainer.EMPTY));
        wizardStructure.setDbo(dbo);
    }

    @CanExecute
    boolean canExecute(IDetailBrowserSubpartPart part) {
        // The raw cast lets the model list be typed as IPgColumn. An absent, non-queryable or
        // unloaded column source leaves the list empty, which disables the command.
        List<IPgColumn> columns = (List) OptionalInstance
            .ofOptional(part.getDbo(), IPgQueryable.class)
            .map(IPgQueryable::getColumns)
            .filter(ILoadable::isLoaded)
            .map(IModelCollection::getModels)
            .orElseGet(ArrayList::new);
        return !columns.isEmpty();
    }
}
