/*
 * A named item folder structure that carries a node content provider, created and given its
 * provider only from within this package.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.IDbo;

public class CustomFolderStructure extends ItemFolderStructure {

    private INodeContentProvider<IDbo> provider;

    CustomFolderStructure(String name) {
        super(name);
    }

    public INodeContentProvider<IDbo> getProvider() {
        return provider;
    }

    void setProvider(INodeContentProvider<IDbo> provider) {
        this.provider = provider;
    }

}
