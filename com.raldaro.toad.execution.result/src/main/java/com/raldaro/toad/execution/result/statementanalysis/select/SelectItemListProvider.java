/*
 * Builds the column list for the analysis of a SELECT statement by parsing the statement with QP5
 * and walking the SELECT_ITEM nodes of the chunk that executeWithNextChunk supplies. createResult
 * resolves the query source through the source name provider and a QueryableProvider, then passes
 * the queryable and the detected columns to StatementAnalyzerResultFactory. When the source is an
 * ISqlTable, wildcards expand to the table's columns, and column references are matched against
 * table metadata so they become editable columns that carry their foreign keys. Other select
 * items, and every item when no source identifier exists, become plain ResultSetColumn or
 * ResultSetFunctionColumn entries.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.execution.result.QueryableProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.execution.result.statementanalysis.impl.StatementAnalyzerResultFactory;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.QueryableIdentifier;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.model.visitor.IsForeignKeyVisitor;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

public class SelectItemListProvider {

    /**
     * The leading // searches the whole tree below the context item, so the iterator yields select
     * items at any nesting depth.
     */
    private final static String SELECT_ITEM_XPATH = "//SELECT/EXPR/SELECT_LIST/SELECT_ITEM";

    /**
     * Takes the last IDENTIFIER of a qualified name, so T.COL1 yields COL1 and the table or alias
     * prefix is dropped.
     */
    private final static String COLUMN_NAME_XPATH = "./QNAME/IDENTIFIER[last()]";

    /**
     * Supplies the statement text, text helper, model connector and QP5 factory that every parsing
     * step reads.
     */
    private final StatementAnalysisDTO input;

    /**
     * Queried for the source identifier separately by createResult and by detectColumns.
     */
    private final QuerySourceNameProvider sourceProvider;

    public SelectItemListProvider(final StatementAnalysisDTO input, QuerySourceNameProvider sourceNameProvider) {
        this.input = input;
        this.sourceProvider = sourceNameProvider;
    }

    /**
     * Each column gets its own foreign key list from getForeignKeys, so a table with N columns
     * adds N entries and scans its constraints N times.
     */
    private void addAllColumns(ISqlTable table, List<IResultSetColumn> result) {
        List<ISqlColumn> columns = table.getColumnsSortedByPosition();
        for (ISqlColumn column : columns) {
            Collection<IForeignKey> foreignKeyList = getForeignKeys(column, table);
            EditableResultSetColumn editableColumn = new EditableResultSetColumn(!column.isPrimaryKeyColumn(), column, SelectItemType.TABLE_COLUMN, foreignKeyList);
            result.add(editableColumn);
        }
    }

    @SneakyThrows
    private IResultSetColumn createEditableColumn(PiItem item, ISqlTable table, SelectItemType type) {
        ITextHelper textHelper = input.getTextHelper();
        IDboCollection<? extends ISqlColumn> columns = table.getDetail().getColumns();
        try(XPathIter columnNameIterator = new XPathIter(COLUMN_NAME_XPATH, item)) {
            try (PiItem columnNameItem = columnNameIterator.getPiItem()) {
                String statementColumnName = columnNameItem.getAttributeValue("value");  // COL1 or "COL1" or "col1" (the name will given in "value" value)
                // For "col1" the default column is named col1, without its quotes.
                IResultSetColumn editableColumn = new ResultSetColumn(false, type, textHelper.makeUnquoted(statementColumnName));
                for (ISqlColumn column : columns) {
                    if (isCorrectColumn(statementColumnName, column)) {
                        boolean editable = !column.isPrimaryKeyColumn();
                        // A primary key column still matches but becomes non-editable.
                        editableColumn = new EditableResultSetColumn(editable, column, type, getForeignKeys(column, table));
                        break;
                    }
                }
                return editableColumn;
            }
        }
    }

    /**
     * Unquoted names compare case-insensitively, so col1 matches COL1; quoted names are unquoted
     * and left to the connector's identifier case sensitivity, which decides whether "col1"
     * matches COL1.
     */
    private boolean isCorrectColumn(String statementColumnName, ISqlColumn column) {
        if (isQuoted(statementColumnName)) {
            ITextHelper textHelper = input.getTextHelper();
            IIdentifierCaseSensitivity identifierCaseSensitivity = column.getConnector().getIdentifierCaseSensitivity();
            String name = textHelper.makeUnquoted(statementColumnName);
            return identifierCaseSensitivity.match(column.getName(), column.getType(), name, true);
        }
        return statementColumnName.equalsIgnoreCase(column.getName());
    }

    private boolean isQuoted(String statementColumnName) {
        ITextHelper textHelper = input.getTextHelper();
        return textHelper.isQuoted(statementColumnName);
    }

    /**
     * Throws QuerySourceNotFoundException both when no identifier is found and when the identifier
     * resolves to no queryable, so no result is built without a source.
     */
    public IStatementAnalyzerResult createResult() throws QuerySourceNotFoundException {
        Optional<QueryableIdentifier> identifier = sourceProvider.getIdentifier();
        if (identifier.isPresent()) {
            QueryableProvider provider = new QueryableProvider(input.getModel().getConnector(), identifier.get());
            Optional<IQueryable> queryable = provider.getQueryable();
            if (queryable.isPresent()) {
                // detectColumns resolves the identifier and queryable a second time rather than
                // reusing the ones found here.
                return new StatementAnalyzerResultFactory(queryable.get(), detectColumns(), Collections.emptyList())
                        .createStatementAnalyzerResult();
            }
        }
        throw new QuerySourceNotFoundException("Source is not defined in the query.");
    }

    /**
     * The visitor leaves its foreign key null for constraints that are not foreign keys; a foreign
     * key is returned only if one of its relations uses this exact column, otherwise null.
     */
    private IForeignKey getColumnForeignKey(ISqlColumn column, IConstraint constraint) {
        IsForeignKeyVisitor visitor = new IsForeignKeyVisitor();
        constraint.accept(visitor);
        if (visitor.getForeignKey() != null) {
            IForeignKey fk = visitor.getForeignKey();
            for (IForeignKey.Relation relation : fk.getRelations()) {
                if (relation.getColumn().equals(column)) {
                    return fk;
                }
            }
        }
        return null;
    }

    /**
     * If the identifier resolves to no queryable, or to a queryable that is not an ISqlTable,
     * nothing is parsed and the list stays empty; only a missing identifier leads to the
     * source-less parse.
     */
    private List<IResultSetColumn> detectColumns() {
        List<IResultSetColumn> result = new ArrayList<>();
        Optional<QueryableIdentifier> identifier = sourceProvider.getIdentifier();
        if (identifier.isPresent()) {
            QueryableProvider provider = new QueryableProvider(input.getModel().getConnector(), identifier.get());
            Optional<IQueryable> optionalQueryable = provider.getQueryable();
            optionalQueryable.ifPresent(queryable ->
                    InstanceOfConditionResolver.of(queryable, ISqlTable.class).isInstanceOf(table -> parse(table, result))
            );
            return result;
        } else {
            return parseSelectItemsWithoutSource();
        }
    }


    /**
     * Collects every foreign key constraint of the table that references the column; a column used
     * by two foreign keys gets both, and one used by none gets an empty collection.
     */
    private Collection<IForeignKey> getForeignKeys(ISqlColumn column, ISqlTable table) {
        Collection<IForeignKey> foreignKeyList = new ArrayList<>();
        IDboCollection<? extends IConstraint> constraints = table.getDetail().getConstraints();
        for (IConstraint constraint : constraints) {
            IForeignKey fk = getColumnForeignKey(column, constraint);
            if (fk != null) {
                foreignKeyList.add(fk);
            }
        }
        return foreignKeyList;
    }

    @SneakyThrows
    private String getFunctionName(final PiItem item) {
        // Applies the XPath of TABLE_COLUMN to the function item and returns the SQL text of the
        // first node it yields, or null when there is none.
        try (XPathIter functionValueIterator = new XPathIter(SelectItemType.TABLE_COLUMN.getXpath(), item)) {
            try (PiItem functionValueItem = functionValueIterator.getPiItem()) {
                return functionValueItem != null ? functionValueItem.getSqlText() : null;
            }
        }
    }

    /**
     * FUNCTION items are named by getFunctionName; every other type is named by the PiItem's own
     * name.
     */
    private IResultSetColumn initColumn(SelectItemType type, PiItem item) {
        if (SelectItemType.FUNCTION.equals(type)) {
            String functionName = getFunctionName(item);
            return new ResultSetFunctionColumn(functionName, type);
        } else {
            return new ResultSetColumn(false, type, item.getName());
        }
    }

    @SneakyThrows
    private void parse(ISqlTable table, List<IResultSetColumn> result) {
        // The QP5 instance and chunk list are both closed when parsing ends, in reverse order of
        // creation.
        try (QP5 qp5 = input.getQP5Factory().createQP5(); ChunkList chunkList = qp5.createChunkList(input.getStatement())) {
            chunkList.executeWithNextChunk(
                    (selectChunk) -> {
                        parseSelectItems(table, result, selectChunk);
                        // The callback's return value is not used; the columns reach the caller
                        // through result.
                        return null;
                    });
        }
    }

    @SneakyThrows
    private void parseSelectItems(ISqlTable table, List<IResultSetColumn> result, Chunk rootChunk) {
        // Items are added in select list order, so result positions follow the statement's
        // columns, with a wildcard taking up as many positions as the table has columns.
        try (XPathIter selectItemsIterator = new XPathIter(SELECT_ITEM_XPATH, rootChunk)) {
            // one SELECT_ITEM per entry of the select list
            for (;;) {
                try (PiItem selectItem = selectItemsIterator.getPiItem()) {
                    // getPiItem returns null once the iterator is exhausted, which ends the loop;
                    // each item is closed by the try before the next is fetched.
                    if (selectItem == null)
                        break;
                    SelectItemAnalyzer selectItemAnalyzer = new SelectItemAnalyzer(selectItem);
                    SelectItemType type = selectItemAnalyzer.getType();
                    if (SelectItemType.WILDCARD.equals(type)) {
                        // A wildcard expands to every table column in position order, and those
                        // columns are marked editable, except primary keys, which are read-only.
                        addAllColumns(table, result);
                    } else if (SelectItemType.TABLE_COLUMN.equals(type)) {
                        // Column references are looked up in the table metadata to decide
                        // editability and foreign keys.
                        IResultSetColumn column = createEditableColumn(selectItem, table, type);
                        result.add(column);
                    } else {
                        // Any other type, including FUNCTION, gets no table lookup.
                        result.add(initColumn(type, selectItem));
                    }
                }
            }
        }
    }

    /**
     * Without a source there is no table metadata, so wildcards are not expanded and each select
     * item becomes exactly one column through initColumn.
     */
    @SneakyThrows
    private List<IResultSetColumn> parseSelectItemsWithoutSource() {
        try (QP5 qp5 = input.getQP5Factory().createQP5()) {
            try (ChunkList chunkList = qp5.createChunkList(input.getStatement())) {
                return chunkList.executeWithNextChunk(
                        (selectChunk) -> {
                            List<IResultSetColumn> result = new ArrayList<>();
                            try (XPathIter selectItemsIterator = new XPathIter(SELECT_ITEM_XPATH, selectChunk)) {    // one SELECT_ITEM per entry of the select list
                                for (; ; ) {
                                    try(PiItem selectItem = selectItemsIterator.getPiItem()) {
                                        if(selectItem == null)
                                            break;
                                        SelectItemAnalyzer selectItemAnalyzer = new SelectItemAnalyzer(selectItem);
                                        SelectItemType type = selectItemAnalyzer.getType();
                                        IResultSetColumn column = initColumn(type, selectItem);
                                        result.add(column);
                                    }
                                }
                            }
                            return result;
                        }).orElse(new ArrayList<>());
            }
        }
    }

}
