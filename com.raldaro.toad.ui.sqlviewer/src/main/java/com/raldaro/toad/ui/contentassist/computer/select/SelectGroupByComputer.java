/*
 * Offers GROUP BY items when the cursor is in a GROUP BY or ROLLUP clause reached through the
 * keywords GROUP BY. Item templates appear only at an item position and come from getGroupStrings,
 * completed by addMissingGroupItems. Typing a dotted prefix yields the same list, and keywords are
 * offered anywhere except directly after BY.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.IContentAssistKeywords;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;
import com.raldaro.toad.ui.contentassist.computer.common.QueryableStatementPosition;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

public class SelectGroupByComputer extends AbstractSelectCompletionProposalComputer {
	
    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new SelectActivationCriteria() {{
            allowedClauseCategories = new ClauseCategory[] { ClauseCategory.GROUP_BY, 
                ClauseCategory.ROLLUP };
            expectedKeywordSequence = new IContentAssistKeywords.KeywordSequence("GROUP", "BY");
        }};
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        final List<Template> templates = new ArrayList<Template>();
		if (!this.isGroupByItem()) {
            return templates;
		}
        // The first string is ranked MAIN_HIGH only when there are at least two. For example,
        // three strings are ranked HIGH, NORMAL, NORMAL, while a single string stays MAIN_NORMAL.
        int count = 0;
        final List<String> strings = this.getGroupStrings();
        // The list goes to addMissingGroupItems before ranking, so whatever that call adds to it
        // is ranked and shown as well.
        this.addMissingGroupItems(strings);
        for (final String s : strings) {
            final SqlTemplate template = new SqlTemplate(s);
            if (count == 0 && strings.size() > 1) {
                template.setPriority(TemplatePriority.MAIN_HIGH);
            }
            else {
                template.setPriority(TemplatePriority.MAIN_NORMAL);
            }
            template.setImage(ImageAdapter.CA_GROUP_BY.getImage());
            templates.add(template);
            ++count;
        }
        return templates;
    }

    /**
     * True right after BY, on a group item, or where isBeforeCategory reports a comma within a
     * group item.
     */
    private boolean isGroupByItem() {
        if (this.isPrevious("BY") || this.isCurrent(Category.GROUP_ITEM) || this.isBeforeCategory(Category.COMMA, Category.GROUP_ITEM)) {
            return true;
		}
        return false;
    }

    @Override
    protected List<Template> doCollectPrefixTemplates(final String dotPrefix) {
        return this.doCollectSpecificTemplates();
    }

    @Override
    protected QueryableStatementPosition detectPosition() {
        return new QueryableStatementPosition(PositionDescriptor.DEFAULT);
    }

    @Override
    protected Collection<? extends Template> doCollectKeywordTemplates() {
        final List<Template> templates = new ArrayList<Template>();
        // Directly after BY an item must come first, so keywords are held back there.
        if (!this.isPrevious("BY")) {
            templates.addAll(this.getUniqueKeywordsTemplates());
        }
        return templates;
    }
}
