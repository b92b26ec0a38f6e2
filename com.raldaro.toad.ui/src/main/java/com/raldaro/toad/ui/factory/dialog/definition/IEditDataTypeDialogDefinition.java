/*
 * What an edit-data-type factory reads: the column and whether to focus size and scale.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.IColumn;

public interface IEditDataTypeDialogDefinition extends IDialogDefinition {

    IColumn getColumn();

    boolean isFocusSizeAndScale();
}
