/*
 * Undoes manual mappings in the compare tree. execute passes each selected difference whose source
 * model is a key in its parent's mapped objects to removeDifference, which clears the difference's
 * items and removes the mapping. An inBoth pair is then split back into a source-only and a
 * target-only difference copied from the original. After the split, the tree selection moves to
 * the next expanded node and a DIFFERENCES_UNMAPPED event is posted with the editor part.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.compare.ui.difference.CompareDirection;
import com.raldaro.toad.compare.ui.difference.Difference;
import com.raldaro.toad.compare.ui.difference.DifferenceItem;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.actions.CompareEditorActionsObserver;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.editor.e4.events.DifferencesUnmapped;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;

public class RemoveMappingHandler extends AbstractCompareEditorHandler {

    private final IEventBroker broker;

    // The part registers itself in the context after its handlers are made, so it is injected
    // when it arrives rather than in the constructor.
    @Inject
    @Optional
    private CompareEditorPart editor;

    @Inject
    public RemoveMappingHandler(IEventBroker broker) {
        this.broker = broker;
    }

    @Execute
    public void execute(CompareTreeViewer treeViewer, CompareEditorActionsObserver observer, SchemaCompareEditorInput input, FeatureSupport featureSupport) {
        if (!checkLicense(featureSupport, input)) {
            return;
        }
        IStructuredSelection selection = treeViewer.getStructuredSelection();
        for (Object item : selection.toArray()) {
            // Only items whose source model is mapped are handled. The parent is cast to
            // IObjectDifference, so each difference is expected to sit directly under an
            // object-type node.
            if (item instanceof IDifference && ((IObjectDifference) ((IDifference) item).getTreeParent()).getMappedObjects().containsKey(((IDifference) item).getSourceModel())) {
                removeDifference((IDifference) item, treeViewer);
            }
        }
        observer.actionExecuted(CompareEditorActionsObserver.EObservedAction.REMOVE_FROM_MAPPING);
    }

    public void removeDifference(IDifference diff, CompareTreeViewer treeViewer) {
        final IObjectDifference oDiff = (IObjectDifference) diff.getTreeParent();
        // Items are cleared and the mapping removed before the type check, so differences other
        // than inBoth are only unmapped and keep their place in the tree.
        diff.clearDifferences();
        oDiff.removeMappedObject(diff);
        if (diff.getDifferenceType() == ModelDifferenceType.inBoth) {
            handleRemoveBoth(diff, oDiff, treeViewer);
        }
    }

    // Splits an unmapped "in both" difference into separate source-only and target-only differences
    private void handleRemoveBoth(IDifference diff, IObjectDifference oDiff, CompareTreeViewer treeViewer) {
        // The original is removed first, so the parent ends up holding only the two new halves.
        oDiff.removeDifference(diff);
        oDiff.addDifference(createDiff(diff, oDiff, ModelDifferenceType.inSource));
        oDiff.addDifference(createDiff(diff, oDiff, ModelDifferenceType.inTarget));
        List<Object> nodes = treeViewer.getExpandedTreeNodes();
        // Selects the node after the first selected one in the expanded-node list. Example: with
        // nodes [a,b,c] and b selected, index 1 becomes 2 and c is selected; with c selected the
        // selection is cleared. If the selection is not found, -1 becomes 0 and the first node is
        // chosen when any exist.
        int index = nodes.indexOf(((StructuredSelection) treeViewer.getSelection()).getFirstElement());
        treeViewer.setSelection(nodes.size() > ++index ? new StructuredSelection(nodes.get(index)) : new TreeSelection());
        treeViewer.refresh();
        // Posted asynchronously after the refresh, carrying the injected editor part, which is
        // null if the part has not been set in the context.
        broker.post("DIFFERENCES_UNMAPPED", new DifferencesUnmapped(editor));
    }

    private Difference createDiff(IDifference diff, IObjectDifference oDiff, ModelDifferenceType diffType) {
        // Keeps only the requested side's model, so the inSource copy has a null target and the
        // inTarget copy a null source.
        IContainedObject sourceModel = (diffType == ModelDifferenceType.inSource) ? diff.getSourceModel() : null;
        IContainedObject targetModel = (diffType == ModelDifferenceType.inTarget) ? diff.getTargetModel() : null;
        Difference newDiff = copyDiff(diff, oDiff);
        newDiff.setSourceModel(sourceModel);
        newDiff.setTargetModel(targetModel);
        newDiff.setDifferenceType(diffType);
        // Each half compares toward the right and gets a single EXTRA_OBJECT item built from its
        // one remaining model, resolved left to right.
        newDiff.setCompareDirection(CompareDirection.TO_RIGHT);
        ModelDifferenceItem modelDifferenceItem = new ModelDifferenceItem(sourceModel, targetModel, diff, DifferenceType.EXTRA_OBJECT);
        DifferenceItem di = new DifferenceItem(modelDifferenceItem, diff);
        di.resolve(IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT);
        newDiff.addDifference(di);
        return newDiff;
    }

    private Difference copyDiff(IDifference diff, IObjectDifference oDiff) {
        // The copy wraps the original in a new ModelDifference under the same parent and keeps its
        // flagged and excluded state, so the user's marks survive the split.
        Difference newDiff = new Difference(new ModelDifference(diff), oDiff);
        newDiff.setFlagged(diff.isFlagged());
        newDiff.setExcluded(diff.isExcluded());
        return newDiff;
    }
}
