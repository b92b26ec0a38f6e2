/*
 * Narrows the inherited column proposals to tables and to synonyms of tables. It also widens the
 * "column already in the statement" test, so the inherited getTableRefColumnTemplates demotes
 * columns named on an assignment's left side to MAIN_LOW as well.
 */
package com.raldaro.toad.ui.contentassist.computer.common;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.ui.contentassist.preprocess.AliasModelMapCreator;

import java.util.Map;

/**
 * Abstract base for computers working on tables and synonyms of tables.
 */
public abstract class AbstractTableCompletionProposalComputer extends AbstractQueryableCompletionProposalComputer {

    /* (non-Javadoc)
     * @see com.raldaro.toad.ui.contentassist.computer.common.AbstractQueryableCompletionProposalComputer#prepareComputerObjects()
     */
    @Override
    protected void prepareComputerObjects() {
        super.prepareComputerObjects();
        // With no alias map creator on the info, aliasModelMap stays empty and
        // doCollectPrefixTemplates finds nothing for any prefix.
        AliasModelMapCreator aliasModelMapCreator = info.getAliasModelMapCreator();
        if (aliasModelMapCreator != null) {
            Map<String, IDbo> map = aliasModelMapCreator.getAliasModelMap();
            for (Map.Entry<String, IDbo> entry : map.entrySet()) {
                // Reads as a table OR (a synonym whose target, resolved with getDBO(false), is a
                // table); views and other queryables are skipped.
                if (entry.getValue() instanceof ISqlTable || entry.getValue() instanceof ISynonym && ((ISynonym) entry.getValue()).getDBO(false) instanceof ISqlTable) {
                    this.aliasModelMap.put(entry.getKey(), entry.getValue());
                    alreadyStatementModels.add(entry.getValue());
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.ui.contentassist.computer.common.AbstractQueryableCompletionProposalComputer#isColumnInStatement(java.lang.String)
     */
    @Override
    protected boolean isColumnInStatement(String columnName) {
        // Columns collected from the statement's COLUMN tokens are checked first.
        if (super.isColumnInStatement(columnName)) {
            return true;
        }
        // Falls back to the strings the token container files under ASSIGN_LHS, so a name matching
        // either source counts as present.
        return info.getTokenContainer().getStrings(Category.ASSIGN_LHS).contains(columnName);
    }
}
