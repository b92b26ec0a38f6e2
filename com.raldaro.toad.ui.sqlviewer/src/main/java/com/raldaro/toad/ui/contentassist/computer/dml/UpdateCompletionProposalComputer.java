/*
 * Proposes columns for the SET assignments of an UPDATE. detectPosition marks an assignment's left
 * side as EXPRESSION_START, and doCollectSpecificTemplates then lists columns of all referenced
 * tables. When a dotted prefix is typed, collectPrefixedTemplates may call collectPrefixTemplates.
 * That method adds columns of the table the prefix names and then appends the base class's prefix
 * templates.
 */
package com.raldaro.toad.ui.contentassist.computer.dml;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.common.AbstractTableCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;
import com.raldaro.toad.ui.contentassist.computer.common.QueryableStatementPosition;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.templates.Template;

public class UpdateCompletionProposalComputer extends AbstractTableCompletionProposalComputer {
    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new ComputerActivationCriteria() {
            {
                allowedStatementCategories = new StatementCat[] { StatementCat.UPDATE };
                allowedChildStatementCategories = new StatementCat[] { StatementCat.ASSIGN };
                allowedChunkTypes = new ChunkType[] { ChunkType.UPDATE };
                allowedClauseCategories = new ClauseCategory[] { ClauseCategory.TABLE_REF_LIST, ClauseCategory.ASSIGN_LIST };
                allowedPreviousStrings = new String[] { "UPDATE", "SET" };
                notAllowedPreviousStrings = new String[] { "WHERE" };
                allowedCurrentTokenCategories = new Category[] { Category.TABLE_REFERENCE, Category.TABLE_REF_ALIAS, Category.EQUALS, Category.ASSIGN_RHS, Category.ASSIGN_LHS };
                allowedPreviousTokenCategories = new Category[] { Category.EQUALS };
            }
        };
    }

    private boolean isAssignLeftSide() {
        // Any one test marks the left side: after an operator or SET; on or after a dotted
        // assignment target; after the comma ending an assignment; inside the assignment list; or
        // after a where item followed by an equals sign.
        return isAfterOperatorPosition()
                || isPrevious("SET")
                || isCurrent(Category.ASSIGN_LHS)
                || isLastTwo(Category.ASSIGN_LHS, Category.DOT)
                || isLastTwo(Category.ASSIGN_RHS, Category.COMMA)
                || isClause(ClauseCategory.ASSIGN_LIST)
                || isLastTwo(Category.WHERE_ITEM, Category.EQUALS);
    }

    @Override
    protected List<Template> collectPrefixTemplates(String dotPrefix) {
        List<Template> templates = new ArrayList<Template>();
        // The prefix is lower-cased for the lookup, while the one-entry map passed on is keyed by
        // cleanPrefix.
        IDbo model = aliasModelMap.get(dotPrefix.toLowerCase());
        if (model != null) {
            Map<String, IDbo> map = new HashMap<String, IDbo>();
            map.put(cleanPrefix, model);
            templates.addAll(getTableRefColumnTemplates(map, false, false));
        }
        templates.addAll(super.collectPrefixTemplates(dotPrefix));
        return templates;
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<Template>();
        if (isDescriptor(PositionDescriptor.EXPRESSION_START)) {
            templates.addAll(getTableRefColumnTemplates(aliasModelMap, true, true));
        }
        return templates;
    }

    @Override
    protected QueryableStatementPosition detectPosition() {
        if (isAssignLeftSide()) {
            return new QueryableStatementPosition(PositionDescriptor.EXPRESSION_START);
        }
        return new QueryableStatementPosition();
    }

    @Override
    protected void collectPrefixedTemplates(List<Template> templates, String dotPrefix) {
        // The extra prefix lookup runs only when a prefix was typed and no prefixed models were
        // found. The base collection runs afterwards in every case.
        if (!Str.isEmpty(dotPrefix) && prefixedModels.isEmpty()) {
            templates.addAll(collectPrefixTemplates(dotPrefix));
        }
        super.collectPrefixedTemplates(templates, dotPrefix);
    }
}
