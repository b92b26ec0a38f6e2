/*
 * Proposes column templates while a WHERE condition of an UPDATE or DELETE is being written.
 * detectPosition marks expression-item positions, and doCollectSpecificTemplates then offers
 * columns of every table in aliasModelMap. getColumnPriority switches to the existing-priority
 * variant for columns already used in an expression.
 */
package com.raldaro.toad.ui.contentassist.computer.dml;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.common.AbstractTableCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;
import com.raldaro.toad.ui.contentassist.computer.common.QueryableStatementPosition;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

public class TableWhereCompletionProposalComputer extends AbstractTableCompletionProposalComputer {
    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new ComputerActivationCriteria() {
            {
                allowedStatementCategories = new StatementCat[] { StatementCat.UPDATE, StatementCat.DELETE };
                allowedChunkTypes = new ChunkType[] { ChunkType.UPDATE, ChunkType.DELETE };
                allowedClauseCategories = new ClauseCategory[] { ClauseCategory.WHERE };
                allowedPreviousStrings = new String[] { "WHERE" };
                allowedCurrentTokenCategories = new Category[] { Category.WHERE_ITEM };
            }
        };
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<Template>();
        if (isDescriptor(PositionDescriptor.EXPRESSION_ITEM))
            templates.addAll(getTableRefColumnTemplates(aliasModelMap, true, false));
        return templates;
    }

    private boolean isExpressionItem() {
        // Any one test is enough: after an operator; after AND, OR or WHERE; on a where item;
        // before an equals sign; or right after a where item followed by a left bracket.
        return isAfterOperatorPosition()
                || isPrevious("AND", "OR", "WHERE")
                || isCurrent(Category.FIRST_WHERE_ITEM, Category.WHERE_ITEM)
                || isBeforeCategory(Category.EQUALS, Category.WHERE_ITEM)
                || isLastTwo(Category.WHERE_ITEM, Category.LEFT_BRACKET);
    }

    @Override
    protected TemplatePriority getColumnPriority(ISqlColumn column, String columnAlias) {
        // A column counts as already used when its unquoted script name is among the EXPR strings
        // of the statement.
        if (info.getTokenContainer().getStrings(Category.EXPR).contains(column.getScriptName(false))) {
            return super.getColumnPriority(column, columnAlias).getExistingPriority();
        }
        return super.getColumnPriority(column, columnAlias);
    }
    
    @Override
    protected QueryableStatementPosition detectPosition() {
        if (isExpressionItem()) {
            return new QueryableStatementPosition(PositionDescriptor.EXPRESSION_ITEM);
        }
        // The default position leaves the descriptor unset, so doCollectSpecificTemplates adds
        // nothing.
        return new QueryableStatementPosition();
    }
}
