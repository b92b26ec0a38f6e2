/*
 * Contract for the content providers the registry creates from provider_class: they add nodes for
 * a model object under a parent node, expose its children, report whether those are loaded and
 * list its collections.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;

import java.util.Collection;

import org.eclipse.jface.viewers.StructuredViewer;

public interface INodeContentProvider<T extends IDbo> {
    void addNodes(T dbo, IFolderStructure folderStruct, IModelNode parentNode, StructuredViewer viewPart);
    Iterable<? extends IDbo> getIterable(T dbo);
    boolean isLoaded(T dbo, IFolderStructure folderStruct, IModelNode folderNode);
    Collection<IDboCollection<?>> getProviderCollections(T dbo);
}
