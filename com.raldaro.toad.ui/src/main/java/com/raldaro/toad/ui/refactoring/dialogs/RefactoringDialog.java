/*
 * Drives the rename wizard for a database object while the objects that use it are being found.
 * Construction builds a dependency link for the object's DDL-level form and, when the wizard
 * supports refactoring, a second link for the full tree that a shared background search job starts
 * filling at once. When Next leaves the new-name page, the user's choices are read. If
 * dependencies were asked for and the search has not finished, a cancelable foreground search
 * runs, and a paint listener on the Cancel button triggers Next again once loading is done.
 * Otherwise a rename processor is built from the chosen link and the quoted name, and its tree
 * becomes the wizard's input.
 */
package com.raldaro.toad.ui.refactoring.dialogs;

import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.dependencies.DependencyLink;
import com.raldaro.toad.ui.dependencies.DependencyMap;
import com.raldaro.toad.ui.dependencies.DependencyType;
import com.raldaro.toad.ui.dependencies.SearchDependencyJob;
import com.raldaro.toad.ui.dependencies.SearchDependencyRunnable;
import com.raldaro.toad.ui.dialogs.CodePreviewWizardDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.refactoring.ModelRenameProcessor;
import com.raldaro.toad.ui.refactoring.wizard.NewNameRefactoringWizardPage;
import com.raldaro.toad.ui.refactoring.wizard.RefactorWizard;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("restriction")
public class RefactoringDialog extends CodePreviewWizardDialog implements PaintListener {
    /**
     * Set true only by a successful background or foreground search; nextPressed, paintControl and
     * cancelPressed all read it to decide whether to wait, continue or stop loading.
     */
    private boolean dependenciesLoaded = false;
    private IDbo dbo = null;
    DependencyLink origDl = null;
    DependencyLink fullDl = null;
    private String newName = null;
    private boolean refactorDependencies = false; // user selected option
    /**
     * Always true, so every processor built by processNextPage also searches with regular
     * expressions.
     */
    private final boolean includeRegExpSearch = true;
    ModelRenameProcessor processor;

    public RefactoringDialog(Shell parentShell, RefactorWizard newWizard, IDbo dbo) {
        super(parentShell, newWizard, newWizard);
        loadDependencies(dbo);
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.RENAME.getImage();
    }

    private void loadDependencies(IDbo dbo) {
        dependenciesLoaded = false; // initiate!
        this.dbo = dbo;
        
        DependencyMap dependencyMap = new DependencyMap(true);
        dependencyMap.setType(DependencyType.USED_BY);
        // origDl covers only the object at its DDL level and is picked when the user does not
        // refactor dependencies; fullDl below covers the object itself and is marked as a
        // refactoring link.
        origDl = dependencyMap.createRootLink(DependencyMap.getDDLLevelDbo(dbo));
        
        if (((RefactorWizard) getWizard()).supportRefactoring()) {
            fullDl = dependencyMap.createRootLink(dbo);
            fullDl.setRefactoringLink(true);

            // The listener removes itself after the first job completion, so it reacts to one
            // search only; a failed or canceled result leaves dependenciesLoaded false.
            SearchDependencyJob.getInstance().addJobChangeListener(new JobChangeAdapter() {
                @Override
                public void done(IJobChangeEvent event) {
                    if (event.getResult().isOK()) {
                        dependenciesLoaded = true; // in case the dialog is waiting for this
                    }
                    SearchDependencyJob.getInstance().removeJobChangeListener(this);
                }
            });

            SearchDependencyJob.getInstance().searchDependencies(fullDl);
        }
    }

    @Override
    protected void nextPressed() {
        IWizardPage page = getCurrentPage();
        if (page instanceof NewNameRefactoringWizardPage) { // both dependencies and name are defined
            loadUserDataFromPage(page);
            // Waiting is needed only when dependencies were requested; renaming the object alone
            // proceeds with origDl even while the background search is still running.
            if (refactorDependencies && !dependenciesLoaded) {
                showWaitingForDependencies();
            } else {
                // The processor has to be built before the base class moves on, so that the next
                // page receives the new tree.
                processNextPage(); // also adds the created nodes to the next page
                super.nextPressed();
            }
        } else {
            super.nextPressed();
        }
    }

