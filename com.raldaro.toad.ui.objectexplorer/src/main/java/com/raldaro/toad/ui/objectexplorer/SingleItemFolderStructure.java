/*
 * Item folder with a model type that also acts as a label folder with its own image. It is visible
 * by default and is never countable or filterable, nor expanded after connect. Visitors that
 * implement ILabelFolderStructureVisitor reach the label overload, and all others fall through to
 * the item folder's plain visit.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.ui.objectexplorer.visitor.IFolderStructureVisitor;
import com.raldaro.toad.ui.objectexplorer.visitor.ILabelFolderStructureVisitor;

public class SingleItemFolderStructure extends ItemFolderStructure implements ILabelFolderStructure {

    private final String imageName;
    private boolean visible = true;

    SingleItemFolderStructure(String folderName, String imageName) {
        super(folderName);

        this.imageName = imageName;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isExpandAfterConnect() {
        return false;
    }

    public boolean isCountable() {
        return false;
    }

    @Override
    public boolean isFilterable() {
        return false;
    }

    @Override
    public String getImageName() {
        // Returned as given, unlike LabelFolderStructure, which lowercases its image name.
        return imageName;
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
