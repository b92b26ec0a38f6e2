/*
 * Provider-backed folder that also acts as a label folder. It sends visitors that implement
 * ILabelFolderStructureVisitor to the label overload and all others to the plain provider-folder
 * path. It is never countable or filterable and never expands after connect.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.ui.objectexplorer.visitor.IFolderStructureVisitor;
import com.raldaro.toad.ui.objectexplorer.visitor.ILabelFolderStructureVisitor;

public class ProviderSingleObjectFolderStructure extends ProviderFolderStructure implements ILabelFolderStructure {

    private final String imageName;
    /**
     * Starts false, unlike the label and single-item folders, so isVisible reports false until
     * setVisible(true) is called.
     */
    private boolean visible;

    public ProviderSingleObjectFolderStructure(String name, String imageName) {
        super(name);

        this.imageName = imageName;
    }

    @Override
    public String getImageName() {
        // Returned exactly as given, without the lowercasing that LabelFolderStructure applies.
        return imageName;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isExpandAfterConnect() {
        return false;
    }

    @Override
    public boolean isCountable() {
        return false;
    }

    @Override
    public boolean isFilterable() {
        return false;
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
