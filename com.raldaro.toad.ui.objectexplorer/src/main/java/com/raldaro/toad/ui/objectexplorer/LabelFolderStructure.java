/*
 * Named folder whose image and display flags are fixed at construction, plus a visibility flag
 * that starts true and can be changed later. Its accept sends visitors that implement
 * ILabelFolderStructureVisitor to the label-specific visit overload and all other visitors to the
 * plain one. This lets a visitor recognise label folders without an instanceof check on the
 * folder.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.ui.objectexplorer.visitor.IFolderStructureVisitor;
import com.raldaro.toad.ui.objectexplorer.visitor.ILabelFolderStructureVisitor;

public class LabelFolderStructure extends FolderStructure implements ILabelFolderStructure {

    private final String imageName;
    private final boolean countable;
    private final boolean lazyLoading;
    private final boolean expandAfterConnect;
    private boolean visible = true;
    private final boolean filterable;

    LabelFolderStructure(String folderName, String iName, boolean countable, boolean filterable, boolean lazyLoading, boolean expand) {
        super(folderName);

        this.imageName = iName;
        this.countable = countable;
        this.filterable = filterable;
        this.lazyLoading = lazyLoading;
        this.expandAfterConnect = expand;
    }

    /**
     * Lowercased on every call, so "Table_Folder" becomes "table_folder"; the image name passed to
     * the constructor must not be null for this call to succeed.
     */
    public String getImageName() {
        return imageName.toLowerCase();
    }

    public boolean isCountable() {
        return countable;
    }

    @Override
    public boolean isFilterable() {
        return filterable;
    }

    @Override
    public boolean isExpandAfterConnect() {
        return expandAfterConnect;
    }

    public boolean isLazyLoading() { return lazyLoading; }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void accept(IFolderStructureVisitor visitor) {
        if (visitor instanceof ILabelFolderStructureVisitor) {
            ((ILabelFolderStructureVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }

}
