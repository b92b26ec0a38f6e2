package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;

public class ColumnCellEditor extends CellEditorUpdateListener {

    // restrict editing of data type and not null cells
    @Override
    public boolean isEditingAllowed(IColumnViewerSupport currentItem, int columnIndex) {
        
        switch(columnIndex) {
            case 1:{ //allow data type changes only for new columns
                // Editable only while member 4 is null; the same item sets what that index means.
                return (currentItem.getMemberValue(4) == null);
            }
            case 3:{ //allow not null changes only for not primary key columns
                // Assumes member 2 is a non-null Boolean; null throws NullPointerException.
                Boolean pk = (Boolean) currentItem.getMemberValue(2);
                return ! pk.booleanValue();
            }
            default: {
                return super.isEditingAllowed(currentItem, columnIndex);
            }
        }        
    }

}
