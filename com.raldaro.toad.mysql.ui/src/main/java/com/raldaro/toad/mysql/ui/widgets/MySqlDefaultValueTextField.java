/*
 * MySQL text field for column default values; it passes the parent, style and data type metadata
 * straight to the shared base field.
 */
package com.raldaro.toad.mysql.ui.widgets;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.ui.dialogs.AbstractDefaultValueTextField;

import org.eclipse.swt.widgets.Composite;

public class MySqlDefaultValueTextField extends AbstractDefaultValueTextField {
    
    public MySqlDefaultValueTextField(Composite parent, int style, IDataTypeMetadata dataTypeMetaData) {
    	super(parent, style, dataTypeMetaData);
	}
}
