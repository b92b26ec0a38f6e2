/*
 * Proposes completions for expression positions inside a SELECT statement, such as WHERE, HAVING,
 * ORDER BY and JOIN ON items, and leaves subclasses to name the clauses that are searched.
 * detectPosition classifies the cursor first, and the descriptor it sets steers which column, join
 * and keyword templates the other methods produce. Join conditions come from the foreign-key
 * constraints of the queryables in scope. getFkExpressions builds the column pairs, and
 * getFKExpressionTemplates and getExprColumnTemplates turn them into whole conditions or into the
 * missing other side. When the queryable filter is on, getFilteredQueryableMap narrows the aliases
 * to those of the JOIN clause near the cursor.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.IClause;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.PositionType;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.qp5.compound.IMultiToken;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;
import com.raldaro.toad.ui.contentassist.computer.common.QueryableStatementPosition;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ReferencedModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.graphics.Image;

public abstract class SelectExprComputer extends AbstractSelectCompletionProposalComputer {
    /**
     * Holds one foreign-key column pair as two alias-qualified sides. getFkExpressions puts the
     * referenced table's alias and column in the first side, and the alias and column of the table
     * that owns the key in the second.
     */
    protected class FKExpression {
        public String firstExpressionAlias;
        public ISqlColumn firstColumn;
        public String secondExpressionAlias;
        public ISqlColumn secondColumn;

        public FKExpression(final String firstExpressionAlias, 
                final ISqlColumn firstColumn, 
                final String secondExpressionAlias,
                final ISqlColumn secondColumn) {
            this.firstExpressionAlias = firstExpressionAlias;
            this.firstColumn = firstColumn;
            this.secondExpressionAlias = secondExpressionAlias;
            this.secondColumn = secondColumn;
        }
    }

    /**
     * Renders each unused foreign-key pair as a whole join condition, with the column text
     * produced by getPattern, and decorates it with the referenced-column foreign-key icon. For
     * example, a key from e.DEPT_ID to d.ID becomes "d.ID = e.DEPT_ID".
     */
    protected List<Template> getFKExpressionTemplates(final List<IExpression> expressions) {
        final List<Template> templates = new ArrayList<Template>();
        for (final FKExpression e : getFkExpressions(expressions)) {
            final String name = new StringBuilder()
                .append(e.firstExpressionAlias)
                .append(".")
                .append(this.getPattern(e.firstColumn))
                .toString()
                + " = "
                + new StringBuilder()
                .append(e.secondExpressionAlias)
                .append(".")
                .append(this.getPattern(e.secondColumn))
                .toString();

            final Image img = IconFactory.decorateImage(ImageAdapter.FOREIGN_KEY_CONSTRAINT, 
                    "referenced.column", 
                    ImageAdapter.REFERENCED.getImageDescriptor(),
                    0);
            final SqlTemplate t = new SqlTemplate(name, img);

            // With the filter on, a condition whose referenced side is not the alias last typed
            // sinks to MAIN_LOW. With lastAlias "d", the example above stays MAIN_HIGH, and with
            // the filter off every condition is MAIN_HIGH.
            t.setPriority(this.isQueryableFilterEnabled() && !e.firstExpressionAlias.equalsIgnoreCase(this.lastAlias)
                ? TemplatePriority.MAIN_LOW
                : TemplatePriority.MAIN_HIGH);

            templates.add(t);
        }
        return templates;
    }

    /**
     * Walks every alias in scope and loads its constraints. For each foreign key whose referenced
     * table is reachable through some other alias, it emits one FKExpression per key column, so a
     * composite key on two columns yields two separate pairs. Pairs already written in the given
     * expressions are left out.
     */
    protected Set<FKExpression> getFkExpressions(final List<IExpression> expressions) {
        final Set<FKExpression> fkExpressions = new HashSet<FKExpression>();
        for (final Map.Entry<String, IDbo> entry : this.getFilteredQueryableMap().entrySet()) {
            IDbo model = entry.getValue();
            // A synonym is unwrapped only to decide whether the entry is queryable, and entries
            // that are not queryable are skipped.
            if (model instanceof ISynonym && ((ISynonym)model).getDBO(false) instanceof ISqlQueryable) {
                model = ((ISynonym)model).getDBO(false);
            }
            if (!(model instanceof ISqlQueryable)) {
                continue;
            }
            final IDboCollection<? extends IDbo> constraints = entry.getValue().getDetail().getCollection(ModelType.CONSTRAINT);
            // Constraints may not be loaded yet, so ensureLoadedCollection is asked to load them,
            // with the progress text, before they are iterated.
            for (final IDbo c : this.ensureLoadedCollection(constraints, true, "Looking for relations...")) {
                if (c instanceof IForeignKey) {
                    final ISqlQueryable table = ((IForeignKey)c).getReferencedTable();
                    if (table == null) {
                        continue;
                    }
                    // With the filter on, a key whose referenced table lies outside the filtered
                    // aliases cannot form a join here and is dropped.
                    if (this.isQueryableFilterEnabled() && !this.getFilteredQueryableMap().containsValue(table)) {
                        continue;
                    }
                    for (final String refAlias : this.getAliasesForQueryable(table)) {
                        // Skipping the owning alias avoids pairing a table with itself under one
                        // alias. A self-referencing key still yields pairs when the table also
                        // appears under a second alias.
                        if (refAlias == null || refAlias.equalsIgnoreCase(entry.getKey())) {
                            continue;
                        }
                        final IForeignKey key = (IForeignKey)c;
                        final List<IForeignKey.Relation> relations = key.getRelations();
                        for (final IForeignKey.Relation relation : relations) {
                            final String name2 = new StringBuilder()
                                .append(entry.getKey())
                                .append(".")
                                .append(this.getPattern(relation.getColumn()))
                                .toString();

                            final String name1 = new StringBuilder()
                                .append(refAlias)
                                .append(".")
                                .append(this.getPattern(relation.getReferencedColumn()))
                                .toString();

                            // If any given expression matches the two qualified names, the
                            // condition is already written and no pair is added for this relation.
                            boolean exists = false;
                            for (final IExpression exp : expressions) {
                                if (exp.match(new String[] { name1, name2 })) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                fkExpressions.add(new FKExpression(refAlias, relation.getReferencedColumn(), entry.getKey(), relation.getColumn()));
                            }
                        }
                    }
                }
            }
        }
        return fkExpressions;
    }

    /**
     * First proposes the counterpart of a foreign-key column that was just typed, then adds the
     * ordinary column templates of the aliases in scope.
     */
    protected List<Template> getExprColumnTemplates(final List<IExpression> expressions, final String imageName) {
        final List<Template> templates = new ArrayList<Template>();
        String patternPrefix1 = this.lastAlias;
        String patternPrefix2 = this.beforeLastAlias;
        // At an expression start there is no left operand yet, so the counterpart lookup is
        // skipped.
        if (!this.isDescriptor(PositionDescriptor.EXPRESSION_START)) {
            final IToken previousModelToken = this.info.getTokenContainer().getPreviousModelToken(this.info.token);
            if (previousModelToken instanceof IMultiToken) {
            	for (final FKExpression e : getFkExpressions(expressions)) {
	                String alias = "";
	                ISqlColumn column = null;
	                // Suppose the previous token is "e.DEPT_ID" and the pair is d.ID/e.DEPT_ID.
	                // The token matches the second side by alias prefix and by case-insensitive
	                // column suffix, so "d.ID" is proposed. A match on the first side proposes the
	                // second side instead.
	                if (((IMultiToken)previousModelToken).startsWith(e.firstExpressionAlias) && previousModelToken.getText().toLowerCase().endsWith(e.firstColumn.getName().toLowerCase())) {
	                    alias = e.secondExpressionAlias;
	                    column = e.secondColumn;
	                }
	                else if (((IMultiToken)previousModelToken).startsWith(e.secondExpressionAlias) && previousModelToken.getText().toLowerCase().endsWith(e.secondColumn.getName().toLowerCase())) {
	                    alias = e.firstExpressionAlias;
	                    column = e.firstColumn;
	                }
	                if (column != null) {
	                    final String pattern = new StringBuilder()
	                        .append(alias)
	                        .append(".")
	                        .append(this.getPattern(column))
	                        .toString();
	                    final String name = new StringBuilder()
	                        .append(alias)
	                        .append(".")
	                        .append(column.getName())
	                        .toString();
	                    // alreadyProposedStrings deduplicates by pattern, so a counterpart reached
	                    // through several keys or aliases is offered once. The display name uses
	                    // the bare column name, while the inserted pattern uses getPattern.
	                    if (!this.alreadyProposedStrings.contains(pattern)) {
	                        this.alreadyProposedStrings.add(pattern);
	                        templates.add(new ReferencedModelTemplate(column, name, name, pattern, "", TemplatePriority.MAIN_NORMAL));
	                    }
	                }
                }
                if (((IMultiToken)previousModelToken).startsWith(patternPrefix1)) {
                    patternPrefix1 = patternPrefix2;
                }
                else if (((IMultiToken)previousModelToken).startsWith(patternPrefix2)) {
                    patternPrefix2 = patternPrefix1;
                }
            }
        }
        // Column templates come from the filtered aliases when the filter is on, and otherwise
        // from every alias of the statement.
        if (this.isQueryableFilterEnabled()) {
            templates.addAll(this.getTableRefColumnTemplates(this.getFilteredQueryableMap(), false, false));
        }
        else {
            templates.addAll(this.getTableRefColumnTemplates(this.aliasModelMap, false, false));
        }
        return templates;
    }

    @Override
    protected QueryableStatementPosition detectPosition() {
        PositionDescriptor descriptor = PositionDescriptor.DEFAULT;
        boolean current = true;

        if (isAfterOperatorPosition()) {
            descriptor = PositionDescriptor.AFTER_OPERATOR;
            return new QueryableStatementPosition(descriptor);
        }
        
        if (isExpressionStartPosition()) {
            descriptor = PositionDescriptor.EXPRESSION_START;
        }
        else if (isBeforeCategory(Category.EQUALS, Category.WHERE_ITEM, Category.JOIN_ON, Category.HAVING_ITEM)
                || isBeforeCategory(Category.LEFT_BRACKET, Category.WHERE_ITEM, Category.JOIN_ON, Category.HAVING_ITEM)
                || isCurrent(Category.EXPR, Category.WHERE_ITEM, Category.HAVING_ITEM, Category.ORDER_ITEM, Category.JOIN_ON)) {
            descriptor = PositionDescriptor.EXPRESSION_ITEM;
        }
        else if (isPrevious("NULL") 
                || isBeforeCategory(Category.JOIN_OPERATOR, Category.WHERE_ITEM, Category.HAVING_ITEM, Category.ORDER_ITEM, Category.JOIN_ON)
                || isPrevious(Category.EXPR, Category.WHERE_ITEM, Category.HAVING_ITEM, Category.ORDER_ITEM, Category.JOIN_ON)
                || isBeforeCategory(Category.RIGHT_BRACKET, Category.WHERE_ITEM)) {
            descriptor = PositionDescriptor.EXPRESSION_ITEM;
            current = false;
        }

        return new QueryableStatementPosition(descriptor, current, new PositionObject[0]);
    }

    /**
     * True right after ON, AND, OR, WHERE, BY or HAVING, on the first item of a join condition or
     * of a WHERE or HAVING clause, or right after "WHERE (".
     */
    private boolean isExpressionStartPosition() {
        if (isPrevious("ON", "AND", "OR", "WHERE", "BY", "HAVING")
                || isCurrent(Category.FIRST_JOIN_ON_ITEM, Category.FIRST_WHERE_ITEM, Category.FIRST_HAVING_ITEM)
                || this.isLastTwo("WHERE", "(")) {
            return true;
        }
        return false;
    }

    @Override
    protected TemplatePriority doGetColumnPriority(final ISqlColumn column, final String columnAlias) {
        final String fullName = new StringBuilder().append(columnAlias).append(".").append(column.getScriptName(false)).toString();
        if (this.isQueryableFilterEnabled() && this.isDescriptor(PositionDescriptor.EXPRESSION_START) && columnAlias.equalsIgnoreCase(this.lastAlias)) {
            return TemplatePriority.RELATED_HIGH;
        }

        for (final IClause clause : this.getClauses(getSearchClauseCategories())) {
            for (final IToken t : clause.getModelTokens()) {
                // At an operator the first token seen decides and the method returns. A column of
                // the previous model token's alias is HIGH, that same column is LOW, and other
                // aliases get RELATED_HIGH. For example, after "e.SAL =", e.COMM is HIGH, e.SAL is
                // LOW and d.LOC is RELATED_HIGH. This case applies only when some searched clause
                // has a model token.
                if (this.info.positionType == PositionType.OPERATOR) {
                    return (this.previousModelToken != null && this.previousModelToken.startsWith(columnAlias)) 
                        ? (this.previousModelToken.match(fullName) ? TemplatePriority.LOW : TemplatePriority.HIGH)
                        : TemplatePriority.RELATED_HIGH;
                }
                if (t.match(fullName)) {
                    return TemplatePriority.RELATED_LOW;
                }
            }
        }
        return TemplatePriority.RELATED_NORMAL;
    }

    /**
     * Subclasses name the clause categories whose tokens doGetColumnPriority inspects.
     */
    protected abstract ICategory[] getSearchClauseCategories();

    @Override
    protected Collection<? extends Template> doCollectKeywordTemplates() {
        final List<Template> templates = new ArrayList<Template>();
        if (this.isDescriptor(PositionDescriptor.EXPRESSION_ITEM) && !this.isCurrentPosition()) {
            templates.addAll(this.getUniqueKeywordsTemplates());
        }
        return templates;
    }

    /**
     * Returns aliasModelMap itself when the filter is off, so callers must not modify the result.
     * With the filter on, it keeps only aliases that are in joinAliasModelMap. If a JOIN clause
     * was picked, it also keeps only the aliases named by that clause's alias, table-reference or
     * join-table-reference tokens; with no JOIN clause, every join alias is kept.
     */
    private Map<String, IDbo> getFilteredQueryableMap() {
        final Map<String, IDbo> filteredMap = new HashMap<String, IDbo>();
        if (this.isQueryableFilterEnabled()) {
            IClause clause = null;
            // A JOIN clause that contains the offset on its right wins and ends the search.
            // Otherwise, a later clause that passes the end-offset test replaces an earlier one.
            for (final IClause c : this.getClauses(ClauseCategory.JOIN)) {
                if (c.containsRight(this.offset)) {
                    clause = c;
                    break;
                }
                if (Math.abs(this.offset - c.getEndOffset()) < Integer.MAX_VALUE) {
                    clause = c;
                }
            }
            for (final Map.Entry<String, IDbo> entry : this.aliasModelMap.entrySet()) {
                if (this.isQueryableFilterEnabled()) {
                    if (!this.joinAliasModelMap.containsKey(entry.getKey())) {
                        continue;
                    }
                    boolean contains = true;
                    if (clause != null) {
                        contains = false;
                        // The three token kinds are tried in turn, and the first match stops the
                        // search.
                        for (final IToken t : clause.getTokens(Category.TABLE_REF_ALIAS)) {
                            if (t.match(entry.getKey())) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            for (final IToken t : clause.getTokens(Category.TABLE_REFERENCE)) {
                                if (t.match(entry.getKey())) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                        if (!contains) {
                            for (final IToken t : clause.getTokens(Category.JOIN_TABLE_REFERENCE)) {
                                if (t.match(entry.getKey())) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (contains) {
                        filteredMap.put(entry.getKey(), entry.getValue());
                    }
                }
                else {
                    filteredMap.put(entry.getKey(), entry.getValue());
                }
            }
            return filteredMap;
        }
        return this.aliasModelMap;
    }

    @Override
    protected SelectTemplatePriorityConfiguration createTemplatePriorityConfiguration() {
        return new SelectTemplatePriorityConfiguration(SelectTemplatePriorityConfiguration.Type.EXPRESSION);
    }
}
