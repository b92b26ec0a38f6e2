/*
 * Copied-table model whose table-comment script comes from the script creator that UIRegistry
 * returns for the copied table. The override returns that script's source text.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.copytable.model;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;
import com.raldaro.toad.ui.wizards.copytable.WCopiedTable;

public class WPgCopiedTable extends WCopiedTable {

    public WPgCopiedTable(CopyTableWizard wizard) {
	super(wizard);
    }

    @Override
    protected String getCommentScript(String tableComment) {
	// The creator is looked up on each call, so it always matches the table the inherited
	// copiedTable field holds at that moment.
	IScriptCreator scriptCreator = UIRegistry.getScriptCreator(copiedTable);
	ISqlScript script = scriptCreator.comment(copiedTable, tableComment);
	return script.getSource();
    }

    

}
