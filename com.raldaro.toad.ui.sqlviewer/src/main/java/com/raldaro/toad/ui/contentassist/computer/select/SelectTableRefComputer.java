/*
 * Offers completion proposals while the cursor is in the table list of a SELECT, that is in a FROM
 * or JOIN clause. The activation criteria decide when this computer runs. detectPosition then
 * classifies the cursor as being on a table reference, after one, or on an alias, and the
 * descriptor it returns drives what each collect method builds. On a table reference, database
 * objects are proposed through collectObjectTemplates and tables recorded as missing through
 * doCollectSpecificTemplates. After a reference or an alias, follow-on keywords are proposed
 * instead.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;
import com.raldaro.toad.ui.contentassist.computer.common.QueryableStatementPosition;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.KeywordTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlModelTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.templates.Template;

public class SelectTableRefComputer extends AbstractSelectCompletionProposalComputer {
    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new SelectActivationCriteria() {
            {
                allowedClauseCategories = new ClauseCategory[]{ClauseCategory.TABLE_REF_LIST, ClauseCategory.JOIN};
                allowedPreviousStrings = new String[]{"FROM", "JOIN"};
                allowedCurrentTokenCategories = new Category[]{Category.TABLE_REFERENCE, Category.JOIN_TABLE_REFERENCE,
                        Category.TABLE_REF_ALIAS};
                // The previous-token categories share the very same array as the current-token
                // categories, so changing that array's contents changes both.
                allowedPreviousTokenCategories = allowedCurrentTokenCategories;
            }
        };
    }

    @Override
    protected boolean isFolderTemplateAssist() {
        // lastTemplate may be null, and isKeyWordTemplate tests for that before reading the
        // description.
        Template template = info.lastTemplate;
        boolean isKeyWordTemplate = template != null
                && (Arrays.asList(JOINS).contains(template.getDescription()) || "WHERE".equalsIgnoreCase(template
                .getDescription()));
        // A SqlModelTemplate passes only when its model is an IDboContainer; any other template,
        // or none at all, passes.
        boolean valid = (template instanceof SqlModelTemplate && ((SqlModelTemplate) template).getModel() instanceof IDboContainer)
                || !(template instanceof SqlModelTemplate);
        // Folder assist is refused right after a join keyword or WHERE template was applied, e.g.
        // a last template described as "where" yields false whatever the superclass returns.
        return super.isFolderTemplateAssist() && valid && !isKeyWordTemplate;
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<Template>();
        if (isDescriptor(PositionDescriptor.TABLE_REF)) {
            // Each model recorded in missingQueryableAliasModelMap becomes one queryable template;
            // the map keys are not used.
            for (Map.Entry<String, IDbo> entry : missingQueryableAliasModelMap.entrySet()) {
                templates.add(createQueryableTemplate(entry.getValue(), false, null));
            }
            return templates;
        }
        return templates;
    }

    @Override
    protected QueryableStatementPosition detectPosition() {
        // Defaults mean no special position, no objects to look up, and the cursor on the current
        // token.
        PositionDescriptor descriptor = PositionDescriptor.DEFAULT;
        PositionObject[] objects = new PositionObject[0];
        boolean current = true;
        // The table-reference test runs first, so a token right after FROM or JOIN counts as a
        // table reference even if it is also categorised as an alias.
        if (isCurrentTableRefPosition()) {
            descriptor = PositionDescriptor.TABLE_REF;
            objects = new PositionObject[]{PositionObject.SELECT_QUERYABLE};
        } else if (isPrevious(Category.TABLE_REFERENCE, Category.JOIN_TABLE_REFERENCE)) {
            descriptor = PositionDescriptor.TABLE_REF;
            // current = false records that the cursor follows the recognised table reference
            // rather than sitting on it.
            current = false;
        } else if (isPrevious(Category.TABLE_REF_ALIAS)) {
            descriptor = PositionDescriptor.TABLE_REF_ALIAS;
            current = false;
        } else if (isCurrent(Category.TABLE_REF_ALIAS)) {
            descriptor = PositionDescriptor.TABLE_REF_ALIAS;
        }
        return new QueryableStatementPosition(descriptor, current, objects);
    }

    private boolean isCurrentTableRefPosition() {
        // The last test passes COMMA together with the reference and alias categories to
        // isBeforeCategory.
        return (isPrevious("FROM", "JOIN") || isCurrent(Category.TABLE_REFERENCE, Category.JOIN_TABLE_REFERENCE)
                || isCurrent("ALL") || isBeforeCategory(Category.COMMA, Category.TABLE_REFERENCE,
                Category.JOIN_TABLE_REFERENCE, Category.TABLE_REF_ALIAS));
    }

    @Override
    protected Collection<? extends Template> doCollectKeywordTemplates() {
        List<Template> templates = new ArrayList<Template>();
        switch (getDescriptor()) {
            case TABLE_REF_ALIAS:
                // E.g. an alias typed as "or" upper-cases to "OR", a prefix of "ORDER", so ORDER
                // BY is added before falling through to the table-reference keywords.
                if (isLikeOrderBy()) {
                    KeywordTemplate t = new KeywordTemplate("ORDER BY", true, prefix);
                    t.setPriority(TemplatePriority.NORMAL);
                    templates.add(t);
                }
                // FALL THROUGH
            case TABLE_REF:
                gatherUniqueKeyword(templates);
                break;
            // Any other descriptor gets no keywords.
            default:

        }
        return templates;
    }

    private void gatherUniqueKeyword(List<Template> templates) {
        // Keywords are offered only once the cursor has moved past the token, not while it is
        // being typed.
        if (!isCurrentPosition()) {
            IToken lastKeyWord = info.getTokenContainer().getPreviousToken(token.getOffset(),
                    new Category[]{Category.KEYWORD});
            // After "NATURAL JOIN emp " the token before JOIN is NATURAL, so join/WHERE and unique
            // keywords are added; after "LEFT JOIN emp " nothing is added.
            if (lastKeyWord != null && (lastKeyWord.match("JOIN"))) {
                lastKeyWord = info.getTokenContainer().getPreviousToken(lastKeyWord);
                if (lastKeyWord == null || "NATURAL".equalsIgnoreCase(lastKeyWord.getText())) {
                    templates.addAll(getJoinWhereKeywordsTemplates());
                    templates.addAll(getUniqueKeywordsTemplates());
                }
            } else {
                templates.addAll(getJoinWhereKeywordsTemplates());
                templates.addAll(getUniqueKeywordsTemplates());
            }
        }
    }

    private boolean isLikeOrderBy() {
        String currentTableRefAlias = token.getText().toUpperCase();
        // An empty token text also matches, because every string starts with the empty string.
        return "ORDER".startsWith(currentTableRefAlias);
    }

    @Override
    protected List<Template> collectObjectTemplates(IDboContainer container, boolean isPrefixed,
                                                    PositionObject object) {
        // Only the SELECT_QUERYABLE object yields templates; the last argument is true when the
        // typed text is not prefixed.
        return object == PositionObject.SELECT_QUERYABLE ? getQueryableTemplates(container, false, !isPrefixed)
                : new ArrayList<Template>();
    }

    @Override
    protected SelectTemplatePriorityConfiguration createTemplatePriorityConfiguration() {
        return new SelectTemplatePriorityConfiguration(SelectTemplatePriorityConfiguration.Type.TABLE_REF);
    }
}