    /**
     * Takes information out of pages and stores local fields for current dialog instance.
     * @param page
     */
    private void loadUserDataFromPage(IWizardPage page) {
        if (page instanceof NewNameRefactoringWizardPage) {
            NewNameRefactoringWizardPage firstPage = (NewNameRefactoringWizardPage) page;
            refactorDependencies = firstPage.getRefactorDependencies();
            newName = firstPage.getNewName();
        }
    }

    /**
     * fullDependency picks between the full link and the DDL-level link; the object must implement
     * IRenameable, or the cast throws ClassCastException.
     */
    public ModelRenameProcessor getRefactoringProcessor(boolean fullDependency, boolean useRegExp) {
        return new ModelRenameProcessor(
                (fullDependency) ? fullDl : origDl,
                DboNameFactory.createDisplayName(dbo),
                (IRenameable) dbo,
                useRegExp);
    }
    /**
     * Builds the rename processor for the chosen new name and passes its tree to the wizard.
     * 
     * @pre the page information (rename dependencies and new name selections) must be retrieved first (aka call loadUserDataFromPage)
     */
    private void processNextPage() {
        IRunnableWithProgress runnable = monitor -> {
            monitor.beginTask("Generating refactoring scripts...", 0); //$NON-NLS-1$
            try {
                processor = getRefactoringProcessor(refactorDependencies,includeRegExpSearch);
                // A null name becomes an empty string; otherwise the name is quoted according to
                // the connection's text helper and the case-sensitivity preference.
                String nn = newName == null ? "" : IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(newName, dbo.getConnector().getTextHelper(), EdgePreferences.getInstance().isCaseSensitiveDialogs()); //$NON-NLS-1$
                processor.setNewName(nn);
                ((RefactorWizard) getWizard()).setInput(processor.getTreeNode(refactorDependencies));
            } catch (Exception ex) {
                // Failures are logged and swallowed, so the monitor still finishes and the wizard
                // keeps whatever input it had before.
                Logger.getLogger(this.getClass()).error(ex);
            }
            monitor.done();
        };
        try {
            // Runs forked and not cancelable, so script generation cannot be aborted midway.
            getWizard().getContainer().run(true, false, runnable);
        } catch (InvocationTargetException e) {
            Logger.getLogger(this.getClass()).error(e);
        } catch (InterruptedException e) {
            // nothing to do
        }
    }

    private void showWaitingForDependencies() {
        // The paint listener is how the dialog resumes: once loading has ended and the Cancel
        // button repaints, paintControl calls nextPressed again.
        getButton(IDialogConstants.CANCEL_ID).addPaintListener(this);

        // The background job for the same link is stopped so the search is not run twice while
        // this runnable repeats it with progress and cancel support.
        SearchDependencyJob.getInstance().cancelSearchDependencies(fullDl); // cancel the original job

        SearchDependencyRunnable runnable = new SearchDependencyRunnable(fullDl);
        try {
            getWizard().getContainer().run(true, true, runnable);
            // if not canceled by the progress monitor we can go to the next page right away
            dependenciesLoaded = true;
        } catch (InterruptedException e) {
            // With the flag left false the dialog stays on the name page, and a later Next starts
            // the wait again.
            dependenciesLoaded = false; // canceled thru the progress monitor
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error(e);
            dependenciesLoaded = false;
        }
    }

    @Override
    public void paintControl(PaintEvent e) {
        if (dependenciesLoaded) {
            getButton(IDialogConstants.CANCEL_ID).removePaintListener(this);
            // Because dependenciesLoaded is now true, this second call skips the wait and builds
            // the processor.
            nextPressed(); // show the next page - and again, process it (should be fast if not dependencies)!
        }
    }

    @Override
    protected void cancelPressed() {
        // A background search for fullDl that is still pending would otherwise keep running after
        // the dialog closes.
        if (!dependenciesLoaded) { // cancel load
            SearchDependencyJob.getInstance().cancelSearchDependencies(fullDl);
        } // cancel wizard as always
        super.cancelPressed();
    }
}
