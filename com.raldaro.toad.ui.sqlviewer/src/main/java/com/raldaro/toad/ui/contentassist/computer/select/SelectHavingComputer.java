/*
 * Completes HAVING conditions and activates inside a HAVING clause, right after HAVING or on a
 * HAVING item. It reuses SelectExprComputer's position detection and column ranking, with HAVING
 * as the only searched clause. Depending on the position, it proposes aggregated group-by
 * templates, or columns, aggregate select items and aggregate functions. Join pairs already
 * written in JOIN and WHERE clauses are kept out of the column proposals.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.text.templates.Template;

public class SelectHavingComputer extends SelectExprComputer {

    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new SelectActivationCriteria() {{
            allowedClauseCategories = new ClauseCategory[] { ClauseCategory.HAVING };
            allowedPreviousStrings = new String[] { "HAVING" };
            allowedCurrentTokenCategories = new Category[] { Category.HAVING_ITEM };
        }};
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        final List<Template> templates = new ArrayList<Template>();

        // Expressions already written in JOIN and WHERE clauses are collected so that join pairs
        // existing there are not proposed again.
        final List<IExpression> expressions = this.getRelatedExpressions(ClauseCategory.JOIN, ClauseCategory.WHERE);
        switch (this.getDescriptor()) {
            case EXPRESSION_START:
            case EXPRESSION_ITEM: {
                // After a finished expression only aggregated group-by templates are offered, and
                // the break skips everything below.
                if (!this.isCurrentPosition()) {
                    templates.addAll(this.getAggregatedGroupByTemplates());
                    break;
                }
            }
            // a current position falls through to the column and aggregate proposals
            case AFTER_OPERATOR:
    			
                // Column templates are added only when a callable is set and it contains the
                // offset on its right.
                if (this.callable != null && this.callable.containsRight(this.offset)) {
                    templates.addAll(this.getExprColumnTemplates(expressions, "ca-having"));
                }
                
                final Set<String> proposedItems = new HashSet<String>();
                for (final IToken t : this.getContainerQNames()) {
                    if (!t.hasCategory(Category.SELECT_ITEM)) {
                        continue;
                    }
                    // Each aggregate select item owned by this container is proposed once. The
                    // text is lower-cased before the prefix test, so only lower-case entries of
                    // AGGREGATE_FUNCTION_NAMES can match, and proposedItems stops a second name
                    // from adding the same text.
                    final String[] value = AGGREGATE_FUNCTION_NAMES;
                    for (int length = value.length, i = 0; i < length; i++) {
                        final String s = value[i];
                        final String text = t.getText();
                        if (text.toLowerCase().startsWith(s) 
                                && this.info.getTokenContainer().isOwner(t) 
                                && !proposedItems.contains(text)) {
                            proposedItems.add(text);
                            // Upper- and lower-case DISTINCT are stripped from the inserted text,
                            // so "COUNT(DISTINCT x)" becomes "COUNT( x)".
                            final SqlTemplate template = new SqlTemplate(
                                text.replace("DISTINCT", "")
                                    .replace("distinct", ""), 
                                ImageAdapter.CA_HAVING.getImage());
                            template.setPriority(TemplatePriority.HIGH);
                            templates.add(template);
                        }
                    }
                }
                // The generic aggregate functions are added after the select-item proposals in
                // every case that reaches this line.
                templates.addAll(this.getSpecificContentAssistProvider().getAggregateFunctionsTemplates());
                break;
            default:
                break;
        }
        return templates;
    }

    @Override
    protected Collection<? extends Template> doCollectKeywordTemplates() {
        final List<Template> templates = new ArrayList<Template>();
        // Keywords are offered after a finished expression or at a DEFAULT position.
        if ((this.isDescriptor(PositionDescriptor.EXPRESSION_ITEM) && !this.isCurrentPosition()) || this.isDescriptor(PositionDescriptor.DEFAULT)) {
            templates.addAll(this.getUniqueKeywordsTemplates());
        }
        return templates;
    }

    @Override
    protected ICategory[] getSearchClauseCategories() {
        return new ICategory[] { ClauseCategory.HAVING };
    }
}
