/*
 * Completes conditions after ON in a JOIN, reusing the expression logic of SelectExprComputer. The
 * expressions from this statement's JOIN and WHERE clauses are gathered once. They then feed
 * column and foreign-key templates, chosen by the position descriptor. Keyword templates are
 * produced only once an expression item is complete.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

public class SelectJoinOnComputer extends SelectExprComputer {

    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new SelectActivationCriteria() {
            {
                allowedClauseCategories = new ClauseCategory[] { ClauseCategory.JOIN_ON };
                allowedPreviousStrings = new String[] { "ON" };
            }
        };
    }

    /**
     * Extract relative expressions related to THIS select statement ({@link #callable})
     */
    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<Template>();
        // Collected before the switch so every branch works from the same JOIN/WHERE expressions.
        List<IExpression> expressions = getRelatedExpressions(ClauseCategory.JOIN, ClauseCategory.WHERE);
        switch (getDescriptor()) {
        case EXPRESSION_START:
            // At the start of a condition, columns and foreign-key join expressions are offered
            // together.
            templates.addAll(getExprColumnTemplates(expressions, "ca-join"));
            templates.addAll(getFKExpressionTemplates(expressions));
            break;
        case EXPRESSION_ITEM:
            if (!isCurrentPosition()) {
                // After a finished item, grouped templates replace column proposals.
                templates.addAll(getAggregatedGroupByTemplates());
                break;
            }
            // current expression item falls through to column templates
        case AFTER_OPERATOR:
            templates.addAll(getExprColumnTemplates(expressions, "ca-join"));
            break;
        default:
            break;
        }
        return templates;
    }

    @Override
    protected boolean isQueryableFilterEnabled() {
        // Always true here, so queryable filtering applies to every ON condition.
        return true;
    }

    @Override
    protected ICategory[] getSearchClauseCategories() {
        return new ICategory[] { ClauseCategory.JOIN_ON };
    }

    @Override
    protected Collection<? extends Template> doCollectKeywordTemplates() {
        List<Template> templates = new ArrayList<Template>();
        // Keywords such as WHERE or further joins are proposed only when the cursor has left a
        // finished expression item.
        if (isDescriptor(PositionDescriptor.EXPRESSION_ITEM) && !isCurrentPosition()) {
            // generate all missing unique keywords from lower or same level
            // from
            // all containers not only from the current one
            templates.addAll(getJoinWhereKeywordsTemplates());
            templates.addAll(getUniqueKeywordsTemplates());
        }
        return templates;
    }
}
