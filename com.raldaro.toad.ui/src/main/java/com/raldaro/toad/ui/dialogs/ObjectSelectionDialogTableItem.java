/*
 * Table row that either wraps a selectable database object or stands in as the loading
 * placeholder. For a placeholder, the name is a loading text, the type is empty, selection is
 * always false and setIsSelected is ignored. For a real row, selection is read from and written to
 * the wrapped item, so the state is shared with whoever else holds that item.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.ISelectionSupport;

public class ObjectSelectionDialogTableItem implements ISelectionSupport {
    private final ISelectableDboListItem dboItem;
    /**
     * Fixed by the chosen constructor; a placeholder row has a null dboItem, which is why every
     * getter checks this first.
     */
    private final boolean isLoadingItem;
    
    public ObjectSelectionDialogTableItem(ISelectableDboListItem dboItem) {
        this.dboItem = dboItem;
        this.isLoadingItem = false;
    }

    public ObjectSelectionDialogTableItem() {
        this.dboItem = null;
        this.isLoadingItem = true;
    }

    public String getName() {
        if (isLoadingItem) {            
            return "Loading objects...";
        } else {
            return dboItem.getDbo().getName();
        }
    }

    public String getDisplayName() {
        if (isLoadingItem) {            
            return "Loading objects...";
        } else {
            // Unlike getName, which returns the raw object name, this uses DboNameFactory to build
            // the display form.
            return DboNameFactory.createDisplayName(dboItem.getDbo());
        }
    }

    public String getTypeName() {
        if (isLoadingItem) {            
            return ""; //$NON-NLS-1$
        }
        return dboItem.getDbo().getType().getName();
    }

    @Override
    public boolean getIsSelected() {
        if (isLoadingItem) {            
            return false;
        }
        return dboItem.getIsSelected();
    }
    
    public ISelectableDboListItem getDboItem() {
        return dboItem;
    }

    public boolean isLoadingItem() {
        return isLoadingItem;
    }

    @Override
    public void setIsSelected(boolean value) {
        if (!isLoadingItem) {            
            dboItem.setIsSelected(value);
        }
    }
}
