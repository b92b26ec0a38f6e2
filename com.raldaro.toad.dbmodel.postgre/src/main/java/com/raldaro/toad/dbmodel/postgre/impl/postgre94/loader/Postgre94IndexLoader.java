/*
 * Loads the indexes of one container from the INDEXES_94 query, filtered on ci.relname; each
 * result row describes one column of one index. getIndexes groups the rows by index name. The
 * first row of an index creates it with its method, uniqueness, tablespace, predicate and comment.
 * Every row then adds an index column and reapplies the reloptions storage parameters. Expression
 * columns are cut from the index's expression list with splitExpressions, and a per-index counter
 * tracks how many entries have been used. loadObjects then copies the finished map into the
 * collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IndexNullsPosition;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndex;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.string.Str;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Postgre94IndexLoader extends PostgreContainedDboLoader<IPostgreIndex> {

    private static final String RELOPTIONS = "reloptions";

    private static final long serialVersionUID = -2063362094082030426L;

    protected String getQueryId() {
        return "INDEXES_94";
    }

    @Override
    public void loadObjects( ContainedDbCollection<IPostgreIndex> indexes) throws Exception {
        prepareCollection(indexes);
        IExecutable sql = getFilteredSqlCommand(getQueryId(), indexes.getDbModel().getConnector(), "ci.relname", getParent(indexes).getName());
        MetadataDataset dataset = fetchMetadata(indexes.getDbModel().getConnector(), sql, getParent(indexes).getName());
        // Indexes go into the collection only after every row has been read, since an index's
        // columns arrive across several rows. The HashMap does not keep query order.
        Map<String, IPostgreIndex> postgreIndexMap = getIndexes(dataset, indexes);
        for (Map.Entry<String, IPostgreIndex> entry : postgreIndexMap.entrySet()) {
            indexes.put(entry.getKey(), entry.getValue());
        }
    }

    private Map<String, IPostgreIndex> getIndexes( MetadataDataset dataset, ContainedDbCollection<IPostgreIndex> indexes) throws SQLException {

        Map<String, IPostgreIndex> postgreIndexMap = new HashMap<>();
        Map<String, Integer> expressionPositionMap = new HashMap<>();
        while (dataset.next()) {
            String name = LoaderHelper.getString(dataset, "name");

            if (!postgreIndexMap.containsKey(name)) {
                String tableName = LoaderHelper.getString(dataset, "table_name");
                Boolean unique = LoaderHelper.getBoolean(dataset, "indisunique", "true");
                // The method text is upper-cased and must match a PostgreSqlIndexMethodEnum
                // constant; otherwise valueOf throws IllegalArgumentException and loading stops.
                PostgreSqlIndexMethod method = new PostgreSqlIndexMethod(PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum.valueOf(LoaderHelper.getString(dataset, "method").toUpperCase()));
                String predicate = LoaderHelper.getString(dataset, "predicate");
                String tablespace = LoaderHelper.getString(dataset, "spcname");
                String comment = LoaderHelper.getString(dataset, "comment");
                PostgreIndex postgreIndex = new PostgreIndex(name, getParent(indexes), tableName);
                postgreIndex.setMethod(method);
                postgreIndex.setUnique(unique);
                postgreIndex.setTablespace(tablespace);
                postgreIndex.setPredicate(predicate);
                postgreIndex.setComment(comment);
                postgreIndexMap.put(getKey(postgreIndex, indexes), postgreIndex);
            }
            IPostgreIndex postgreIndex = postgreIndexMap.get(name);

            String columnName = LoaderHelper.getString(dataset,"attname");
            String expression = LoaderHelper.getString(dataset, "expression");
            String columnExpression = null;
            // Expression columns take the next entry of the index's comma-separated expression list
            if (columnName == null && expression != null) {
                if (expressionPositionMap.get(name) == null) {
                    expressionPositionMap.put(name, 0);
                }
                // The n-th expression column takes the n-th entry; e.g. "COALESCE(a, b), upper(c)"
                // gives "COALESCE(a, b)" first, then "upper(c)".
                columnExpression = splitExpressions(expression).get(expressionPositionMap.get(name));
                expressionPositionMap.put(name, expressionPositionMap.get(name).intValue() + 1);
            }
            String collationColumn = LoaderHelper.getString(dataset, "collname");
            // The collation "default" is stored as null, so only explicit collations are kept.
            String collation = "default".equals(collationColumn) ? null : collationColumn;
            String operatorClass = LoaderHelper.getString(dataset, "operator");
            // A column is ascending when asc_or_desc reads ASC.
            Boolean ascending = LoaderHelper.getBoolean(dataset, "asc_or_desc", "ASC");
            int order = LoaderHelper.getInt(dataset, "order");
            String nullsPositionString = LoaderHelper.getString(dataset, "nulls_position");
            IndexNullsPosition nullsPosition = null;
            // A missing nulls position stays null. Any other text is upper-cased and must name an
            // IndexNullsPositionEnum constant.
            if (nullsPositionString != null) {
                nullsPosition = new IndexNullsPosition(IndexNullsPosition.IndexNullsPositionEnum.valueOf(nullsPositionString.toUpperCase()));
            }
            // A plain column carries a name and no expression. An expression column carries no
            // name and its own entry of the expression list.
            PostgreIndexColumn indexColumn = new PostgreIndexColumn(order, columnName, columnExpression);
            indexColumn.setCollation(collation);
            indexColumn.setOperatorClass(operatorClass);
            indexColumn.setAscending(ascending);
            indexColumn.setNullsPosition(nullsPosition);
            postgreIndex.addColumn(indexColumn);

            // This runs for every column row, so the index's storage parameters are set from
            // reloptions each time the extractor yields a value.
            loadStorageParameters(dataset, postgreIndex);
        }
        return postgreIndexMap;
    }

    /**
     * The entries of the comma-separated expression list; commas inside brackets or quotes belong
     * to their entry.
     */
    private static List<String> splitExpressions(String expression) {
        // Quoted text is masked so its commas and brackets are ignored. Positions found in the
        // masked copy are used to cut the original string, which relies on masking keeping the
        // length.
        String masked = Str.mask(expression, Str.MASK_SINGLE_QUOTES | Str.MASK_DOUBLE_QUOTES);
        List<String> entries = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < masked.length(); i++) {
            char c = masked.charAt(i);
            // Round and square brackets raise the depth and their closers lower it. Only commas at
            // depth 0 end an entry; e.g. "f(x, 'a,b'), y" gives "f(x, 'a,b')" and "y".
            depth += c == '(' || c == '[' ? 1 : c == ')' || c == ']' ? -1 : 0;
            if (c == ',' && depth == 0) {
                entries.add(expression.substring(start, i).trim());
                start = i + 1;
            }
        }
        // The text after the last top-level comma is always added, so an input without commas
        // yields one entry.
        entries.add(expression.substring(start).trim());
        return entries;
    }

    private void loadStorageParameters(MetadataDataset dataset, IPostgreIndex index) {
        // Only a present result is applied, so rows with no storage parameters leave the index's
        // current setting as it is.
        IndexStorageParametersExtractor.extractStorageParameters(dataset.getStringArray(RELOPTIONS))
            .ifPresent(index::setStorageParameters);
    }
}
