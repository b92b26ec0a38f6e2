/*
 * Completes ORDER BY items. The activation criteria require the ORDER_LIST clause and the keyword
 * sequence ORDER BY. doCollectSpecificTemplates first checks that the cursor is at an order-item
 * slot. It then proposes select-list aliases and either table columns or the select items
 * themselves, depending on whether the select list is aggregated. Items already present in ORDER
 * BY keep a lower priority.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.TokenHelper;
import com.raldaro.toad.qp5.TokenPosition;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.IContentAssistKeywords;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.templates.Template;

public class SelectOrderByComputer extends SelectExprComputer {

    private static final String COMMA = ",";

    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new SelectActivationCriteria() {
            {
                allowedClauseCategories = new ClauseCategory[] { ClauseCategory.ORDER_LIST };
                expectedKeywordSequence = new IContentAssistKeywords.KeywordSequence("ORDER", "BY");
            }
        };
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<Template>();
        // Order-item slots are: right after BY, on an order item, after "item," or after "ASC," or
        // "DESC,". Anywhere else the empty list is returned.
        if (!(isPrevious("BY") || isCurrent(Category.ORDER_ITEM) || isLastTwo(Category.ORDER_ITEM, Category.COMMA)
                || (isLastTwo("ASC", COMMA) || isLastTwo("DESC", COMMA)))) {
            // not at an order item position
            return templates;
        }
        // By operator precedence this reads (not a model token AND not a bracket AND not after
        // ASC/DESC) OR the cursor is not on the previous token.
        if (!token.canBeModel() && !token.hasCategory(new Category[] { Category.LEFT_BRACKET, Category.RIGHT_BRACKET })
                && !(isPrevious("ASC", "DESC"))
                || tokenPosition != TokenPosition.PREVIOUS) {
            // do model filtering
            Set<String> orderItems = TokenHelper.filterStrings(getContainerQNames(), Category.ORDER_ITEM);

            // Each map key is a select-item alias and each value holds the item tokens it names.
            // For "SELECT sal pay", the proposal is "pay" described as "pay [sal]".
            for (Map.Entry<String, Collection<IToken>> entry : getParts().getSelectItemAliasMap().entrySet()) {
                for (IToken aliasToken : entry.getValue()) {
                    // Aliases whose item text was already proposed are skipped.
                    if (!alreadyProposedStrings.contains(aliasToken.getText())) {
                        SqlTemplate template = new SqlTemplate(entry.getKey(), ImageAdapter.CA_ORDER_BY.getImage(),
                                entry.getKey() + " [" + aliasToken.getText() + "]", null, TemplatePriority.NORMAL);
                        // if order_item already had this column, prio low was set
                        if (!orderItems.contains(entry.getKey())) {
                            template.setPriority(TemplatePriority.MAIN_HIGH);
                        }
                        templates.add(template);
                    }
                }
            }
            // if is currently inside outcasted callable or not aggregated,
            // generate table ref columns
            if (callable != null && callable.containsRight(offset) || !isSelectListAggregated()) {
                templates.addAll(getTableRefColumnTemplates(aliasModelMap, false, false));
            } else {
                // select list is aggregated => build templates from its items only
                for (IToken token : getContainerQNames()) {
                    // The loop variable shadows the token field. Only SELECT_ITEM tokens are
                    // turned into templates.
                    if (token.getCategory() == Category.SELECT_ITEM) {
                        // Items with more than two space-separated words are parenthesized. "a +
                        // b" becomes "(a + b)", while "count(x)" stays as is.
                        String text = token.getText().split(" ").length > 2 ? "(" + token.getText() + ")" : token.getText();
                        SqlTemplate template = new SqlTemplate(text);
                        template.setImage(ImageAdapter.CA_ORDER_BY.getImage());
                        // if order_item already had this column, prio low was
                        // set
                        if (!orderItems.contains(text)) {
                            template.setPriority(TemplatePriority.HIGH);
                        }
                        templates.add(template);
                    }
                }
            }
        }
        return templates;
    }

    @Override
    protected ICategory[] getSearchClauseCategories() {
        return new ICategory[] { ClauseCategory.ORDER_LIST };
    }
}
