/*
 * Compares two saved schema snapshots with each other. The enablement check allows the command
 * only when exactly two snapshots of the same database system are selected. Execution re-reads the
 * selection, treats the first element as source and the second as target, and schedules a
 * background job. The job deserializes both snapshot files, builds snapshot loaders and a compare
 * editor input kept out of compare history, and opens it through the injected provider. It reports
 * read errors on the UI thread and license errors on the event broker.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.compare.load.SnapshotModelLoader;
import com.raldaro.toad.compare.ui.editor.IOpenModelStrategy;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.views.PartConstant;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class CompareSnapshotsDelegate {
    
    /**
     * Opens the compare editor from the job thread.
     */
    private final SchemaCompareProvider provider;
    /**
     * Posts error messages from the job back to the UI thread.
     */
    private final UISynchronize uiSync;
    
    @Inject
    public CompareSnapshotsDelegate(SchemaCompareProvider provider, UISynchronize uiSync) {
        this.provider = provider;
        this.uiSync = uiSync;
    }
    
    /**
     * Executes the compare snapshot action.
     * 
     * @param selectionService
     */
    @Execute
    private final void execute(ESelectionService selectionService) {

        Object object = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        // A null or non-structured selection does nothing.
        if (!(object instanceof IStructuredSelection)) {
            return;
        }
        
        // The iterator walk enforces exactly two elements: with zero or one it returns before a
        // second read, and a third element makes it return without comparing. Selection order
        // decides direction, with the first element as source and the second as target.
        Iterator<?> iterator = ((IStructuredSelection)object).iterator();
        if(!iterator.hasNext()) {
            return;
        }
        SnapshotPersistableData srcData = (SnapshotPersistableData)iterator.next();
        if(!iterator.hasNext()) {
            return;
        }
        SnapshotPersistableData trgData = (SnapshotPersistableData)iterator.next();
        if (iterator.hasNext()) {
            return;
        }
        
        // The job holds both snapshots, so later selection changes do not affect the comparison.
        Job job = new CompareJob(srcData, trgData);
        job.schedule();
    }  
    
    /**
     * Background job that loads both snapshot models and opens the compare editor, using the
     * enclosing delegate's provider and uiSync.
     */
    private class CompareJob extends Job {
        
        private final SnapshotPersistableData srcData;
        private final SnapshotPersistableData trgData;
        
        public CompareJob(SnapshotPersistableData srcData, SnapshotPersistableData trgData) {
            super("Generating Script...");
            this.srcData = srcData;
            this.trgData = trgData;
        }
        
        @Override protected IStatus run(IProgressMonitor monitor) {
            try {
                //source
                IContainer srcModel = getModel(srcData);
                // Each side's loader reads the same file its model was deserialized from, with
                // that snapshot's own database system.
                SnapshotModelLoader srcLoader = new SnapshotModelLoader(new File(srcData.getFilePath()), srcData.getContainer().getConnection().getDatabaseSystem());
                
                //target
                IContainer trgModel = getModel(trgData);
                SnapshotModelLoader trgLoader = new SnapshotModelLoader(new File(trgData.getFilePath()), trgData.getContainer().getConnection().getDatabaseSystem());
                
                //input
                SchemaCompareEditorInput.Builder input = new SchemaCompareEditorInput.Builder(srcModel, trgModel, srcLoader, trgLoader);
                input.srcModelName(srcData.getName());
                input.srcImage(ImageAdapter.DATABASE_SNAPSHOT_SOURCE.getName());
                // Both sides are files, so each gets IOpenModelStrategy.DUMMY, and no deploy
                // strategy is set for the target.
                input.srcOpenModelStrategy(IOpenModelStrategy.DUMMY);
                input.tgtModelName(trgData.getName());
                input.tgtImage(ImageAdapter.DATABASE_SNAPSHOT_TARGET.getName());
                input.tgtOpenModelStrategy(IOpenModelStrategy.DUMMY);
                input.includeInCompareHistory(false); // Disable adding to compare history
                
                runCompare(input.build());
                
            } catch (IOException e) {
                // A failure on either side stops the job before the editor opens; the message is
                // shown asynchronously on the UI thread and the job ends with CANCEL_STATUS.
                uiSync.asyncExec(new UserErrorMessageHandlerRunnable(e));
                return Status.CANCEL_STATUS;
            } catch (ConversionException e) {
                uiSync.asyncExec(new UserErrorMessageHandlerRunnable(e));
                return Status.CANCEL_STATUS;
            }
            
            return Status.OK_STATUS;
        }
        
        private void runCompare(SchemaCompareEditorInput input) {
            // A missing license feature is sent to the event broker instead of propagating, so run
            // still returns OK_STATUS.
            try {
                provider.openEditorAndCompare(input);
            } catch (FeatureNotAvailableException e) {
                EventBroker.getInstance().send(e);
            }
        }
        
        /**
         * Reads the snapshot JSON for the snapshot's database system and binds the model to the
         * connector of the connection the snapshot belongs to, so a model loaded from a file still
         * carries a connector.
         */
        private IContainer getModel(SnapshotPersistableData snapshot) throws IOException, ConversionException {
            DatabaseSystem databaseSystem = snapshot.getContainer().getConnection().getDatabaseSystem();
            IContainer container = JsonSerializer.getInstance().getModelFromJson(new File(snapshot.getFilePath()), databaseSystem);
           container.getDbModel().setConnector(snapshot.getContainer().getConnection().getConnector());
           return container;
        }        
    }
    
    /**
     * Is switched on when selection is changed
     * 
     * @param selectionService
     * @return whether the command is enabled
     */
    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        Object selection = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        // The size is checked first, so isSamePlatform only sees two-element selections here.
        if (selection instanceof StructuredSelection && ((StructuredSelection)selection).size() == 2) {
            // enable the command if the selection size is 2 and selected snapshots are of the same database system
            return isSamePlatform(selection);
        }
        return false;
    }
    
    private boolean isSamePlatform(Object selection) {
        if (!(selection instanceof StructuredSelection)) {
            return false;
        }
        // The first element sets the reference database system; if it is not snapshot data, the
        // answer is false.
        Object firstElement = ((StructuredSelection)selection).getFirstElement();
        if (!(firstElement instanceof SnapshotPersistableData)) {
            return false;
        }
        DatabaseSystem firstSystem = ((SnapshotPersistableData)firstElement).getContainer().getConnection().getDatabaseSystem(); 
        // Every element, the first included, must be snapshot data with the identical
        // DatabaseSystem reference. For example, two snapshots from the same system pass, while a
        // snapshot beside a connection node fails.
        return ((StructuredSelection)selection).toList().stream()
                                                       .allMatch(e -> {
                                                           if (!(e instanceof SnapshotPersistableData)) {
                                                               return false;
                                                           }
                                                           if (firstSystem == ((SnapshotPersistableData)e).getContainer().getConnection().getDatabaseSystem()) {
                                                               return true;
                                                           }                                                               
                                                           return false;
                                                       });
    }
}
