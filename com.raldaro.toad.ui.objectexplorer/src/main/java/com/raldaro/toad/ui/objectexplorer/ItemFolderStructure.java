/*
 * Folder whose ModelType the registry sets from model_class; unlike the base class, it reports the
 * drag and drop flag set through setSupportDND.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.ModelType;

public class ItemFolderStructure extends FolderStructure {

    private ModelType type;

    ItemFolderStructure(String folderName) {
        super(folderName);
    }

    public ModelType getType() {
        return type;
    }

    void setType(ModelType type) {
        this.type = type;
    }

    @Override
    public boolean supportsDND() {
        return supportsDND;
    }

}
