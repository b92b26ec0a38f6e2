/*
 * Builds the SQL for copying a MySQL table as a CREATE TABLE ... AS SELECT that keeps the source
 * table's engine. Comment scripts come from the script creator that UIRegistry returns for the
 * copied table.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.copytable.model;

import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;
import com.raldaro.toad.ui.wizards.copytable.WCopiedTable;

public class WMySqlCopiedTable extends WCopiedTable {

    public WMySqlCopiedTable(CopyTableWizard wizard) {
        super(wizard);
    }
    
    @Override
    protected String getCommentScript(String comment) {
        return UIRegistry.getScriptCreator(copiedTable).comment(copiedTable, comment).getSource();
    }

    @Override
    protected String buildTableQuery() {
        // refresh() is called before any value for the statement is read.
        refresh();
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(getTableName());
        // copiedTable must be an IMySqlTable, or the cast throws. The engine is written as its
        // enum constant's name, so a constant INNODB gives ENGINE=INNODB.
        sb.append(" ENGINE=" + ((IMySqlTable)copiedTable).getEngineType().name());
        sb.append(" AS ");
        sb.append(" SELECT ");
        sb.append(getColumns());
        sb.append(" FROM ");
        // Example result: CREATE TABLE <name> ENGINE=INNODB AS  SELECT <columns> FROM <source>.
        // There are two spaces before SELECT because both appended parts carry one.
        sb.append(copiedTable.getScriptName(true));
        
        return sb.toString();
    }
}
