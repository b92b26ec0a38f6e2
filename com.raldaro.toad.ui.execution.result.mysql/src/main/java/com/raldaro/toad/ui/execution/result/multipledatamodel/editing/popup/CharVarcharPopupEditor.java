/*
 * Rejects a non-blank value when getSize() is zero, then runs the inherited text validation.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.ui.popupeditors.exception.InvalidValueException;
import com.raldaro.toad.util.string.Str;

import org.eclipse.swt.widgets.Shell;

public class CharVarcharPopupEditor extends TextPopupEditor {

    public CharVarcharPopupEditor(final Shell parentShell, final IDataTypeConvertor convertor, final String label) {
        super(parentShell, convertor, label);
    }

    @Override
    protected void validateConvert() throws InvalidValueException {
        // The size check runs first, so for a zero size with non-blank text this exception is
        // thrown and the inherited validation never runs.
        if (0 == getSize() && !Str.isBlank(value)) {
            throw new InvalidValueException("Data too long for zero length column");
        }
        super.validateConvert();
    }
}
