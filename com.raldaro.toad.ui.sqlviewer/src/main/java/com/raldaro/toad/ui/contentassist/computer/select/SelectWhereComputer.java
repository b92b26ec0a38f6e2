/*
 * Proposes completions in the WHERE clause of a SELECT, reusing the expression computer it
 * extends. It activates in a WHERE clause, after the word WHERE, or on tokens categorised as WHERE
 * items. The position descriptor then picks the templates: foreign key and column templates at the
 * start of an expression, column templates after an operator or while an item is being typed, and
 * aggregated group-by templates plus unique keywords once an expression item is complete.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

public class SelectWhereComputer extends SelectExprComputer {
    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new SelectActivationCriteria() {
            {
                allowedClauseCategories = new ClauseCategory[]{ClauseCategory.WHERE};
                allowedPreviousStrings = new String[]{"WHERE"};
                allowedCurrentTokenCategories = new Category[]{Category.WHERE_ITEM,
                        Category.FIRST_WHERE_ITEM};
            }
        };
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<Template>();
        // Related expressions are gathered from both JOIN and WHERE clauses and feed the foreign
        // key and column templates below.
        List<IExpression> expressions = getRelatedExpressions(ClauseCategory.JOIN, ClauseCategory.WHERE);
        switch (getDescriptor()) {
            case EXPRESSION_START:
                templates.addAll(getFKExpressionTemplates(expressions));
                templates.addAll(getExprColumnTemplates(expressions, "ca-where"));
                break;
            case EXPRESSION_ITEM:
                // Once the cursor is past a finished expression item, only aggregated group-by
                // templates are proposed and the column templates are skipped.
                if (!isCurrentPosition()) {
                    templates.addAll(getAggregatedGroupByTemplates());
                    break;
                }
                // at the current position, FALL THROUGH to the column templates
            case AFTER_OPERATOR:
                templates.addAll(getExprColumnTemplates(expressions, "ca-where"));
                break;
            default:
        }
        return templates;
    }
    
    @Override
    protected ICategory[] getSearchClauseCategories() {
        // The search covers JOIN_ON and WHERE, whereas the related expressions above use the
        // broader JOIN category.
        return new ICategory[]{ClauseCategory.JOIN_ON, ClauseCategory.WHERE};
    }

    @Override
    protected Collection<? extends Template> doCollectKeywordTemplates() {
        List<Template> templates = new ArrayList<Template>();
        if (isDescriptor(PositionDescriptor.EXPRESSION_ITEM)) {
            // Unique keywords follow a completed expression item only, never while the item is
            // still being typed.
            if (!isCurrentPosition()) {
                templates.addAll(getUniqueKeywordsTemplates());
            }
        }
        return templates;
    }
}
