/*
 * Loads the sequences of one parent schema in two query stages, followed by an ownership lookup.
 * SEQUENCES_94_A, filtered on c.relname, lists each sequence's name, owner and comment, and
 * getSequencesNames keeps these in SequenceNameOwnerReturn holders. getSequencesBySequenceNames
 * then runs SEQUENCES_94_B once per name to read start, increment, bounds, cache and cycle,
 * building PostgreSequence objects and calling the loadAdditionalProperties hook on each. Finally,
 * loadOwnedBy runs PG_SEQUENCE_OWNED_BY for each sequence before it is put into the collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.sequence.PostgreSequence;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.ITextHelper;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Postgre94SequenceLoader extends PostgreContainedDboLoader<IPostgreSequence> {

    private static final long serialVersionUID = -6551269969790924267L;

    /**
     * This is a two part query.<br>
     *
     * First it gets the names of the sequences.<br>
     *
     * Second it queries the rest of the information per sequence.
     */
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreSequence> containedDbCollection) throws Exception {
        prepareCollection(containedDbCollection);
        
	    IExecutable executable = this.getFilteredSqlCommand("SEQUENCES_94_A", containedDbCollection.getDbModel().getConnector(), 
	    		"c.relname", this.getParent(containedDbCollection).getName());
        
        MetadataDataset firstQueryResult = fetchMetadata(containedDbCollection.getDbModel().getConnector(), executable, this.getParent(containedDbCollection).getName());
        // All names are collected before any per-sequence query runs, so the first result set is
        // fully consumed before the second stage starts.
        final Map<String, SequenceNameOwnerReturn> sequenceNamesOwners = getSequencesNames(firstQueryResult, containedDbCollection);

        Map<String, IPostgreSequence> sequencesBySequenceNames = getSequencesBySequenceNames(containedDbCollection,
                sequenceNamesOwners);

        // Each sequence is stored under the key the second stage computed with getKey, after its
        // owned-by columns have been looked up.
        for (Map.Entry<String, IPostgreSequence> sequenceByName : sequencesBySequenceNames.entrySet()) {
            loadOwnedBy(containedDbCollection.getDbModel().getConnector(), sequenceByName.getValue());
            containedDbCollection.put(sequenceByName.getKey(), sequenceByName.getValue());
        }

    }

    /**
     * Queries with the container's name and the sequence name and reads only the first row. Table
     * and column are set together, and only when both are non-null, so a sequence not tied to a
     * column keeps whatever owned-by values it already had.
     */
    private void loadOwnedBy(IConnector connector, IPostgreSequence sequence) throws CommandExecutionException {
        IExecutable executable = this.getSqlCommand("PG_SEQUENCE_OWNED_BY", connector, 
        		sequence.getContainer().getName(), sequence.getName());
        
        MetadataDataset resultSet = this.fetchMetadata(connector, executable);
        if(resultSet.next()) {
            String columnName = (String)resultSet.get("column_name");
            String tableName = (String)resultSet.get("table_name");
            if (Objects.nonNull(columnName) && Objects.nonNull(tableName)) {
                sequence.setOwnedByTable(tableName);
                sequence.setOwnedByColumn(columnName);
            }
        }
    }

    /**
     * Hook called once per sequence with the result set of its second-stage query. It runs after
     * the core attributes, owner and comment are set and before the sequence enters the map. The
     * base version reads nothing, so a subclass can pull extra columns from the same row.
     */
    protected void loadAdditionalProperties(IPostgreSequence sequence, MetadataDataset resultSet) {
        // DO NOTHING
    }

    /**
     *
     * @param containedDbCollection The collection containing the sequence objects.
     * @param sequenceNamesOwners The names of the sequences as gotten from the 1st part of the query.
     * @return A Map object mapping the name of the sequence to the {@link IPostgreSequence} object.
     * @throws Exception
     */
    private Map<String, IPostgreSequence> getSequencesBySequenceNames(ContainedDbCollection<IPostgreSequence> containedDbCollection,
            Map<String, SequenceNameOwnerReturn> sequenceNamesOwners) throws Exception {
    	// The text helper turns the schema and sequence names into script names before they are
    	// inserted into the second-stage query text.
    	final ITextHelper helper = containedDbCollection.getDbModel().getConnector().getTextHelper();
    	
        Map<String, IPostgreSequence> sequencesBySequenceName = new HashMap<String, IPostgreSequence>();
        String queryName = "SEQUENCES_94_B";

        String schemaName = this.getParent(containedDbCollection).getName();
        for (Map.Entry<String, SequenceNameOwnerReturn> nameOwner : sequenceNamesOwners.entrySet()) {
            SequenceNameOwnerReturn sequenceNameOwnerReturn = nameOwner.getValue();
            
            // The query text is a MessageFormat pattern: {0} receives the schema script name and
            // {1} the sequence script name. Single quotes in the pattern act as MessageFormat
            // quoting, so a literal quote must be written twice.
            String format = this.getQuery(queryName, containedDbCollection.getDbModel().getConnector());
            String queryText = MessageFormat.format(format, helper.makeScriptName(schemaName), 
            		helper.makeScriptName(sequenceNameOwnerReturn.getName()));
            
            // The formatted text runs as a plain Executable with no filter applied, unlike the
            // first stage.
            Executable executable = new Executable(queryText);
            
            MetadataDataset resultSet = fetchMetadata(containedDbCollection.getDbModel().getConnector(), executable);
            while (resultSet.next()) {

                String sequenceName = sequenceNameOwnerReturn.getName();
                // Builds an object only when the map holds no entry under the plain sequence name,
                // so later rows for the same name add nothing.
                if (!sequencesBySequenceName.containsKey(sequenceName)) {
                    Long startValue = LoaderHelper.getLong(resultSet, "start_value");
                    Long incrementBy = LoaderHelper.getLong(resultSet, "increment_by");
                    Long minValue = LoaderHelper.getLong(resultSet, "min_value");
                    Long maxValue = LoaderHelper.getLong(resultSet, "max_value");
                    Boolean isCycled = LoaderHelper.getBoolean(resultSet, "is_cycled", "true");
                    Long cache = LoaderHelper.getLong(resultSet, "cache_value");
                    // Temporary status is derived from the schema name alone. For example, schema
                    // 'pg_temp_3' gives true and 'public' gives false.
                    Boolean isTemporary = new Boolean(schemaName.startsWith("pg_temp"));

                    IPostgreSequence sequence = new PostgreSequence(sequenceName, this.getParent(containedDbCollection));
                    sequence.setIncrement(incrementBy);
                    sequence.setStart(startValue);
                    sequence.setMinValue(minValue);
                    sequence.setMaxValue(maxValue);
                    sequence.setCache(cache);
                    sequence.setTemporary(isTemporary);
                    sequence.setCycle(isCycled);
                    // Owner and comment come from the first stage, not from this row.
                    sequence.setOwner(sequenceNameOwnerReturn.getOwner());
                    sequence.setComment(sequenceNameOwnerReturn.getComment());

                    loadAdditionalProperties(sequence, resultSet);

                    sequencesBySequenceName.put(getKey(sequence, containedDbCollection), sequence);
                }
            }
        }

        return sequencesBySequenceName;
    }

    /**
     *
     * @param resultSet contains:<br>
     * <ol>
     *   <li>sequence name</li>
     *   <li>owner name
     * </ol>
     *
     * @return A Map object containing a list if the sequence names retrieved from the database. The Map is keyed by
     *         the sequence name and has a {@link SequenceNameOwnerReturn} object as value.
     */
    private Map<String, SequenceNameOwnerReturn> getSequencesNames(MetadataDataset resultSet, ContainedDbCollection<IPostgreSequence> containedDbCollection) {
        Map<String, SequenceNameOwnerReturn> map = new HashMap<String, SequenceNameOwnerReturn>();

        while (resultSet.next()) {
            String sequenceName = LoaderHelper.getString(resultSet, "sequence_name");
            String sequenceOwner = LoaderHelper.getString(resultSet, "sequence_owner");
            String sequenceComment = LoaderHelper.getString(resultSet, "comment");
            
            // When the first query returns a name more than once, the first row's owner and
            // comment are kept and later ones are dropped.
            if (!map.containsKey(sequenceName)) {
                map.put(sequenceName, new SequenceNameOwnerReturn(sequenceName, sequenceOwner, sequenceComment));
            }
        }

        return map;
    }

    /**
     * Classes used to store the name of the sequence, the name of its owner and its comment
     * gotten from the first part of the sequence query. It is then used to get further details
     * about the sequence.
     */
    public class SequenceNameOwnerReturn {

        private final String name;
        private final String owner;
        private final String comment;

        public SequenceNameOwnerReturn(String name, String owner, String comment) {
            this.name = name;
            this.owner = owner;
            this.comment = comment;
        }

        public String getName() {
            return name;
        }

        public String getOwner() {
            return owner;
        }

        public String getComment() {
            return comment;
        }
    }
}
