/*
 * Opens detail browsers for the source or target database objects behind the differences selected
 * in the compare tree. Two nested handlers differ only in which side they read. Each enables
 * itself when every selected element is a difference whose model that side's open strategy
 * accepts. On execution each checks the license and connections, then hands each model to the
 * input's strategy. The default strategy schedules a user job that looks the object up and opens
 * its detail browser.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.helper.DboFinder;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.IOpenModelStrategy;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.editor.e4.predicates.ValidConnectionsPredicate;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.logging.Logger;

import java.util.Iterator;
import java.util.Map;

import jersey.repackaged.com.google.common.util.concurrent.ExecutionError;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;

public abstract class OpenCompareModelDeclarationHandler extends AbstractCompareEditorHandler {

    /**
     * Background job, so the lookup and opening happen on a worker thread after schedule returns.
     */
    private static class OpenDboJob extends Job {

        private final IContainedObject model;

        public OpenDboJob(final IContainedObject model) {
            // The job name embeds the model name via the NLS placeholder {0}.
            super(NLS.bind("Open detail for {0}", model.getName()));
            this.model = model;
        }

        @Override
        protected IStatus run(final IProgressMonitor monitor) {
            // When no object is found nothing opens, and the job still reports OK.
            IDbo dboToOpen = DboFinder.findDbo(model);
            if (dboToOpen != null) {
                E4Services.getEditorsFactory()
                        .createDetailBrowser(dboToOpen, Map.of("SOURCE", "Compare"));
            }
            return Status.OK_STATUS;
        }
    }

    /**
     * Default open strategy: execute returns as soon as the job is scheduled, so callers see no
     * errors from the lookup itself.
     */
    public static class OpenModelStrategy implements IOpenModelStrategy {
        @Override
        public void execute(final IContainedObject model) throws Exception {
            final Job modelOpeningJob = new OpenDboJob(model);
            // A user job, so the platform shows its progress to the user.
            modelOpeningJob.setUser(true);
            modelOpeningJob.schedule();
        }

        @Override
        public boolean isEnabled(final IContainedObject model) {
            // Any non-null model is accepted, so only a null model disables the command.
            return (model != null) ? true : false;
        }
    }

    public static class OpenSourceModelDeclarationHandler extends OpenCompareModelDeclarationHandler {

        @CanExecute
        public boolean canExecute(final CompareTreeViewer treeViewer, final SchemaCompareEditorInput input) {
            // An empty selection skips the loop and enables the command; execution then opens
            // nothing.
            final StructuredSelection sel = (StructuredSelection) treeViewer.getSelection();
            final IOpenModelStrategy openStrategy = input.getSrcOpenModelStrategy();
            for (final Iterator<?> it = sel.iterator(); it.hasNext();) {
                final Object next = it.next();
                // One non-difference element or one rejected source model disables the command for
                // the whole selection.
                if (!(next instanceof IDifference) || !openStrategy.isEnabled(((IDifference) next).getSourceModel())) {
                    return false;
                }
            }
            return true;
        }

        @Execute
        public void doExecute(final SchemaCompareEditorInput input, final CompareTreeViewer treeViewer, final FeatureSupport featureSupport) {
            if (!checkLicense(featureSupport, input)) {
                return;
            }

            // Without valid connections the command returns silently.
            if (new ValidConnectionsPredicate().test(input)) {
                final StructuredSelection sel = (StructuredSelection) treeViewer.getSelection();
                for (final Iterator<?> it = sel.iterator(); it.hasNext();) {
                    final Object next = it.next();
                    // Elements other than differences are skipped; canExecute already rejects
                    // selections containing them.
                    if (next instanceof IDifference) {
                        final IContainedObject model = ((IDifference) next).getSourceModel();
                        try {
                            input.getSrcOpenModelStrategy()
                                    .execute(model);
                        } catch (final Exception e) {
                            // A failure is logged and rethrown wrapped, which ends the loop: items
                            // after the failing one are not opened.
                            Logger.getLogger(getClass())
                                    .error(e);
                            throw new ExecutionError(new Error(e));
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of the source handler that reads target models and the target open strategy.
     */
    public static class OpenTargetModelDeclarationHandler extends OpenCompareModelDeclarationHandler {

        @CanExecute
        public boolean canExecute(final CompareTreeViewer treeViewer, final SchemaCompareEditorInput input) {
            final StructuredSelection sel = (StructuredSelection) treeViewer.getSelection();
            final IOpenModelStrategy openStrategy = input.getTgtOpenModelStrategy();
            for (final Iterator<?> it = sel.iterator(); it.hasNext();) {
                final Object next = it.next();
                // A difference lacking a target model, or any non-difference element, disables the
                // command.
                if (!(next instanceof IDifference) || !openStrategy.isEnabled(((IDifference) next).getTargetModel())) {
                    return false;
                }
            }
            return true;
        }

        @Execute
        public void doExecute(final SchemaCompareEditorInput input, final CompareTreeViewer treeViewer, final FeatureSupport featureSupport) {
            if (!checkLicense(featureSupport, input)) {
                return;
            }

            // Same flow as the source handler: license, connection check, then one strategy call
            // per selected difference, in selection order.
            if (new ValidConnectionsPredicate().test(input)) {
                final StructuredSelection sel = (StructuredSelection) treeViewer.getSelection();
                for (final Iterator<?> it = sel.iterator(); it.hasNext();) {
                    final Object next = it.next();
                    if (next instanceof IDifference) {
                        final IContainedObject model = ((IDifference) next).getTargetModel();
                        try {
                            input.getTgtOpenModelStrategy()
                                    .execute(model);
                        } catch (final Exception e) {
                            Logger.getLogger(getClass())
                                    .error(e);
                            // Exceptions from the target strategy are handled exactly like the
                            // source side's.
                            throw new ExecutionError(new Error(e));
                        }
                    }
                }
            }
        }
    }
}
