/*
 * Compares a saved schema snapshot against the database behind the active connection. The
 * enablement check retitles the command from the selected node's snapshot connection. It enables
 * the command only for one snapshot whose database system matches a logged-on active connection
 * that has a current container. Execution rechecks the selection and the snapshots feature
 * license, then schedules a background job. That job reads the snapshot JSON as source, creates an
 * empty target container on the active connection's platform, builds the compare editor input and
 * opens it through the injected provider, reporting failures on the UI thread or the event broker.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.SnapshotModelLoader;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.editor.DatabaseDeployToTargetStrategy;
import com.raldaro.toad.compare.ui.editor.IOpenModelStrategy;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.view.SnapshotPersistabeConnection;
import com.raldaro.toad.compare.ui.view.SnapshotPersistabeContainer;
import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.DigestUtils;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.MUILabel;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;

public class CompareSnapshotWithActiveDbDelegate {

    /**
     * Carries error messages from the job's worker thread back to the UI thread.
     */
    private final UISynchronize uiSynchronize;
    /**
     * Opens the compare editor once the job has built the input.
     */
    private final SchemaCompareProvider provider;
    
    @Inject
    public CompareSnapshotWithActiveDbDelegate(UISynchronize uiSynchronize, SchemaCompareProvider provider) {
        this.uiSynchronize = uiSynchronize;
        this.provider = provider;
    }

    /**
     * Executes the snapshot comparison with database action.
     * 
     * @param selectionService
     * @param cn
     * @param featureSupport
     */
    @Execute
    private final void execute(ESelectionService selectionService,
            @Named("edge.ActiveConnection") IConnector cn,
            FeatureSupport featureSupport) {
        Object object = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        // Anything but a structured selection, including null, leaves the command a no-op.
        if (object instanceof IStructuredSelection == false) {
            return;
        }
        // Only the first selected element is used, and the cast assumes the snapshot part selects
        // SnapshotPersistableData.
        SnapshotPersistableData snapshotData = (SnapshotPersistableData)((IStructuredSelection)object).getFirstElement();
        if (snapshotData == null) {
            return;
        }
        // The license check is keyed by the database system the snapshot was taken from, not by
        // the active connection's system.
        if (!featureSupport.ensureFeatureAvailable(new FeatureContext(Feature.SNAPSHOTS, snapshotData.getContainer().getConnection().getDatabaseSystem()))) {
            return;
        }
        // Loading and comparing run off the UI thread, and the job captures the snapshot and
        // connector so later selection changes do not affect it.
        Job job = new CompareJob(snapshotData, cn);
        job.schedule();
    }    
    
    /**
     * Background job that builds the snapshot-versus-database compare input, using the enclosing
     * delegate's provider and uiSynchronize.
     */
    private class CompareJob extends Job {
        
        private final SnapshotPersistableData srcData;
        private final IConnector cn;
        
        public CompareJob(SnapshotPersistableData srcData, IConnector cn) {
            super("Generating Script...");
            this.srcData = srcData;
            this.cn = cn;
        }
        
        @Override protected IStatus run(IProgressMonitor monitor) {
            try {
                // The source model is deserialized from the snapshot file, and its loader is built
                // over the same file path and the snapshot's database system.
                IContainer srcModel = getModel(srcData);
                SnapshotModelLoader srcLoader = new SnapshotModelLoader(new File(srcData.getFilePath()), srcData.getContainer().getConnection().getDatabaseSystem());
                
                //target
                Version sVersion = cn.getVersion();
                // The platform is chosen by both the database system and the server version of the
                // active connector.
                DatabaseSystem system = cn.getPlatform().getDatabaseSystem();
                IPlatform platform = PlatformProvider.getInstance().getPlatform(system, sVersion);
                IDbModel model = platform.createDbModel(cn);
                // The target container starts empty from the platform's model and is named after
                // the connector's current container; when there is no current container, the name
                // is taken from IDboContainer.EMPTY.
                IContainer trgModel = model.newContainer(DboNameFactory.createDisplayName((IDbo)ActiveContainerService.getInstance().getCurrentContainer(cn).orElse(IDboContainer.EMPTY)));
                DatabaseModelLoader trgLoader = new DatabaseModelLoader(LoaderProviderFactory.getInstance().createLoaderProvider(platform));
                
                //input
                SchemaCompareEditorInput.Builder input = new SchemaCompareEditorInput.Builder(srcModel, trgModel, srcLoader, trgLoader);
                input.srcModelName(srcData.getName());
                input.srcImage(ImageAdapter.DATABASE_SNAPSHOT_SOURCE.getName());
                
                // The target image comes from the compare UI registered for this platform.
                ICompareUI ui = CompareUiRegistry.getInstance().getCompareUI(platform);
                input.tgtImage(ui.getImageHelper().getImageForContainer(true).getName());
                
                // The source is a file snapshot, so it gets IOpenModelStrategy.DUMMY, while the
                // target side gets a database deploy strategy.
                input.srcOpenModelStrategy(IOpenModelStrategy.DUMMY);
                input.tgtDeployStrategy(new DatabaseDeployToTargetStrategy());

                input.includeInCompareHistory(false); // Disable adding to compare history
                // The id is the SHA-1 of the creation date followed by the file path. Reopening
                // the same snapshot therefore yields the same id, while a snapshot re-created at
                // that path with a new date yields another.
                SchemaCompareEditorInput.ICompareInputContext compareContext = new SchemaCompareEditorInput.ICompareInputContext() {
                        
                    @Override public String getName() {
                        return "Snapshot";
                    }
                    
                    @Override public String getId() {
                        return DigestUtils.hashSHA1(new StringBuilder().append(srcData.getCreationDate()).append(srcData.getFilePath()).toString());
                    }
                };
                input.compareInputContext(compareContext);
                
                runCompare(input.build());
                
            } catch (IOException | ConversionException e) {
                // Read or conversion failures are shown to the user asynchronously on the UI
                // thread and end the job with CANCEL_STATUS.
                uiSynchronize.asyncExec(new UserErrorMessageHandlerRunnable(e));
                return Status.CANCEL_STATUS;
            }
            
            return Status.OK_STATUS;
        }
        
        private void runCompare(SchemaCompareEditorInput input) {
            // A missing license feature is published on the event broker instead of leaving the
            // job, so run still returns OK_STATUS.
            try {
                provider.openEditorAndCompare(input);
            } catch (FeatureNotAvailableException e) {
                EventBroker.getInstance().send(e);
            }
        }
        
        /**
         * Deserializes the snapshot JSON for the snapshot's database system and binds the
         * resulting model to the connector of the connection the snapshot belongs to.
         */
        private IContainer getModel(SnapshotPersistableData snapshot) throws IOException, ConversionException {
            DatabaseSystem databaseSystem = snapshot.getContainer().getConnection().getDatabaseSystem();
            IContainer container = JsonSerializer.getInstance().getModelFromJson(new File(snapshot.getFilePath()), databaseSystem);
           container.getDbModel().setConnector(snapshot.getContainer().getConnection().getConnector());
           return container;
        }        
    }
    
    /**
     * Executes whenever selection change
     * 
     * @param label
     * @param selectionService
     * @param cn
     * @return whether the command is enabled
     */
    @CanExecute
    private boolean canExecute(MUILabel label,
                               ESelectionService selectionService,
                               @Named("edge.ActiveConnection")
                               IConnector cn) {
        Object selection = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        // Exactly one element must be selected; with none or several, the label is left as it is
        // and the command is disabled.
        if (selection instanceof StructuredSelection && ((StructuredSelection)selection).size() == 1) {
            Object object = ((StructuredSelection)selection).getFirstElement();
            // The label is refreshed before the type check, so it also follows connection and
            // container nodes, even though only snapshot data can enable the command.
            updateLabel(label, object);
            if (object instanceof SnapshotPersistableData) {
                SnapshotPersistableData data = (SnapshotPersistableData)object;
                // enable the command if the current selection is snapshot and selected connection is connected with a default schema & selected database system is the same as snapshot is created from
                if (cn != null && ConnectionConnectedWithDefaultSchema.create().test(cn)
                            && data.getContainer().getConnection().getDatabaseSystem() == cn.getPlatform().getDatabaseSystem()) {
                    return true;
                }
            }
            
        }

        return false;
    }
    
    private void updateLabel(MUILabel label, Object selection) {
        // Each branch walks the node up to its snapshot connection; a node of any other type
        // leaves the label unchanged.
        InstanceOfConditionResolver.of(selection, SnapshotPersistabeConnection.class).isInstanceOf(c -> updateLabel(label, c));
        InstanceOfConditionResolver.of(selection, SnapshotPersistabeContainer.class).isInstanceOf(c -> updateLabel(label, c.getConnection()));
        InstanceOfConditionResolver.of(selection, SnapshotPersistableData.class).isInstanceOf(c -> updateLabel(label, c.getContainer().getConnection()));
    }
    
    private void updateLabel(MUILabel element, SnapshotPersistabeConnection connection) {
        final IConnector cn = connection.getConnector();
        // If no compare UI is registered for the connector, the label stays untouched. Otherwise,
        // for a container label of Schema, the text becomes Compare with Default Schema of active
        // connection, used for both the label and the tooltip.
        Optional<ICompareUI> compareUI = CompareUiRegistry.getInstance().getCompareUI(cn);
        if (compareUI.isPresent()) {
            final String label = NLS.bind("Compare with Default {0} of active connection", compareUI.get().getContainerLabel());
            element.setLabel(label);    
            element.setTooltip(label);    
        }
    }
    
    
}
