/*
 * Drives a rename wizard for one database object: it adds a page for the new name and, when
 * refactoring support is on, a preview page listing the dependent changes. Finishing either hands
 * off to the name page, or builds a change tree through the dialog's rename processor, feeds it to
 * the preview page and lets that page perform it. The same tree backs the code preview and is
 * built on demand if none was stored. The code preview first defers to the current page whenever
 * that page can produce its own preview.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.refactoring.ModelRenameProcessor;
import com.raldaro.toad.ui.refactoring.changes.RenameModelChange;
import com.raldaro.toad.ui.refactoring.dialogs.RefactoringDialog;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import org.apache.log4j.Logger;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.osgi.util.NLS;

public class RefactorWizard extends CodePreviewWizard implements ICodePreviewGenerator {

	IDbo dbo = null;
	IWizardPage newNamePage;
	RefactoringPreviewPage previewPage;
	/**
	 * Decides which pages exist and how finishing works: when false, only the name page is added
	 * and finishing delegates to it. The constructor sets it to false and this class has no
	 * setter.
	 */
	private boolean supportRefactoring = false;
	private IChangeTreeNode input;
	private final UISynchronize uiSynchronize;

	public RefactorWizard(IDbo dbo, UISynchronize uiSynchronize) {
		this.dbo = dbo;
		this.uiSynchronize = uiSynchronize;
		supportRefactoring = false;
		this.setNeedsProgressMonitor(true);
		this.setWindowTitle(NLS.bind("Rename {0}", dbo.getType().getDisplayName()));
	}
	
	@Override
	public void addPages() {
		newNamePage = new NewNameRefactoringWizardPage("New Database Object Name", dbo, supportRefactoring, uiSynchronize);
		addPage(newNamePage);
		
		if(supportRefactoring) {
			previewPage = new RefactoringPreviewPage(dbo.getType().getDisplayName());
			addPage(previewPage);
		}
	}
	
	/**
	 * Stores the node so generateCodePreview can reuse it. Once the preview page exists, the node
	 * is also pushed to it synchronously on the UI thread, because the page rebuilds its tree
	 * viewer.
	 */
	public void setInput(IChangeTreeNode input) {
		this.input = input;
		if(previewPage != null) {
			E4Services.getUISynchronize().syncExec(() -> previewPage.setInput(input));
		}
	}

	@Override
	public boolean needsProgressMonitor() {
		return true;
	}

	/**
	 * Finishing is blocked while the name page is incomplete. It is also blocked when refactoring
	 * is on, the user either asked for dependent changes or cannot move on, and the preview page
	 * is not yet showing. For example, with dependencies requested on the name page, the button
	 * stays off until the preview page is reached.
	 */
	public boolean canFinish() {
		return ((supportRefactoring && (((NewNameRefactoringWizardPage)newNamePage).getRefactorDependencies() || !newNamePage.canFlipToNextPage()) && 
				!(this.getContainer().getCurrentPage() instanceof RefactoringPreviewPage)) || !newNamePage.isPageComplete()) ? 
				false : true;
	}
	
	/**
	 * Asks the containing dialog, which must be a RefactoringDialog, for a rename processor, sets
	 * the new name and returns the processor's change tree. Any failure is logged and yields null.
	 */
	private IChangeTreeNode createNode(String newModelName) {
		try {
			ModelRenameProcessor processor = ((RefactoringDialog)this.getContainer()).getRefactoringProcessor(false, false);
			processor.setNewName(newModelName);
			return processor.getTreeNode(false);
		} catch(Exception e) {
			Logger.getLogger(this.getClass()).error(e);
			return null;
		}
	}
	
	public boolean performFinish() {
		if(!supportRefactoring) {
			return ((NewNameRefactoringWizardPage)newNamePage).performFinish();
		} else {
			IWizardPage page = this.getContainer().getCurrentPage();
			// The tree is rebuilt for the typed name only when finishing from the name page, so
			// the preview page performs the changes for that name.
			if(page instanceof NewNameRefactoringWizardPage) {
				String newModelName = ((NewNameRefactoringWizardPage)page).getNewName();
				setInput(createNode(newModelName));
			}
			return (previewPage == null || previewPage.performFinish());
		}
	}
	
	public boolean supportRefactoring() {
		return supportRefactoring;
	}


	@Override
	public IConnector getConnector() {
		return this.dbo.getConnector();
	}
	
	@Override
	public String generateCodePreview() {
		// Without a preview-capable current page, a stored input is used, or else a tree is built
		// for the current name. Only a RenameModelChange yields script text.
		if(this.getContainer() != null && this.getContainer().getCurrentPage() instanceof ICodePreviewGenerator) {
			return ((ICodePreviewGenerator)this.getContainer().getCurrentPage()).generateCodePreview();
		} else {
			Change change = null;
			if(input == null) {
				String newModelName = ((NewNameRefactoringWizardPage)newNamePage).getNewName();
				IChangeTreeNode node = createNode(newModelName);
				if(node != null) {
					change = node.getChange();
				}
			} else {
				change = input.getChange();
			}
			
			if(change instanceof RenameModelChange) {
				return ((RenameModelChange)change).getScriptText();
			} else {
				return "No preview available";
			}
		}
	}

}
