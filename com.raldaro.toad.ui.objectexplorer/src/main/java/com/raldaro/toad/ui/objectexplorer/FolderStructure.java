/*
 * Node of the folder tree that the registry builds from extension elements. add links a child both
 * ways by setting its parent and then appending it, and getChildren exposes the list read-only.
 * Each node also carries flags for drag and drop, on-demand loading and root-level placement. It
 * accepts a visitor as a plain folder structure, and subclasses refine that.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.ui.objectexplorer.visitor.IFolderStructureVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderStructure implements IFolderStructure {

    private final String name;
    /**
     * Kept in insertion order; add does not check for duplicates, so a folder added twice appears
     * twice.
     */
    private final List<IFolderStructure> children = new ArrayList<>();
    private IFolderStructure parent = null;
    protected boolean supportsDND = false;

    private boolean loadAlwaysOnDemand = false;

    private boolean isRootElement = false;

    FolderStructure(String folderName) {
        this.name = folderName;
    }

    public void add(FolderStructure folder) {
        folder.setParent(this);

        children.add(folder);
    }

    @Override
    public List<IFolderStructure> getChildren() {
        // A read-only view, not a copy: children added later show up in lists already returned.
        return Collections.unmodifiableList(children);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IFolderStructure getParent() {
        return parent;
    }

    public void setParent(FolderStructure parent) {
        this.parent = parent;
    }

    public void setSupportDND(boolean inDnD) {
        this.supportsDND = inDnD;
    }

    public void setLoadAlwaysOnDemand(boolean loadAlwaysOnDemand) {
        this.loadAlwaysOnDemand = loadAlwaysOnDemand;
    }

    @Override
    public boolean getLoadAlwaysOnDemand() {
        return loadAlwaysOnDemand;
    }

    /**
     * Always false at this level; ItemFolderStructure and ProviderFolderStructure override it to
     * return the flag set through setSupportDND.
     */
    @Override
    public boolean supportsDND() {
        return false;
    }

    @Override
    public void accept(IFolderStructureVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public boolean isRootElement() {
        return isRootElement;
    }

    public void setRootElement(boolean isRoot) {
        isRootElement = isRoot;
    }
}
