/*
 * Folder backed by an INodeContentProvider that the registry sets; it reports the drag and drop
 * flag set through setSupportDND.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.IDbo;

public class ProviderFolderStructure extends FolderStructure {
    private INodeContentProvider<?> provider;

    ProviderFolderStructure(String folderName) {
        super(folderName);
    }

    /**
     * Unchecked cast: the caller chooses the type argument, and it is not checked against the
     * stored provider.
     */
    public <T extends IDbo> INodeContentProvider<T> getProvider() {
        return (INodeContentProvider<T>) provider;
    }

    <T extends IDbo> void setProvider(INodeContentProvider<T> provider) {
        this.provider = provider;
    }

    @Override
    public boolean supportsDND() {
        return supportsDND;
    }
}
