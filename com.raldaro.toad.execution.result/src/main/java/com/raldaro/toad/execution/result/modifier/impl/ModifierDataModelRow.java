/*
 * A data model row tied to the empty data model that reports only the fixed row index given at
 * construction, for code that needs a row position without a populated model.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.impl.DataModelRow;

public class ModifierDataModelRow extends DataModelRow
{
    private final int rowIndex;
    
    public ModifierDataModelRow(int rowIndex)
    {
        super(IDataModel.EMPTY_DATA_MODEL);
        
        this.rowIndex = rowIndex;
    }
    
    @Override
    public int getRowIndex()
    {
        return rowIndex;
    }

}
