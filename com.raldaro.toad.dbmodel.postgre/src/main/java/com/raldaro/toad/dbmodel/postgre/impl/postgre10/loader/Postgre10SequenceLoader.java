/*
 * Builds sequence objects for one schema from the "SEQUENCES_10" query, then runs a second query
 * per sequence to record which table column owns it. loadObjects prepares the collection, fetches
 * rows filtered on c.relname, and turns them into sequences keyed by name through getSequences.
 * For each sequence it then stores it in the collection and calls loadOwnedBy, so N sequences cost
 * N + 1 queries.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.sequence.SequenceDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.sequence.PostgreSequence;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Postgre10SequenceLoader extends PostgreContainedDboLoader<IPostgreSequence> {

    private static final long serialVersionUID = 7620428812766741475L;

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreSequence> collection) throws Exception {

        prepareCollection(collection);

        final IConnector ic = collection.getDbModel().getConnector();
        // The filter is applied to c.relname and the schema is the parent's name, so only this
        // schema's sequences come back.
        final IExecutable query = getFilteredSqlCommand("SEQUENCES_10", collection.getDbModel().getConnector(), "c.relname",
                getParent(collection).getName());
        final MetadataDataset dsItems = fetchMetadata(ic, query, getParent(collection).getName());

        Map<String, IPostgreSequence> sequences = getSequences(dsItems, collection);
        // Entries come from a HashMap, so they reach the collection in no particular order rather
        // than in row order.
        for (Map.Entry<String, IPostgreSequence> entry : sequences.entrySet()) {
            collection.put(entry.getKey(), entry.getValue());
            loadOwnedBy(collection.getDbModel().getConnector(), entry.getValue());
        }
    }

    /**
     * Reads only the first row of the owned-by query, and both setters run only when column and
     * table are both non-null, so a sequence never gets a table without a column.
     */
    private void loadOwnedBy(IConnector connector, IPostgreSequence sequence) throws CommandExecutionException {
        MetadataDataset dataset = fetchMetadata(connector, getSqlCommand("PG_SEQUENCE_OWNED_BY", connector,
                sequence.getContainer().getName(), sequence.getName()));

        if (dataset.next()) {
            String columnName = (String) dataset.get("column_name");
            String tableName = (String) dataset.get("table_name");
            if (Objects.nonNull(columnName) && Objects.nonNull(tableName)) {
                sequence.setOwnedByTable(tableName);
                sequence.setOwnedByColumn(columnName);
            }
        }
    }

    /**
     * Maps each row to a PostgreSequence under the parent schema. When two rows share a
     * sequence_name, the first row wins and later ones are skipped.
     */
    private Map<String, IPostgreSequence> getSequences(MetadataDataset dataset,
            ContainedDbCollection<IPostgreSequence> collection) {
        Map<String, IPostgreSequence> sequences = new HashMap<String, IPostgreSequence>();
        String schemaName = getParent(collection).getName();
        while (dataset.next()) {

            final String name = LoaderHelper.getString(dataset, "sequence_name");

            if (!sequences.containsKey(name)) {
                // Numeric columns arrive as text, so a value that isn't a whole number makes
                // Long.valueOf throw NumberFormatException and ends the whole load.
                final Long increment = Long.valueOf(LoaderHelper.getString(dataset, "increment_by"));
                final Long start = Long.valueOf(LoaderHelper.getString(dataset, "start_value"));
                final Long minValue = Long.valueOf(LoaderHelper.getString(dataset, "min_value"));
                final Long maxValue = Long.valueOf(LoaderHelper.getString(dataset, "max_value"));
                final Long cache = Long.valueOf(LoaderHelper.getString(dataset, "cache_size"));
                final Boolean cycle = LoaderHelper.getBoolean(dataset, "is_cycled", "true");
                // Taken from the schema, not the row: in a schema named pg_temp_3 every sequence
                // is temporary, and in public none is.
                final Boolean temporary = new Boolean(schemaName.startsWith("pg_temp"));
                final String owner = LoaderHelper.getString(dataset, "sequenceowner");
                final String comment = LoaderHelper.getString(dataset, "comment");
                final IPostgreSequence sequence = new PostgreSequence(name, getParent(collection));
                sequence.setIncrement(increment);
                sequence.setStart(start);
                sequence.setMinValue(minValue);
                sequence.setMaxValue(maxValue);
                sequence.setCache(cache);
                sequence.setTemporary(temporary);
                sequence.setCycle(cycle);
                sequence.setOwner(owner);
                sequence.setComment(comment);

                String type = LoaderHelper.getString(dataset, "data_type");
                // The data type goes in as an extension only when the column has a value.
                if (type != null) {
                    sequence.addExtension(new SequenceDataType(type));
                }
                
                sequences.put(name, sequence);
            }
        }

        return sequences;
    }
}
