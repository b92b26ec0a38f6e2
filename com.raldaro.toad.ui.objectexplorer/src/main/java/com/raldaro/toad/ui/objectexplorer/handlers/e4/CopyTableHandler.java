/*
 * Handles the copy-table command. It is enabled only when the explorer selection yields exactly
 * one table. Running it posts a click-stream event, then opens, for each selected table, a wizard
 * dialog built from the table's UI factory. The dialog's code preview is drawn from the wizard's
 * copy script, and the first wizard page is validated once the dialog's contents exist. canExecute
 * and doRun share one selection provider, so both see the same filtered list.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.dialogs.CodePreviewWizardDialog;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CopyTableHandler  {
    /**
     * Asks the wizard for its copy script on every preview request, so the preview reflects the
     * wizard's current settings.
     */
    private final class CopyTableCodePreviewGenerator implements ICodePreviewGenerator {
        private final CopyTableWizard wizard;

        private CopyTableCodePreviewGenerator(CopyTableWizard wizard) {
            this.wizard = wizard;
        }
        
        @Override
        public String generateCodePreview() {
            return wizard.getCopyScript().getSource();
        }
    }

    /**
     * Wizard dialog that also validates the main page right after the dialog's contents are built.
     */
    private final class CopyTableWizardDialog extends CodePreviewWizardDialog {
        
        private final CopyTableWizard copyTableWizard;

        private CopyTableWizardDialog(Shell parentShell, CopyTableWizard wizard) {
            super(parentShell, wizard, new CopyTableCodePreviewGenerator(wizard));
            copyTableWizard = wizard; 
        }
        
        @Override
        protected Control createContents(Composite parent) {
            // super.createContents runs first so the wizard's pages and controls exist before
            // validateFirst touches them.
            Control parentControl = super.createContents(parent);
            copyTableWizard.getMainPage().validateFirst();
            return parentControl;
        }
        
    }

    @Inject
    public CopyTableHandler() {}
    
    /**
     * Filters the explorer selection down to ISqlTable objects. canExecute and doRun both read
     * through it.
     */
    private final ExplorerSelectionProvider<ISqlTable> selectionProvider = new ExplorerSelectionProvider<>(ISqlTable.class, true);
    
    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        // Exactly one table enables the command. Zero tables, or two or more, disable it.
        if (selectionProvider.getList(selectionService).size() == 1) {
            return true;
        }
        return false;
    }
    
    @Execute
    private void doRun(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, ESelectionService selectionService) {
        EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_COPY_TABLE).build());
        // Because canExecute demands one table, this normally opens a single dialog.
        selectionProvider.getList(selectionService).forEach(table -> execute(shell, table));
    }

    private void execute(Shell shell, ISqlTable table) {
        CopyTableWizard copyTableWizard = getWizard(table);
        CodePreviewWizardDialog wizard = new CopyTableWizardDialog(shell, copyTableWizard);
        wizard.create();
        wizard.open();
    }

    /**
     * Package-private. It resolves the wizard through the UI factory for the table's database
     * system.
     */
    CopyTableWizard getWizard(ISqlTable table) {
        return DatabaseSystemUIFactories.getFactory(table).getWizardFactory().createCopyTableWizard(table); 
    }

}
