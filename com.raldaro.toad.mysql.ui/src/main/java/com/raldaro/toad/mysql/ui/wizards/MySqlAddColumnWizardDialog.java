/*
 * Dialog for adding a MySQL column: it creates MySqlWDbColumn items, checks names with a MySQL
 * column-name validator, caps names at 63 characters, and builds the full column properties
 * composite. The table's collate support supplies default character set and collation and is also
 * handed to the composite.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.mysql.ui.widgets.MySqlColumnPropertiesComposite;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.mysql.ui.wizards.model.validators.ValidatorMySqlColumnNameValue;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.ui.wizards.AbstractAddColumnWizardDialog;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;
import com.raldaro.toad.util.string.Str;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MySqlAddColumnWizardDialog extends AbstractAddColumnWizardDialog {
    /**
     * Must be non-null whenever a column without a character set reaches createComposite, since it
     * is read there without a check.
     */
    ICollateSupport collateSupportItem;

    public MySqlAddColumnWizardDialog(Shell parentShell, IConnector connector, ICollateSupport collateSupportItem) {
        super(parentShell, connector);
    	this.collateSupportItem = collateSupportItem;
    }

    @Override
    protected int getMaxCharCountConstant() {
        return 63;    // character limit for the column name
    }
    
    @Override
    protected AbstractColumnPropertiesComposite createComposite(Composite result) {
	    	// The cast holds for items made by createSubItem; any other currentItem type throws
	    	// ClassCastException here.
	    	MySqlWDbColumn column = (MySqlWDbColumn)currentItem;
    	// A column without its own character set gets the table's character set and collation
    	// before the composite is built; an edited column keeps its own.
    	if (Str.isEmpty(column.getCharacterSet())) {
    		column.setCharacterSet(collateSupportItem.getCharacterSet());
    		column.setCollation(collateSupportItem.getCollation());
    	}
        return new MySqlColumnPropertiesComposite(result, getBindingContext(), (MySqlWDbColumn)currentItem, AbstractColumnPropertiesComposite.ColumnPropertiesUiMode.FULL, null, collateSupportItem, getRunnableContext());
    }

    @Override
    protected ValidatorDbObjectNameValue<WDbColumn> createNameValidator() {
        return new ValidatorMySqlColumnNameValue();
    }

	@Override
	protected MySqlWDbColumn createSubItem() {
		// Uses the connector the superclass stores from the constructor argument.
		return new MySqlWDbColumn(connector);
	}

}
