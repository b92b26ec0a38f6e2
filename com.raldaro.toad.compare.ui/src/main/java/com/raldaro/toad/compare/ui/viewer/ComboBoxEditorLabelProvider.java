/*
 * Labels combo box entries that are database objects by using the object label provider registered
 * for each object's platform; other elements get an empty label.
 */
package com.raldaro.toad.compare.ui.viewer;

import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.editor.ObjectLabelProvider;
import com.raldaro.toad.dbmodel.api.IContainedObject;

import org.eclipse.jface.viewers.LabelProvider;

public final class ComboBoxEditorLabelProvider extends LabelProvider {
    
    @Override
    public String getText(Object element) {
        if (element instanceof IContainedObject) {
            ObjectLabelProvider labelProvider = CompareUiRegistry.getInstance().getCompareUI(((IContainedObject) element).getDbModel().getPlatform()).getObjectLabelProvider();
            ((IContainedObject) element).accept(labelProvider);
            // The label is read only after the object has visited the provider through accept, so
            // these two steps must stay in this order.
            return labelProvider.getLabel().getString();
        }
        
        return "";
    }
}
