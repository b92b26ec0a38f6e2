/*
 * Gathers from the parsed statement the texts of the SELECT list items and a map from each column
 * alias to the select item before it. Both collections are filled once in the constructor, and
 * only when the inherited isPartsValid flag is set; otherwise they stay empty. The getters return
 * the live collections rather than copies.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IClause;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.TokenHelper;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.computer.common.TableParts;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SelectParts extends TableParts {

    /**
     * Text of every model token in the SELECT_LIST clauses, in clause order.
     */
    private final List<String> selectItems = new ArrayList<String>();
    /**
     * Keyed by alias text. Each key holds a collection of item tokens, so a repeated alias keeps
     * every item it names.
     */
    private final IChunkInfo.CategoryMap<IToken> selectItemAliasMap = new IChunkInfo.CategoryMap<IToken>();

    public SelectParts(CompletionProposalInfo info) {
        super(info);
        if (isPartsValid) {
            doPartsCollections();
        }
    }

    private void doPartsCollections() {
        // Cleared first so a repeated call starts from empty collections.
        selectItems.clear();
        selectItemAliasMap.clear();
        // get all select attributes
        for (IClause clause : getClauses(new ICategory[] { ClauseCategory.SELECT_LIST })) {
            for (IToken modelToken : clause.getModelTokens()) {
                selectItems.add(modelToken.getText());
            }
        }
        // Aliases are taken from the whole chunk. The items they pair with come only from this
        // container's exclusive tokens.
        TreeSet<IToken> columnAliases = chunkInfo.getTokens(Category.SELECT_ITEM_ALIAS);
        // find aliases
        selectItemAliasMap.putAll(findSelectItemAliases(columnAliases,
                TokenHelper.filterTokens(getExclusiveContainerTokens(), Category.SELECT_ITEM)));
    }

    /**
     * Map aliases to column models
     * 
     * @return map for future processing
     */
    private IChunkInfo.CategoryMap<IToken> findSelectItemAliases(TreeSet<IToken> tokens, TreeSet<IToken> selectItems) {
        IChunkInfo.CategoryMap<IToken> aliases = new IChunkInfo.CategoryMap<IToken>();
        for (IToken aliasToken : tokens) {
            String text = aliasToken.getText();
            // TreeSet.lower returns the greatest item token ordered strictly before the alias,
            // i.e. the nearest preceding select item.
            IToken selectItem = selectItems.lower(aliasToken);
            // in case there is an 'as' keyword
            if (selectItem != null && selectItem.match("as", Category.KEYWORD)) {
                selectItem = selectItems.lower(selectItem);
            }
            // add column alias
            if (selectItem != null) {
                // An alias with no preceding item is dropped rather than mapped to null.
                aliases.put(text, selectItem);
            }
        }
        return aliases;
    }

    public IChunkInfo.CategoryMap<IToken> getSelectItemAliasMap() {
        return selectItemAliasMap;
    }

    /**
     * @return list of attributes names used in select statement "Dummy.a "
     */
    public List<String> getSelectItems() {
        return selectItems;
    }
}
