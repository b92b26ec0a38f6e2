/*
 * Copy-table main page whose only change from the base page is the fixed schema label text
 * "Schema".
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.copytable.pages;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.wizards.copytable.CopyTableMainPage;

/**
 * Copy Table wizard main page.
 * 
 * 
 */
public class PgCopyTableMainPage extends CopyTableMainPage {
	
	public PgCopyTableMainPage(ISqlTable table) {
		super( table);

	}
	
	@Override
	protected String getSchemaLabel() {
	    return "Schema";
	}
}
