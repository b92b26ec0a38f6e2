/*
 * Wraps a ModelNode for a checkbox tree. Tree calls pass straight to the wrapped node, while this
 * class keeps its own selection flag and a separate parent and child list that callers fill to
 * mirror the displayed tree. Check and gray states are derived from those tree children, and
 * getPath builds the names from the root down to this node.
 */
package com.raldaro.toad.ui.objectexplorer.modelNodes;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class SelectableModelNodeDelegate implements IModelNode {

    private final ModelNode node;
    /**
     * Parent in this selection tree, kept apart from the wrapped node's parent that getParent
     * returns.
     */
    private SelectableModelNodeDelegate parent;
    /**
     * Filled by callers, not by getChildren; getTreeChildren hands out this live list.
     */
    private final List<SelectableModelNodeDelegate> treeChildren;
    private boolean selected;

    public SelectableModelNodeDelegate(ModelNode node, SelectableModelNodeDelegate parent) {
        super();
        this.treeChildren = new ArrayList<>();
        this.selected = false;
        this.node = node;
        this.parent = parent;
    }

    public SelectableModelNodeDelegate getTreeParent() {
        return parent;
    }

    public void setTreeParent(SelectableModelNodeDelegate parent) {
        this.parent = parent;
    }

    public List<SelectableModelNodeDelegate> getTreeChildren() {
        return treeChildren;
    }

    @Override
    public void addChild(IModelNode child) {
        this.node.addChild(child);
    }

    @Override
    public void addLoadingNode() {
        this.node.addLoadingNode();
    }

    @Override
    public IFolderStructure getFolderStructure() {
        return node.getFolderStructure();
    }

    @Override
    public IDbo getModel() {
        return this.node.getModel();
    }

    @Override
    public StyledString getStyledText() {
        return this.node.getStyledText();
    }

    @Override
    public Image getImage() {
        return this.node.getImage();
    }

    @Override
    public boolean hasChildren() {
        return this.node.hasChildren();
    }

    @Override
    public boolean isItemNode() {
        return this.node.isItemNode();
    }

    @Override
    public String getCountString() {
        return this.node.getCountString();
    }

    @Override
    public IModelNode getParent() {
        return this.node.getParent();
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * An item node uses its own flag; a folder counts as checked when any tree descendant is
     * checked, searched recursively.
     */
    public boolean isChecked() {
        if (isItemNode()) {
            return this.selected;
        }
        for (SelectableModelNodeDelegate child : getTreeChildren()) {
            if (child.isChecked()) {
                return true;
            }
        }
        return false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public List<IModelNode> getChildren() {
        return this.node.getChildren();
    }

    public IModelNode getWrapped() {
        return this.node;
    }

    /**
     * Gray means a mix: the loop returns true as soon as one checked and one unchecked child have
     * both been seen. Example: children checked then unchecked give true, while all checked or all
     * unchecked give false. Item nodes and nodes without tree children are never gray.
     */
    public boolean isGrayed() {
        if (getTreeChildren().isEmpty() || getWrapped().isItemNode()) {
            return false;
        }
        boolean dirty = false;
        boolean allSelected = true;
        for (SelectableModelNodeDelegate child : getTreeChildren()) {
            if (child.isChecked()) {
                dirty = true;
            } else {
                allSelected = false;
            }
            if (dirty != allSelected) {
                return true;
            }
        }
        return false;
    }

    public List<String> getPath() {
        // The root creates the list and each level appends its own name after its ancestors', so
        // the result runs from the root to this node. Item nodes use the object's display name and
        // folders their structure name.
        List<String> path = getTreeParent() == null ? new ArrayList<String>() : getTreeParent().getPath();

        String name = isItemNode() ? DboNameFactory.createDisplayName(getModel()) : getFolderStructure().getName();
        path.add(name);

        return path;
    }

    @Override
    public String toString() {
        return new StringBuilder("SelectableModelNodeDelegate [node=").append(this.node).append(", selected=").append(this.selected).append("]").toString();
    }

    public boolean isLoaded() {
        return node.isLoaded();
    }

}
