/*
 * Collects the selected explorer objects that can be exported as scripts and opens the
 * export-script wizard for them. An object is kept only if it is an item node, passes the license
 * feature check, and its database system's resolver supports the export-script command. The same
 * filtering decides whether the command is enabled. On execution the filtered list goes to a
 * settings provider, and a background job builds the wizard and its dialog, injects both from the
 * handler's context, and opens the dialog on the UI thread.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.ui.wizards.export.script.ExportScriptOptionsPage;
import com.raldaro.toad.ui.wizards.export.script.ExportScriptWizard;
import com.raldaro.toad.ui.wizards.export.script.ExportScriptWizardDialog;
import com.raldaro.toad.ui.wizards.export.script.ExportScriptWizardObject;
import com.raldaro.toad.ui.wizards.export.script.ExportScriptWizardSettingsProvider;
import com.raldaro.toad.ui.wizards.export.script.IExportScriptWizardDataProvider;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class ExportScriptHandler {

    @Inject
    private UISynchronize synchronize;

    @Inject
    private IEclipseContext context;

    /**
     * The object list is computed again from the selection passed to this call rather than reused
     * from canExecute, and it is bound to the options page class through the settings provider.
     */
    @Execute
    private final void execute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell,
            @Named("OE_SELECTION") IStructuredSelection selection, FeatureSupport featureSupport) {
        IExportScriptWizardDataProvider dataProvider = new ExportScriptWizardSettingsProvider(ExportScriptOptionsPage.class,
                getObjects(selection, featureSupport));
        new ExportScriptsJob(dataProvider, shell).schedule();
    }

    @CanExecute
    private boolean canExecute(@Named("OE_SELECTION") IStructuredSelection selection, FeatureSupport featureSupport) {
        return !getObjects(selection, featureSupport).isEmpty();
    }

    /**
     * The filter order matters: idboFilterPredicate must run before castToIdbo, because the cast
     * throws ClassCastException for anything that is not an IModelNode. An empty selection yields
     * an empty list, which disables the command.
     */
    private List<IDbo> getObjects(IStructuredSelection selection, FeatureSupport featureSupport) {
        List<?> dbos = selection.toList();
        return dbos.stream()
                .filter(this::idboFilterPredicate)
                .map(this::castToIdbo)
                .filter(featureSupport::ensureNotLimited)
                .filter(this::canExport)
                .collect(Collectors.toList());
    }

    /**
     * Only safe on objects already accepted by idboFilterPredicate.
     */
    private IDbo castToIdbo(Object object) {
        return ((IModelNode) object).getModel();
    }

    /**
     * Keeps only model nodes that report themselves as item nodes; any other element, including
     * null (instanceof is false for null), is dropped.
     */
    private boolean idboFilterPredicate(Object object) {
        if (object instanceof IModelNode) {
            IModelNode modelNode = (IModelNode) object;
            return modelNode.isItemNode();
        }
        return false;
    }

    /**
     * The resolver is created for EXPORT_SCRIPT by the object's own database-system factory. The
     * object visits it through accept, and only afterwards can supports() give the answer, so the
     * two calls must stay in this order.
     */
    private boolean canExport(IDbo dbo) {
        IDboCommandSupportResolver resolver = DatabaseSystemUIFactories
                .getFactory(dbo)
                .createDboCommandSupportResolver(UICommand.EXPORT_SCRIPT);

        dbo.accept(resolver);
        return resolver.supports();
    }

    /**
     * Prepares the wizard off the UI thread using the data provider and shell captured when the
     * job is built.
     */
    private final class ExportScriptsJob extends Job {

        private final IExportScriptWizardDataProvider dataProvider;
        private final Shell shell;

        private ExportScriptsJob(IExportScriptWizardDataProvider dataProvider, Shell shell) {
            super("Preparing scripts...");
            this.dataProvider = dataProvider;
            this.shell = shell;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            ExportScriptWizardObject wObject = new ExportScriptWizardObject(dataProvider);

            // The task has an unknown amount of work, so progress is shown as indeterminate.
            // Cancellation is checked only once, before the wizard is built.
            monitor.beginTask("", IProgressMonitor.UNKNOWN);

            if (!monitor.isCanceled()) {

                ExportScriptWizard wizard = new ExportScriptWizard(wObject);
                // The wizard and dialog are created and injected on the job's thread. Only open()
                // is posted to the UI thread through asyncExec, so the job returns OK without
                // waiting for the dialog to close.
                ContextInjectionFactory.inject(wizard, context);
                ExportScriptWizardDialog dialog = new ExportScriptWizardDialog(shell, wizard);
                ContextInjectionFactory.inject(dialog, context);
                synchronize.asyncExec(dialog::open);
            }
            return Status.OK_STATUS;
        }
    }
}
