/*
 * Content provider that turns an ObjectSelectionDialogTableInput into an array of its items; any
 * other input fails the cast.
 */
package com.raldaro.toad.ui.dialogs;

import org.eclipse.jface.viewers.IStructuredContentProvider;

public class ObjectSelectionDialogTableContentProvider implements IStructuredContentProvider {
    @Override
    public Object[] getElements(Object input) {
        return ((ObjectSelectionDialogTableInput)input).getItems().toArray();
    }
}
