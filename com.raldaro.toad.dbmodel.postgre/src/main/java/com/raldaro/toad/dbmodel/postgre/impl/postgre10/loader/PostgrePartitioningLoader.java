/*
 * Builds a partitioning description for each partitioned table in one schema from the
 * "TABLE_PARTITIONING_10" query. Each row gives the table name, the strategy, per-key arrays of
 * columns, collations and operator classes, and one expression string that
 * PartitioningExpressionParser splits into a queue. The loop turns each key position into a
 * PartitioningKeyElement, then stores a PostgrePartitioningTableExtension in the collection under
 * its name.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPartitioningKeyElement;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.table.PartitioningKeyElement;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.table.PostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.util.PartitioningTypeConvertor;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class PostgrePartitioningLoader extends PostgreContainedDboLoader<IPostgrePartitioningTableExtension> {

    /**
     * Unset positions in the array columns hold this text, so checks compare against the string
     * "NULL", not Java null.
     */
    private static final String NULL = "NULL";
    private static final long serialVersionUID = 366069113343330081L;
    private static final String QUERY_ID = "TABLE_PARTITIONING_10";

    @Override
    public void loadObjects(ContainedDbCollection<IPostgrePartitioningTableExtension> collection) throws Exception {
        prepareCollection(collection);
        final IConnector ic = collection.getDbModel().getConnector();
        final IExecutable query = getFilteredSqlCommand(QUERY_ID, collection.getDbModel().getConnector(), "c.relname", getParent(collection).getName());
        final MetadataDataset dsItems = fetchMetadata(ic, query, getParent(collection).getName());

        while (dsItems.next()) {
            String relname = LoaderHelper.getString(dsItems, "relname");
            String partstrat = LoaderHelper.getString(dsItems, "partstrat");
            String[] columns = dsItems.getStringArray("columns");
            String[] collations = dsItems.getStringArray("collations");
            String[] opcnames = dsItems.getStringArray("opcnames");
            String expressionString = LoaderHelper.getString(dsItems, "expression");
            // A new parser is made per row, and its queue is consumed only by unnamed key columns,
            // so expressions are matched to them in order.
            Queue<String> expressions = new PartitioningExpressionParser().parseExpressionString(expressionString);

            List<IPartitioningKeyElement> keyElements = new ArrayList<>();

            // Key order follows the columns array, and i is kept in each element as its position.
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                String collation = null;
                String opclass = null;
                // A collation or operator class is used only if its array is long enough and the
                // entry isn't "NULL"; otherwise it stays null.
                if (collations != null && collations.length > i && !NULL.equals(collations[i])) {
                    collation = collations[i];
                }
                if (opcnames != null && opcnames.length > i && !NULL.equals(opcnames[i])) {
                    opclass = opcnames[i];
                }
                // Key columns without a name are expressions, taken in order from the parsed expression list
                if (column != null && !NULL.equals(column) || expressions.isEmpty()) {
                    // The queue check binds after the && test, so once expressions run out an
                    // unnamed key is still kept, carrying its null or "NULL" column text.
                    PartitioningKeyElement keyElement = new PartitioningKeyElement(column, collation, opclass, i);
                    keyElements.add(keyElement);
                } else {
                    // Example: columns ["a", "NULL", "b"] with expressions ["lower(c)"] give a at
                    // 0, lower(c) at 1 and b at 2.
                    String expression = expressions.poll();
                    PartitioningKeyElement keyElement = new PartitioningKeyElement(expression, collation, opclass, i);
                    keyElements.add(keyElement);
                }
            }

            IPostgrePartitioningTableExtension.PartitioningTypeEnum partitioningType = PartitioningTypeConvertor.convertPartitioningType(partstrat);
            final PostgrePartitioningTableExtension partitioning = new PostgrePartitioningTableExtension(relname, getParent(collection), partitioningType, keyElements,
                    Collections.emptyList());
            collection.put(partitioning.getName(), partitioning);
        }
    }

    
}
