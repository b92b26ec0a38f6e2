/*
 * Turns the index described in the new-index wizard into one MySQL CREATE INDEX statement.
 * generate casts the structure to NewIndexWizardStructure, its new object to WMySqlIndex and its
 * connector to MySqlConnector, calls getIndexScript, and adds the text to the DDL commands through
 * addNotEmpty. The statement is assembled in a fixed order: the UNIQUE flag, the quoted name, the
 * USING type, then the table and column list. After those come the optional KEY_BLOCK_SIZE, WITH
 * PARSER and COMMENT clauses and a closing semicolon.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlDbObjectGenerator;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardStructure;
import com.raldaro.toad.ui.objectexplorer.wizards.index.WIndexColumn;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.string.Str;

import java.util.List;

public class MySqlIndexGenerator extends MySqlDbObjectGenerator {

    @Override
    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
        final DbObjectDdlScript result = new DbObjectDdlScript();
        addNotEmpty(result.getDdlCommands(),
                getIndexScript((WMySqlIndex) ((NewIndexWizardStructure) wizardStructure).getNewObject(), (MySqlConnector) wizardStructure.getConnector()));
        return result;
    }

    /**
     * Each optional clause starts on a new line, so the result is a single statement spread over
     * several lines.
     */
    private static String getIndexScript(final WMySqlIndex index, final MySqlConnector connector) {
        final StringBuilder source = new StringBuilder();
        source.append("CREATE ");
        if (index.isUnique()) {
            source.append("UNIQUE ");
        }
        source.append("INDEX ");
        // An empty name adds nothing, so "INDEX " is followed directly by the line break and the
        // ON clause.
        if (Str.isEmpty(index.getIndexName())) {
            source.append("");
        } else {
            // The name is parsed and quoted according to the table's text helper and the
            // case-sensitive dialogs preference.
            final String resultIndexName = IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(index.getIndexName(), index.getTable().getTextHelper(),
                    EdgePreferences.getInstance().isCaseSensitiveDialogs());
            source.append(resultIndexName);
        }

        // DEFAULT has an empty source, so it writes no USING clause. HASH writes " USING hash ".
        if (index.getIndexType() != MySqlIndexTypeEnum.DEFAULT) {
            source.append(" USING ");
            source.append(index.getIndexType().toString());
            source.append(" ");
        }

        source.append("\n    ON ");
        source.append(index.getTable().getScriptName(true));
        source.append("(");
        // Columns are written in the order of the selected-columns list, and each entry must be a
        // WMySqlIndexColumn.
        final List<WIndexColumn> indexColumns = index.getSelectedColumns();
        for (int i = 0; i < indexColumns.size(); i++) {
            // A comma goes before every column except the first.
            if (i > 0) {
                source.append(", ");
            }
            WMySqlIndexColumn indexColumn = (WMySqlIndexColumn) indexColumns.get(i);
            source.append(indexColumn.getColumn().getScriptName(false));
            // A length of 0 or less writes no prefix. Example: columns with script names a (length
            // 10, ascending) and b (length 0, descending) on table t give "ON t(a(10), b DESC)".
            if (indexColumn.getLength() > 0) {
                source.append("(");
                source.append(indexColumn.getLength() +"");
                source.append(")");
            }
            source.append(!indexColumns.get(i).isAscending() ? " DESC" : "");
        }
        source.append(")");

        // The block size is written only when the index is marked block-size based, whatever value
        // getBlockSize holds.
        if (index.isBlockSizeBased()) {
            source.append("\nKEY_BLOCK_SIZE ");
            source.append(index.getBlockSize());
        }
        
        // Empty or missing parser and comment values leave their clauses out.
        if (!Str.isEmpty(index.getParser())) {
            source.append("\nWITH PARSER ");
            source.append(index.getParser());
        }
        
        if (!Str.isEmpty(index.getComment())) {
            source.append("\nCOMMENT '");
            // Double single quotes so the comment stays inside the string literal
            source.append(index.getComment().replace("'", "''"));
            source.append("'");
        }
        
        // The statement always ends with a semicolon, even when no optional clause was added.
        source.append(";");
        return source.toString();
    }
}
