/*
 * Text field for entering a default value, built from the given data type metadata; all of its
 * behaviour comes from AbstractDefaultValueTextField.
 */
package com.raldaro.toad.postgre.ui.widgets;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.ui.dialogs.AbstractDefaultValueTextField;

import org.eclipse.swt.widgets.Composite;

/**
 * The <code>PgDefaultValueTextField</code> is a specialisation of the
 * <code>AbstractDefaultValueTextField</code>.
 *
 */
public class PgDefaultValueTextField extends AbstractDefaultValueTextField {

    public PgDefaultValueTextField(Composite parent, int style, IDataTypeMetadata dataTypeMetadata) {
        super(parent, style, dataTypeMetadata);

    }
}
