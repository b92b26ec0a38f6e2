/*
 * Models the copy destination and turns it into SQL. The name and scope come through inherited
 * properties bound on the main page, while the comment and column choices are pulled from the
 * pages each time a statement is built. The table statement is CREATE TABLE ... AS SELECT over the
 * selected columns of the source table. The comment statement is a subclass-written script for the
 * source table, with its name swapped for the destination name.
 */
package com.raldaro.toad.ui.wizards.copytable;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.wizards.model.WCheckBoxDbObjectWrapper;
import com.raldaro.toad.ui.wizards.model.WizardObject;

import java.util.List;

public abstract class WCopiedTable extends WizardObject {

    protected ISqlTable copiedTable;
    private final CopyTableWizard wizard;
    private String tableComment;
    private List<WCheckBoxDbObjectWrapper> columnObjects;

    /**
     * The destination starts in the source table's schema with an empty name, which the main
     * page's validateFirst later replaces.
     */
    public WCopiedTable(CopyTableWizard wizard) {
        this.wizard = wizard;
        setCopiedTable(wizard.getTable());
        setScopeName(copiedTable.getScopeName());
        setName("");
    }

    private String buildCommentQuery() {
        refresh();
        StringBuilder sb = new StringBuilder();

        sb.append(getTableCommentScript());

        return sb.toString();
    }

    /**
     * For schema HR, name EMP_1 and checked columns ID and NAME, this yields CREATE TABLE, then
     * the script forms of HR and EMP_1 joined by a dot, then AS SELECT ID, NAME FROM and the
     * source table's script name.
     */
    protected String buildTableQuery() {
        refresh();
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ");
        sb.append(getTableName());
        sb.append(" AS ");
        sb.append(" SELECT ");
        sb.append(getColumns());
        sb.append(" FROM ");
        sb.append(copiedTable.getScriptName(true));

        return sb.toString();
    }

    protected String getColumns() {
        // Null only before the first refresh; in that case every column is taken with *.
        if (columnObjects == null) {
            return "*";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < columnObjects.size(); i++) {
                if (columnObjects.get(i).getIsSelected()) {
                    sb.append(columnObjects.get(i).getDbo().getScriptName(false));
                    sb.append(", ");
                }
            }
            // Deletes the comma of the trailing separator and keeps its space, so "ID, NAME, "
            // becomes "ID, NAME ".
            if (sb.length() >= 2) {
                sb.deleteCharAt(sb.length() - 2);
            }
            return sb.toString();
        }
    }

    public String getCommentQuery() {
        return buildCommentQuery();
    }

    private String getTableCommentScript() {
        String script = getCommentScript(tableComment);
        // The subclass script names the source table; every occurrence of that script name is
        // replaced by the destination name.
        script = script.replace(copiedTable.getScriptName(true), getTableName());
        return script;
    }

    protected abstract String getCommentScript(String comment);

    public String getTableName() {
        return copiedTable.getConnector().getTextHelper().makeScriptName(getScopeName()) + "." + getTableScriptName();
    }

    public String getTableQuery() {
        return buildTableQuery();
    }

    private String getTableScriptName() {
        return copiedTable.getConnector().getTextHelper().makeScriptName(getName());
    }

    @Override
    public String getTypeName() {
        return "TABLE";
    }

    protected void refresh() {
        // Reads widget state, so it runs on the UI thread and blocks the caller until the comment
        // and column wrappers have been copied in.
        E4Services.getUISynchronize().syncExec(() -> {
            setComment(wizard.getMainPage().getTableComment());
            setColumnObjects();
        });
    }

    private void setColumnObjects() {
        columnObjects = wizard.getColumnPage().getCopiedObjects();
    }

    private void setComment(String comment) {
        tableComment = comment;
    }

    private void setCopiedTable(ISqlTable copyedTable) {
        this.copiedTable = copyedTable;
    }
}
