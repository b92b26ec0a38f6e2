/*
 * Recompares only the selected part of the compare tree. execute replaces each group node with its
 * tree parent and sorts the selection into source models, target models and object-type
 * differences. It then schedules a RecompareJob and notifies the actions observer. In the
 * background, the job clears each container collection that holds a selected model, and both
 * sides' collections for each selected object type, then asks the compare manager to recompare
 * with false. canExecute applies the same group-node unwrapping to decide whether any selected
 * element qualifies.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.GroupNode;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.actions.CompareEditorActionsObserver;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class RecompareHandler extends AbstractCompareEditorHandler {

    /**
     * Background job holding the selection snapshot that execute builds on the UI thread; run
     * reads it together with the input's containers.
     */
    private class RecompareJob extends Job {

        private final List<IObject> tgtModels;

        private final List<IObject> srcModels;

        Set<IObjectDifference> objectDifferences;

        private final SchemaCompareEditorInput input;

        public RecompareJob(List<IObject> srcModels, List<IObject> tgtModels, Set<IObjectDifference> objectDifferences, SchemaCompareEditorInput input) {
            super("Recompare Job");
            this.srcModels = srcModels;
            this.tgtModels = tgtModels;
            this.objectDifferences = objectDifferences;
            this.input = input;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            IContainer sourceContainer = input.getSourceContainer();
            IContainer targetContainer = input.getTargetContainer();
            // Sets, so each container collection is cleared once even when several selected models
            // share a type.
            Set<DbModelCollection<?>> srcFilterNamesCollections = new HashSet<>();
            Set<DbModelCollection<?>> tgtFilterNamesCollections = new HashSet<>();
            collectCollections(srcModels, srcFilterNamesCollections, sourceContainer);
            collectCollections(tgtModels, tgtFilterNamesCollections, targetContainer);
            // All clearing is finished on the job thread before recompare is called.
            removeCollectionsFromReloadingByFilteredNames(objectDifferences, input);
            clearFilteredCollections(srcFilterNamesCollections, true, input);
            clearFilteredCollections(tgtFilterNamesCollections, false, input);
            input.getCompareManager().recompare(false);
            return Status.OK_STATUS;
        }

    }

    private void removeCollectionsFromReloadingByFilteredNames(Set<IObjectDifference> objectDifferences, SchemaCompareEditorInput input) {
        // For each selected object-type difference, the collection of that type is cleared in both
        // the source and the target container.
        for (IObjectDifference d : objectDifferences) {
            final DbModelCollection<? extends IObject> sourceCollection = input.getSourceContainer().getCollection(d.getType());
            final DbModelCollection<? extends IObject> targetCollection = input.getTargetContainer().getCollection(d.getType());
            sourceCollection.clear();
            targetCollection.clear();
        }
    }

    private void clearFilteredCollections(Set<DbModelCollection<?>> collections, boolean isSource, SchemaCompareEditorInput input) {
        // Clears every collection gathered for this side.
        for (DbModelCollection<?> c : collections) {
            c.clear();
        }
    }

    private void collectCollections(List<IObject> models, Set<DbModelCollection<?>> filterCollections, IContainer container) {
        // Maps each model to its container's collection for the model's db model type; a type
        // already seen adds nothing new.
        for (IObject m : models) {
            DbModelCollection<?> col = container.getCollection(m.getDbModelType());
            if (!filterCollections.contains(col)) {
                filterCollections.add(col);
            }
        }
    }

    @CanExecute
    public boolean canExecute(CompareTreeViewer treeViewer, SchemaCompareEditorInput input) {
        if (!new CompareProgressState(input).isCompareRunning() && input.getSourceConnector().isLoggedOn() && input.getTargetConnector().isLoggedOn()) {
            // The loop returns true at the first qualifying element, so one such element enables
            // the command even in a mixed selection.
            StructuredSelection sel = (StructuredSelection) treeViewer.getSelection();
            for (Iterator<?> it = sel.iterator(); it.hasNext();) {
                Object next = it.next();
                if (next instanceof GroupNode) {
                    // A group node stands for its tree parent, so a selected group is judged by
                    // the difference above it.
                    next = ((GroupNode) next).getTreeParent();
                }
                // An IDifference always qualifies; an IObjectDifference qualifies only when
                // compare is enabled for it, since && binds tighter than ||.
                if (next instanceof IDifference || next instanceof IObjectDifference && ((IObjectDifference) next).isCompareEnable()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Execute
    public void execute(CompareTreeViewer treeViewer, CompareEditorActionsObserver observer, SchemaCompareEditorInput input, FeatureSupport featureSupport) {
        if (!checkLicense(featureSupport, input)) {
            return;
        }
        IStructuredSelection sel = treeViewer.getStructuredSelection();
        Iterator<?> it = sel.iterator();
        List<IObject> srcModels = new ArrayList<>();
        List<IObject> tgtModels = new ArrayList<>();
        Set<IObjectDifference> objectDifferences = new HashSet<>();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof GroupNode) {
                next = ((GroupNode) next).getTreeParent();
            }
            // Each side's model is added only when present, so a source-only difference adds
            // nothing to tgtModels.
            if (next instanceof IDifference) {
                if (((IDifference) next).getSourceModel() != null) {
                    srcModels.add(((IDifference) next).getSourceModel());
                }
                if (((IDifference) next).getTargetModel() != null) {
                    tgtModels.add(((IDifference) next).getTargetModel());
                }
            } else if (next instanceof IObjectDifference) {
                objectDifferences.add((IObjectDifference) next);
            }
        }
        // The job is scheduled and the observer notified right away, without waiting for the job
        // to finish.
        RecompareJob job = new RecompareJob(srcModels, tgtModels, objectDifferences, input);
        job.schedule();
        observer.actionExecuted(CompareEditorActionsObserver.EObservedAction.RECOMPARE);
    }

}
