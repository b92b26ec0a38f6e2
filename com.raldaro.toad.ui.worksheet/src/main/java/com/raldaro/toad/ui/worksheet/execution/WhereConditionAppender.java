/*
 * Rewrites a query so it also applies the filter conditions built by the condition creator. A
 * query that is not a simple select is wrapped whole as a subquery and filtered from outside. A
 * simple select is parsed, and the conditions are placed next to any existing WHERE. If there is
 * no WHERE, a new one goes before GROUP BY, then before ORDER BY, or else at the end. Offsets come
 * from the tokens of the first parsed chunk and are applied to the raw SQL, so that chunk must
 * start at position zero of the text.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.ITokenContainer;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.api.filter.WhereConditionCreator;
import com.raldaro.toad.ui.execution.result.multipledatamodel.filter.FilterProvider;

import java.util.Optional;
import java.util.TreeSet;

import org.eclipse.osgi.util.NLS;

public class WhereConditionAppender {

    private final Language language;
    private final WhereConditionCreator conditionCreator;
    /**
     * The inner query gets the alias innerQuery, and the filter conditions follow the trailing
     * WHERE.
     */
    private static final String NON_EDITABLE_SELECT_TEMPLATE = "SELECT * FROM ({0}) innerQuery WHERE ";
    private static final String WHERE_KEYWORD = "WHERE";

    public WhereConditionAppender(Language language, WhereConditionCreator conditionCreator) {
        this.language = language;
        this.conditionCreator = conditionCreator;
    }

    /**
     * The creator's flag is true only where the conditions follow an existing condition, and false
     * where they open a WHERE clause.
     */
    public String appendWhereCondition(String sql, FilterAction filterAction, Optional<FilterProvider> filterProvider, boolean isSimpleSelect) {
        StringBuilder newSql = new StringBuilder();

        if (!isSimpleSelect) {
            newSql.append(NLS.bind(NON_EDITABLE_SELECT_TEMPLATE, sql));
            newSql.append(conditionCreator.createWhereConditions(filterAction, filterProvider, false));
            return newSql.toString();
        }

        return QP5.executeWithResult(language, qp5 -> {
            IParseTree parseTree = qp5.parseCommand(sql);
            qp5.deepParse(parseTree, ParserSetting.CONTENT_ASSIST_CATEGORIZED);
            // Only the first chunk is examined, so the SQL is expected to parse into at least one
            // chunk.
            IChunkInfo chunk = parseTree.getChunks().iterator().next();
            // Returns -1 when the query has no WHERE items, which leads to the branches that
            // insert a new WHERE.
            int whereEndOffset = getLastWhereItemEndOffset(chunk);
            if (whereEndOffset != -1) {
                // The existing condition goes in brackets, so an OR in it can't bring back rows
                // that the added conditions leave out.
                int whereStartOffset = getWhereConditionOffset(chunk);
                // Trace for "SELECT a FROM t WHERE x=1 OR y=2 ORDER BY a": the prefix runs through
                // "WHERE". The old condition becomes " (x=1 OR y=2)", the new conditions follow,
                // then a space and " ORDER BY a".
                newSql.append(sql.substring(0, whereStartOffset));
                newSql.append(" (");
                newSql.append(sql.substring(whereStartOffset, whereEndOffset).trim());
                newSql.append(')');
                newSql.append(conditionCreator.createWhereConditions(filterAction, filterProvider, true));
                newSql.append(' ');
                newSql.append(sql.substring(whereEndOffset));
                return newSql.toString();
            } else {
                // A WHERE clause must come before GROUP BY, so GROUP BY is checked ahead of ORDER
                // BY.
                int groupByOffset = getGroupByOffset(chunk);
                if (groupByOffset != -1) {
                    newSql.append(sql.substring(0, groupByOffset));
                    newSql.append(WHERE_KEYWORD);
                    newSql.append(' ');
                    newSql.append(conditionCreator.createWhereConditions(filterAction, filterProvider, false));
                    newSql.append(' ');
                    newSql.append(sql.substring(groupByOffset));
                    return newSql.toString();
                }
                int orderByOffset = getOrderByOffset(chunk);
                if (orderByOffset != -1) {
                    newSql.append(sql.substring(0, orderByOffset));
                    newSql.append(WHERE_KEYWORD);
                    newSql.append(' ');
                    newSql.append(conditionCreator.createWhereConditions(filterAction, filterProvider, false));
                    newSql.append(' ');
                    newSql.append(sql.substring(orderByOffset));
                    return newSql.toString();
                } else {
                    newSql.append(sql);
                    newSql.append(' ');
                    newSql.append(WHERE_KEYWORD);
                    newSql.append(' ');
                    newSql.append(conditionCreator.createWhereConditions(filterAction, filterProvider, false));
                    return newSql.toString();
                }
            }
        });
    }

    /**
     * The end of the last WHERE item marks where the existing condition stops and any following
     * clause begins.
     */
    private int getLastWhereItemEndOffset(ITokenContainer chunk) {
        TreeSet<IToken> whereItems = chunk.getTokens(Category.WHERE_ITEM);
        if (!whereItems.isEmpty()) {
            return whereItems.last().getEndOffset();
        }
        return -1;
    }

    /**
     * Searches the upper-cased text before the first WHERE item for the last "WHERE" and returns
     * the position just after it. In "select * from t where a=1", the first item is at 22 and
     * "WHERE" is at 16, so it returns 21. This is called only when WHERE items exist.
     */
    private int getWhereConditionOffset(ITokenContainer chunk) {
        TreeSet<IToken> whereItems = chunk.getTokens(Category.WHERE_ITEM);
        return chunk.getText().toUpperCase().substring(0, whereItems.first().getOffset()).lastIndexOf(WHERE_KEYWORD) + WHERE_KEYWORD.length();
    }

    /**
     * Finds the last "GROUP" before the first group item. In "select a from t group by a", the
     * item is at 25, so it returns 16.
     */
    private int getGroupByOffset(ITokenContainer chunk) {
        TreeSet<IToken> groupItems = chunk.getTokens(Category.GROUP_ITEM);
        if (!groupItems.isEmpty()) {
            return chunk.getText().toUpperCase().substring(0, groupItems.first().getOffset()).lastIndexOf("GROUP");
        }
        return -1;
    }

    /**
     * Works the same way as the GROUP BY lookup, but for "ORDER" before the first order item. It
     * returns -1 when the query has no order items.
     */
    private int getOrderByOffset(ITokenContainer chunk) {
        TreeSet<IToken> orderItems = chunk.getTokens(Category.ORDER_ITEM);
        if (!orderItems.isEmpty()) {
            return chunk.getText().toUpperCase().substring(0, orderItems.first().getOffset()).lastIndexOf("ORDER");
        }
        return -1;
    }

}
