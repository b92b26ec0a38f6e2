/*
 * Renames the object selected in the object explorer through the refactoring service's rename
 * wizard. getDbos maps the selected nodes to distinct non-null model objects that support RENAME.
 * canExecute enables the command only when exactly one such object exists. execute checks each
 * object with featureSupport.ensureNotLimited before opening the wizard. When the wizard returns
 * OK, the UI factory for the object's connector is asked to ensure a commit.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.refactoring.RefactoringService;
import com.raldaro.toad.ui.util.commands.UICommand;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ExplorerRenameHandler extends AbstractExplorerHandler {
	@Execute
    public void execute(ESelectionService selectionService,
        final FeatureSupport featureSupport,
        final RefactoringService refactoringService) {
        // Objects for which ensureNotLimited returns false are skipped, and no wizard is shown for
        // them.
        getDbos(selectionService).stream()
            .filter(featureSupport::ensureNotLimited)
            .forEach(dbo -> this.rename(dbo, refactoringService));
	}

    private void rename(IDbo d, final RefactoringService refactoringService) {
        int action = refactoringService.showRenameWizard(d);
        // Any other wizard result, such as cancel, skips the commit prompt.
        if (action == IDialogConstants.OK_ID) {
            // databaseSystemFactoryService is inherited from AbstractExplorerHandler and supplies
            // the UI factory that matches the object's connector.
            databaseSystemFactoryService.getUIFactory(d.getConnector())
                    .getCommitConfirmator()
                    .ensureCommit("AutoCommit is off! Do you want to commit the transaction to rename the object now?", d.getConnector());
        }
    }

	@CanExecute
	public boolean canExecute(ESelectionService selectionService) {
		// Zero or two or more renameable objects both give false, so a multi-selection cannot
		// start a rename.
		if(getDbos(selectionService).size() == 1) {
			return true;
		}

		return false;
	}

	private List<IDbo> getDbos(ESelectionService selectionService) {
		IStructuredSelection s = getSelection(selectionService);
		Stream<IDbo> stream = s.toList().stream()
            .map(MODEL_NODE_MAPPER)
            .filter(Objects::nonNull)
            .filter(new AbstractExplorerHandler.CommandSupportResolverPredicate(UICommand.RENAME)).distinct();

		return stream.collect(Collectors.toList());
	}
}
