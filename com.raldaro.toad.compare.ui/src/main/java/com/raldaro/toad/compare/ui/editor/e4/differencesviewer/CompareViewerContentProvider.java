/*
 * Supplies the compare tree's structure, which changes with the grouping mode stored in the
 * Eclipse context under SELECTED_GROUPING_INDEX. Modes 0 and 2 list object differences at the top:
 * mode 0 nests each object's own group nodes, and mode 2 nests its differences directly. Modes 1
 * and 3 start from three shared group nodes (different, only in source, only in target), which are
 * rebuilt from the editor input whenever their children are requested. Mode 4 lists every
 * difference flat. getParent mirrors these paths, and hasChildren asks the viewer for filtered
 * children so expand arrows match what the filters leave visible.
 */
package com.raldaro.toad.compare.ui.editor.e4.differencesviewer;

import com.raldaro.toad.compare.ui.difference.Difference;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.ObjectSubDifference;
import com.raldaro.toad.compare.ui.editor.GroupNode;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public final class CompareViewerContentProvider implements ITreeContentProvider {

    final private IEclipseContext context;
    GroupNode.DifferentGroupNode diffGroupNode;
    GroupNode.OnlyInSourceGroupNode onlyInSourceGroupNode;
    GroupNode.OnlyInTargetGroupNode onlyInTargetGroupNode;
    /**
     * The three shared nodes are created once and compared by identity in getChildren,
     * getSubdifference and getParent; replacing one would break those checks.
     */
    GroupNode[] groupNodes;

    public CompareViewerContentProvider(IEclipseContext context) {
        this.context = context;
        this.diffGroupNode = new GroupNode.DifferentGroupNode();
        this.onlyInSourceGroupNode = new GroupNode.OnlyInSourceGroupNode();
        this.onlyInTargetGroupNode = new GroupNode.OnlyInTargetGroupNode();

        this.groupNodes = new GroupNode[]{diffGroupNode, onlyInSourceGroupNode, onlyInTargetGroupNode};
    }


    public void dispose() {}

    private int getGroupingIndex() {
        return Optional.ofNullable(context.get("SELECTED_GROUPING_INDEX")).map(Integer.class::cast).orElse(0);
    }

    private SchemaCompareEditorInput getEditorInput() { 
        return context.get(SchemaCompareEditorInput.class);
    }
    
    private CompareTreeViewer getTreeViewer() {
        return context.get(CompareTreeViewer.class);
    }
    
    @Override
    public Object[] getElements(final Object inputElement) {
        if (inputElement instanceof SchemaCompareEditorInput) {
            final SchemaCompareEditorInput input = (SchemaCompareEditorInput)inputElement;

            final Collection<IObjectDifference> differences = input.getDifferences();
            switch (getGroupingIndex()) {
                case 0:
                case 2:
                    return CollectionUtil.collectionToArray(differences, IObjectDifference.class);
                case 1:
                case 3:
                    return this.groupNodes;
                case 4:
                    // Mode 4 appends every object difference's differences in turn, in the order
                    // the input returns its objects.
                    final List<IDifference> allDifferences = new ArrayList<>();
                    for (final IObjectDifference diff : differences) {
                        allDifferences.addAll(diff.getAllDifferences());
                    }
                    return CollectionUtil.collectionToArray(allDifferences, IDifference.class);
            }
        }
        return (Object[])inputElement;
    }
    
    @Override
    public Object[] getChildren(Object parentElement) {
        // Sub-differences have children only in mode 1; in other modes this falls through to the
        // empty array at the end.
        if (parentElement instanceof ObjectSubDifference) {
            switch (getGroupingIndex()) {
                case 1:
                    return CollectionUtil.collectionToArray(((ObjectSubDifference)parentElement).getDifferences(), IDifference.class);
            }
        } else if (parentElement instanceof IObjectDifference){
                switch (getGroupingIndex()) {
                    case 0:
                        return ((IObjectDifference)parentElement).getGroupNodes();
                    case 2:
                        return CollectionUtil.collectionToArray(((IObjectDifference) parentElement).getAllDifferences(), IDifference.class);
                    case 4:
                        return this.getElements(this.getParent(parentElement));
                }
        } else if (parentElement instanceof GroupNode) {
            // In modes 1 and 3 the node is cleared and refilled on every call, so its children
            // follow the current editor input, such as a difference just moved to in-both. In
            // other modes its stored children are returned unchanged.
            final GroupNode groupNode = ((GroupNode)parentElement);
            switch (getGroupingIndex()) {
                case 1:
                    groupNode.clearChildren();
                    for (final IObjectDifference od : getEditorInput().getDifferences()) {
                        // Mode 1: one sub-difference per object difference, of the kind matching
                        // this node.
                        groupNode.addChild(getSubdifference(od, parentElement));
                    }
                    break;
                case 3:
                    groupNode.clearChildren();
                    // Mode 3: every object's differences of the matching kind, added directly
                    // without the sub-difference level.
                    if (parentElement == diffGroupNode) {
                        for (final IObjectDifference o : getEditorInput().getDifferences()) {
                            groupNode.addChildren(o.getDifferentDifferences());
                        }
                    } else if (parentElement == onlyInSourceGroupNode) {
                        for (final IObjectDifference o : getEditorInput().getDifferences()) {
                            groupNode.addChildren(o.getOnlyInSourceDifferences());                             
                        }
                    } else if (parentElement == onlyInTargetGroupNode) {
                        for (final IObjectDifference o : getEditorInput().getDifferences()) {
                            groupNode.addChildren(o.getOnlyInTargetDifferences());
                        }
                    }
                    break;
            }
            return CollectionUtil.collectionToArray(groupNode.getChildren(), ITreeItem.class);
        }
        return new ITreeItem[0];
    }

    /**
     * Chooses by node identity; any node other than the two only-in nodes yields the different
     * sub-difference.
     */
    private ObjectSubDifference getSubdifference(IObjectDifference od, Object parentElement) {
        if (parentElement == onlyInSourceGroupNode) {
            return od.getOnlyInSourceSubdifference();
        } else if (parentElement == onlyInTargetGroupNode) {
            return od.getOnlyInTargetSubdifference();
        } else {
            return od.getDifferentSubdifference(); 
        }
    }

    @Override
    public ITreeItem getParent(final Object element) {
        if (element instanceof SchemaCompareEditorInput) {
            return null;
        }
        if (element instanceof IObjectDifference) {
            return null;
        }
        if (element instanceof ObjectSubDifference) {
            // Sub-differences hang under the shared node of the same type, as in mode 1.
            switch (((ObjectSubDifference)element).getType()) {
                case inTarget:
                    return this.onlyInTargetGroupNode;
                case inSource:
                    return this.onlyInSourceGroupNode;
                case inBoth:
                    return this.diffGroupNode;
            }
            return null;
        }
        if (element instanceof GroupNode) {
            // Shared nodes are roots in modes 1 and 3; per-object group nodes in other modes
            // report their own tree parent.
            if (getGroupingIndex() == 1 || getGroupingIndex() == 3) {
                return null;   
            }
            return ((GroupNode)element).getTreeParent();
        }
        if (element instanceof IDifference) {
            // Each difference's tree parent is its object difference; which node is returned as
            // parent depends on the mode.
            final IObjectDifference objectDifference = (IObjectDifference)((ITreeItem)element).getTreeParent();
            switch (getGroupingIndex()) {
                case 0:                     
                    // Mode 0 indexes the object's group nodes: 0 for in-both, 1 for only in
                    // source, 2 for only in target.
                    switch (((IDifference)element).getDifferenceType()) {
                        case inTarget:
                            return objectDifference.getGroupNodes()[2];
                        case inSource:
                            return objectDifference.getGroupNodes()[1];
                        case inBoth:
                            return objectDifference.getGroupNodes()[0];
                    }
                    return null;
                case 1:
                    switch (((IDifference)element).getDifferenceType()) {
                    case inTarget:
                        return objectDifference.getOnlyInTargetSubdifference();
                    case inSource:
                        return objectDifference.getOnlyInSourceSubdifference();
                    case inBoth:
                        return objectDifference.getDifferentSubdifference();
                    }
                    return null;
                case 2:
                    return ((IDifference)element).getTreeParent();
                case 3:
                    switch (((IDifference)element).getDifferenceType()) {
                    case inTarget:
                        return this.onlyInTargetGroupNode;
                    case inSource:
                        return this.onlyInSourceGroupNode;
                    case inBoth:
                        return this.diffGroupNode;
                    }
                    return null;
                case 4:
                    // In the flat mode 4, differences sit directly under the editor input.
                    return getEditorInput();
            }
        }
        return null;
    }


    @Override
    public boolean hasChildren(final Object element) {        
        if (element instanceof SchemaCompareEditorInput) {
            return true;
        } else if (element instanceof Difference) {
            return false;
        } else if (element instanceof IObjectDifference) {
            // Children pass through the viewer's filters, so an object whose differences are all
            // filtered out shows no expand arrow.
            Object[] children = this.getTreeViewer().getFilteredChildren(element);
            if (children.length == 0) {
                return false;
            }
            // The first child decides the kind: differences (mode 2) mean children exist, while
            // group nodes (mode 0) count only when one has filtered children itself. For example,
            // three group nodes with two empty and one holding a difference still give true.
            if (children[0] instanceof IDifference) { 
                return true; 
            } else {
                for(Object groupNode : children) {
                    if (hasChildren(groupNode)) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            if (this.getTreeViewer().getFilteredChildren(element).length != 0)  {
                return true;
            }
            return false;
        }
    }

    @Override
    public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
    }
}
