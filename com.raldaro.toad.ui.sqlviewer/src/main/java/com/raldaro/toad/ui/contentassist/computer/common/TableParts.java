/*
 * Extends the parsed statement parts with the set of column token texts and a map of the table
 * reference aliases that belong to the current statement itself. The constructor fills both only
 * when the base parts are valid; otherwise both stay empty. Completion computers query them to
 * tell whether a column is already written and whether an alias is declared at this level.
 */
package com.raldaro.toad.ui.contentassist.computer.common;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IRelatedTokensContainer;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.ITokenContainer;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.TokenHelper;
import com.raldaro.toad.qp5.compound.Alias;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Parts that additionally collect the columns and the table reference
 * aliases of the current statement.
 */
public class TableParts extends Parts {

    /** The columns. */
    private final Set<String> columns = new HashSet<>();
    
    /** The table ref alias map. */
    private IChunkInfo.CategoryMap<Alias> tableRefAliasMap = new IChunkInfo.CategoryMap<>();

    /**
     * Constructor.
     *
     * @param info the info
     */
    public TableParts(CompletionProposalInfo info) {
        super(info.chunkInfo, info.offset, info.getTokenContainer(), info.getSource().getConnector().getLanguage(), info.token, info.tokenPosition);
        if (isPartsValid) {
            // Token text is stored exactly as written, so later contains checks against this
            // HashSet are exact and case-sensitive.
            for (IToken t : currentContainer.getTokens(Category.COLUMN)) {
                columns.add(t.getText());
            }
            fillTableRefAliasMap();
        }
    }

    /**
     * Gets the columns.
     *
     * @return the columns
     */
    public Set<String> getColumns() {
        return columns;
    }

    /**
     * Gets the table ref alias map.
     *
     * @return the table ref alias map
     */
    public IChunkInfo.CategoryMap<Alias> getTableRefAliasMap() {
        return tableRefAliasMap;
    }

    /**
     * Fill table ref alias map.
     */
    private void fillTableRefAliasMap() {
        tableRefAliasMap = new IChunkInfo.CategoryMap<>();
        IRelatedTokensContainer currentContainer = super.currentContainer;
        // For an assignment statement, the aliases are taken from its parent statement instead;
        // when there is no parent, the statement itself is used.
        if (super.currentContainer instanceof IStatement
                && ((IStatement) super.currentContainer).hasCategory(StatementCat.ASSIGN)) {
            currentContainer = ((IStatement) super.currentContainer).getParent();
        }
        if (currentContainer == null) {
            currentContainer = super.currentContainer;
        }
        Collection<IStatement> ownedStatements = TokenHelper.getOwned((IPositionInfo) currentContainer, super.chunkInfo.getStatements());
        // Every owned alias is copied first, and the loop below then removes each key that fails
        // the check.
        IChunkInfo.CategoryMap<Alias> tableRefCategoryMap = ((ITokenContainer) currentContainer).getOwnedCategoryMap(Category.TABLE_REF_ALIAS);
        tableRefAliasMap.putAll(tableRefCategoryMap);
        // keep only aliases declared in this container and not inside an owned sub-statement
        for (String key : tableRefCategoryMap.keySet()) {
            boolean contains = false;
            aliasFor:
            for (Alias a : tableRefCategoryMap.get(key)) {
                // A key survives if at least one of its aliases lies in the container but in none
                // of its owned sub-statements. For example, an alias declared only inside a nested
                // subquery is removed.
                if (((ITokenContainer) currentContainer).contains(a.alias)) {
                    boolean ownedContains = false;
                    for (IStatement s : ownedStatements) {
                        if (s.contains(a.alias)) {
                            ownedContains = true;
                            break;
                        }
                    }
                    if (!ownedContains) {
                        contains = true;
                        break aliasFor;
                    }
                }
            }
            if (!contains) {
                tableRefAliasMap.remove(key);
            }
        }
    }

}
