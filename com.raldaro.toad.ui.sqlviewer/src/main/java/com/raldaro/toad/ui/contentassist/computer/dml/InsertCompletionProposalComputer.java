/*
 * Proposes completions for INSERT statements: single-column templates inside the target's column
 * list, a VALUES(...) template with one placeholder per column, and a whole column list for a
 * target that still lacks one. detectPosition classifies the caret as after a table reference,
 * after a closed column list, or inside a column list. doCollectSpecificTemplates reads that
 * descriptor, works out whether the caret sits in a WHEN clause, and hands off to
 * createColumnValuesTemplates. That method resolves the nearest preceding table reference through
 * aliasModelMap, following a synonym to its object. If the column metadata is not loaded yet, it
 * queues a load and offers nothing this round.
 */
package com.raldaro.toad.ui.contentassist.computer.dml;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IClause;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.TokenTreeSet;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.qp5.impl.Token;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.common.AbstractTableCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;
import com.raldaro.toad.ui.contentassist.computer.common.QueryableStatementPosition;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;
import com.raldaro.toad.util.string.CommaSeparatedList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.jface.text.templates.Template;

public class InsertCompletionProposalComputer extends AbstractTableCompletionProposalComputer {
    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new InsertActivationCriteria();
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<Template>();
        // isWhen is set when some clause of the statement is a WHEN clause containing the current
        // clause, or containing the caret offset when there is no current clause.
        boolean isWhen = false;
        IClause clause = getParts().getClause();
        for (IClause c : getParts().getClauses()) {
            if (clause != null) {
                if (c.contains(clause) && c.getCategory() == ClauseCategory.WHEN) {
                    isWhen = true;
                    break;
                }
            } else {
                if (c.contains(offset) && c.getCategory() == ClauseCategory.WHEN) {
                    isWhen = true;
                    break;
                }
            }
        }
        switch(getDescriptor()) {
            // With no break, a TABLE_REF position that is not current falls through to
            // COLUMN_LIST; detectPosition always builds TABLE_REF with current set to false.
            case TABLE_REF:
                if (isCurrentPosition()) {
                    break;
                }
            case COLUMN_LIST:
                createColumnValuesTemplates(templates, isWhen);
                break;
            default:
                break;
        }
        return templates;
    }

    private void createColumnValuesTemplates(List<Template> templates, boolean isWhen) {
        TreeSet<IToken> tableReferences = info.getTokenContainer().getTokens(Category.TABLE_REFERENCE);
        // lower() on an offset token yields the table reference nearest before the caret; when
        // there is none, nothing is proposed.
        IToken lastReference = tableReferences.lower(Token.createOffsetToken(info.offset));
        if (lastReference == null) {
            return;
        }
        // The reference text serves both as the key into aliasModelMap and as the alias used in
        // prefixes and matching.
        IDbo model = aliasModelMap.get(lastReference.getText());
        String alias = lastReference.getText();
        ISqlQueryable queryable = null;
        if (model instanceof ISqlQueryable) {
            queryable = (ISqlQueryable)model;
        } else if (model instanceof ISynonym && ((ISynonym)model).getDBO(false) instanceof ISqlQueryable) {
            queryable = (ISqlQueryable)((ISynonym)model).getDBO(false);
        }
        if (queryable != null) {
            String columnPrefix = "";
            // Columns are qualified only when the text is registered as a TABLE_REF_ALIAS: alias e
            // gives e.EMPNO, while a bare table name gives EMPNO.
            if (info.getTokenContainer().getCategorizedObject(Category.TABLE_REF_ALIAS, alias) != null) {
                columnPrefix = alias + '.';
            }
            IDboCollection<? extends ISqlColumn> cols = queryable.getDetail().getColumns();
            if (cols.isLoaded()) {
                // Inside the column list itself, only single-column templates for this one table
                // are offered.
                if (isDescriptor(PositionDescriptor.COLUMN_LIST) && isCurrentPosition()) {
                    Map<String, IDbo> aliasMap = new HashMap<String, IDbo>();
                    aliasMap.put(alias, queryable);
                    templates.addAll(getTableRefColumnTemplates(aliasMap, true, true));
                } else if (!getParts().isClause(ClauseCategory.WHEN) && !isWhen) {
                    Collection<IToken> allColumnTokens = info.getTokenContainer().getTokens(Category.COLUMN);
                    TokenTreeSet set = new TokenTreeSet();
                    // Only column tokens after the last table reference count, that is, columns
                    // already typed into this target's column list.
                    for (IToken token : allColumnTokens) {
                        if (token.getOffset() > lastReference.getEndOffset()) {
                            set.add(token);
                        }
                    }
                    StringBuffer valuesName = new StringBuffer("VALUES");
                    StringBuffer valuesPattern = new StringBuffer("VALUES");
                    CommaSeparatedList columnValuesName = new CommaSeparatedList(true);
                    CommaSeparatedList columnValuesPattern = new CommaSeparatedList(true);
                    CommaSeparatedList allColumnsPattern = new CommaSeparatedList(true);
                    if (queryable.getDetail().getColumns().isLoaded()) {
                        List<ISqlColumn> sortedColumns = queryable.getColumnsSortedByPosition();
                        // With no columns typed, every column is used in position order, and the
                        // all-columns pattern is filled as well. Otherwise only the typed columns
                        // are used, in typed order.
                        if (set.isEmpty()) {
                            for (ISqlColumn c : sortedColumns) {
                                columnValuesName.append(new String[] { columnPrefix + c.getName() });
                                // Placeholder example: a VARCHAR2 column named Emp No. becomes
                                // empno and then '${empno}'; a NUMBER column ID# becomes ${id#},
                                // and removing # gives ${id}.
                                String valueText = c.getName().toLowerCase().replace(".", "").replace(" ", "");
                                valueText = c.getDataType().getType().toLowerCase().contains("varchar") ? "'${" + valueText + "}'" : "${" + valueText + "}";
                                columnValuesPattern.append(new String[] { valueText.replace("#", "") });
                                allColumnsPattern.append(new String[] { columnPrefix + getPattern(c) });
                            }
                        } else {
                        	for (IToken token : set) {
                                for (ISqlColumn c : sortedColumns) {
                                    // A token matches a column by either script-name form or by
                                    // alias.name. alreadyProposedModels stops a column from being
                                    // added twice, so a column typed twice gets one value.
                                    if ((token.match(c.getScriptName(false)) || token.match(c.getScriptName(true)) || token.match(alias + "." + c.getScriptName(false))) && !alreadyProposedModels.contains(c)) {
                                        columnValuesName.append(new String[] { columnPrefix + c.getName() });
                                        String valueText = c.getName().toLowerCase().replace(".", "").replace(" ", "");
                                        valueText = c.getDataType().getType().toLowerCase().contains("varchar") ? "'${" + valueText + "}'" : "${" + valueText + "}";
                                        columnValuesPattern.append(new String[] { valueText.replace("#", "") });
                                        alreadyProposedModels.add(c);
                                    }
                                }
                            }
                        }
                    } else {
                        queryable.getDetail().getColumns().reloadAsyncCritical();
                    }
                    // The template name lists the column names after VALUES, while the inserted
                    // pattern lists the placeholders.
                    valuesName.append(columnValuesName);
                    valuesPattern.append(columnValuesPattern);
                    templates.add(new SqlTemplate(valuesName.toString(), ImageAdapter.TEMPLATE.getImage(), "VALUES(...)", valuesPattern.toString(), null, TemplatePriority.MAIN_LOW));
                    // The column-list template is offered while there are fewer COLUMN_LIST
                    // clauses than aliasModelMap entries. For example, two INSERT ALL targets with
                    // one column list so far gives 1 < 2, so it is offered.
                    if (getParts().getClauses(new ICategory[] { ClauseCategory.COLUMN_LIST }).size() < aliasModelMap.size()) {
                        templates.add(new SqlTemplate(allColumnsPattern.toString(), ImageAdapter.COLUMNS.getImage(), columnValuesName.toString(), allColumnsPattern.toString() + " ", null, TemplatePriority.MAIN_LOW));
                    }
                }
            } else {
                // Unloaded columns are queued for a critical load with a status message, and no
                // template is produced until a later request.
                info.addToLoadingCritical(cols, true, "Looking for table columns...");
            }
        }
    }

    @Override
    protected QueryableStatementPosition detectPosition() {
        // The checks run in order: a preceding table reference or alias gives TABLE_REF; a column
        // followed by a right bracket gives a closed COLUMN_LIST; being in the list gives a
        // current COLUMN_LIST. Anything else stays DEFAULT, which produces no specific templates.
        PositionDescriptor descriptor = PositionDescriptor.DEFAULT;
        boolean current = false;
        if (isPrevious(Category.TABLE_REFERENCE, Category.TABLE_REF_ALIAS)) {
            descriptor = PositionDescriptor.TABLE_REF;
        } else if (isLastTwo(Category.COLUMN, Category.RIGHT_BRACKET)) {
            descriptor = PositionDescriptor.COLUMN_LIST;
        } else if (isColumnList()) {
            descriptor = PositionDescriptor.COLUMN_LIST;
            current = true;
        }
        return new QueryableStatementPosition(descriptor, current, new PositionObject[0]);
    }

    private boolean isColumnList() {
        // The caret also counts as inside the list when the last two tokens are a column and a
        // comma.
        return isBeforeCategory(Category.LEFT_BRACKET, Category.TABLE_REFERENCE, Category.TABLE_REF_ALIAS) || isLastTwo(Category.COLUMN, Category.COMMA);
    }

    /**
     * Restricts activation to INSERT chunks and statements and to the listed clauses, after
     * INSERT, INTO or ALL but not after VALUES; THEN and VALUES are the preferred keywords.
     */
    class InsertActivationCriteria extends ComputerActivationCriteria {
        InsertActivationCriteria() {
            allowedChunkTypes = new ChunkType[] { ChunkType.INSERT };
            allowedStatementCategories = new StatementCat[] { StatementCat.INSERT };
            preferredContentAssistKeywords = Arrays.asList("THEN", "VALUES");
            allowedClauseCategories = new ClauseCategory[] { ClauseCategory.TABLE_REF_LIST, ClauseCategory.TABLE_REF, ClauseCategory.COLUMN_LIST, ClauseCategory.COLUMN, ClauseCategory.WHEN };
            allowedPreviousStrings = new String[] { "INSERT", "INTO", "ALL" };
            notAllowedPreviousStrings = new String[] { "VALUES" };
            allowedCurrentTokenCategories = new Category[] { Category.TABLE_REFERENCE };
        }
    }
}
