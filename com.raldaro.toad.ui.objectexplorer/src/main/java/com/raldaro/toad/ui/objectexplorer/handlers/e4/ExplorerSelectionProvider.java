/*
 * Turns the object explorer selection into model objects of a single type given by clazz. An item
 * node contributes its model when that model is an instance of clazz. When folders is true, any
 * other node contributes its direct child item nodes whose models match. A null selection, or any
 * element that is not an IModelNode, gives an empty selection. getList returns the same result as
 * a list.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.views.PartConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class ExplorerSelectionProvider<T extends IDbo> {
    private final Class<T> clazz;
    /**
     * When false, non-item nodes in the selection add nothing.
     */
    private final boolean folders;

    public ExplorerSelectionProvider(Class<T> clazz, boolean folders) {
        this.clazz = clazz;
        this.folders = folders;
    }

    /**
     * Looks only at direct children; for example, a subfolder inside a selected folder is skipped
     * together with its contents.
     */
    private <D> void folderNode(List<D> dbos, IModelNode element) {
        for(IModelNode c : element.getChildren()) {
            if(c.isItemNode()) {
                IDbo model = c.getModel();
                // isAssignableFrom is tested against the model's runtime class, so subtypes of
                // clazz also match.
                if(clazz.isAssignableFrom(model.getClass())) {
                    dbos.add((D) model);
                }
            }
        }
    }

    public IStructuredSelection getSelection(ESelectionService selectionService) {
        List<T> dbos = new ArrayList<>();

        IStructuredSelection selection = (IStructuredSelection) selectionService.getSelection(PartConstant.OBJECT_EXPLORER.getId());

        if (selection == null) {
            return StructuredSelection.EMPTY;
        }


        // No duplicate check is made, so an item selected both directly and through its folder
        // appears twice.
        for (Iterator i = selection.iterator() ; i.hasNext(); ) {
            Object element = i.next();
            if(!(element instanceof IModelNode)) {
                // A single foreign element discards the whole result, including matches that were
                // already collected.
                return StructuredSelection.EMPTY;
            }
            IModelNode modelNode = (IModelNode)element;
            if(modelNode.isItemNode()) {
                itemNode(dbos, modelNode);

            } else if(folders){
                folderNode(dbos, modelNode);
            }
        }

        return new StructuredSelection(dbos);
    }

    private void itemNode(List<T> dbos, IModelNode element) {
        IDbo model = element.getModel();
        if(clazz.isAssignableFrom(model.getClass())) {
            dbos.add((T)model);
        }
    }

    public List<T> getList(ESelectionService selectionService) {
        return getSelection(selectionService).toList();
    }
}
