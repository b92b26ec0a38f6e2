/*
 * Edits or drops the default value of a MySQL column. getScript writes the new default, or null
 * when dropping, into the column's metadata and then regenerates the full column definition
 * against the owning table.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.core.OwnerObjectNotFoundException;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.DefaultValue;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.ui.script.MySqlScriptCreator;
import com.raldaro.toad.mysql.ui.widgets.MySqlDefaultValueTextField;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.ui.dialogs.AbstractDefaultValueTextField;
import com.raldaro.toad.ui.dialogs.AbstractEditDefaultValueDialog;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public final class MySqlEditDefaultValueDialog extends AbstractEditDefaultValueDialog<MySqlWDbColumn> {
	
	/**
	 * Kept with its MySQL type so getMetaData can be called without casting dbo.
	 */
	private final IMySqlColumn column;

	public MySqlEditDefaultValueDialog(final Shell parentShell, final IMySqlColumn dbo) {
		super(parentShell, dbo);
		column = dbo;
	}
	
	protected AbstractDefaultValueTextField createEditDefaultValueTextField(final Composite parent, final int style) {
		// The text field receives the column's metadata.
		return new MySqlDefaultValueTextField(parent, style, column.getMetaData());
	}

	@Override
	protected SqlScript getScript() {
		// The default is written into the object returned by getMetaData, and each call of
		// getScript sets it again.
		MySqlDbColumnMetaData metadata = (MySqlDbColumnMetaData) column.getMetaData();
		final SqlScript script = new SqlScript();
		
		// The drop flag clears the default; otherwise a new DefaultValue is built from the working
		// item, the entered value and the connector.
		if (bindingData.getIsDrop()) {
			metadata.setDefaultValue(null);
		} else {
			metadata.setDefaultValue(new com.raldaro.toad.model.DefaultValue(currentItem, getNewDefaultValue(), connector));
		}
		
		try {
			// If no owner table is found, the error is logged and the empty script is returned.
			return MySqlScriptCreator.getInstance().columnDefinition(OwnerableHelper.getOwner(column), column.getName(), metadata);
		} catch (final OwnerObjectNotFoundException e) {
			Logger.getLogger(getClass()).error(e);
			return script;
		}
	}

	@Override
	protected MySqlWDbColumn createColumn(final IDbo dbo) {
		return new MySqlWDbColumn(dbo.getConnector());
	}
	
}
