/*
 * Finds, inside the searched MySQL table, the table's own counterpart of a column, constraint,
 * index, index column, partition or subpartition taken from a context map keyed by object type.
 * Each lookup matches by equals, records the pair (context object to found table object) in the
 * inherited original-object map, and returns the found object. getStructureObject is the entry
 * point: it first asks the base class for an already stored result and only then dispatches by
 * type. Index-column and subpartition lookups also resolve their parent index or partition when
 * none is stored yet, so the map gets both levels.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlSubPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionDefinition;
import com.raldaro.toad.generator.change.DifferenceContext;

import java.util.Map;
import java.util.Optional;

/**
 * Narrows the searched object to IMySqlTable, so every lookup below walks that table's columns,
 * indexes, constraints and partitions.
 */
public class MySqlTableDifferenceContext extends DifferenceContext {
    public MySqlTableDifferenceContext(IMySqlTable searchedObject) {
        super(searchedObject);
    }

    public IModelClause getStructureObject(DatabaseObjectType type,
                                           Map<DatabaseObjectType, IModelClause> contextStructure) {
        IModelClause alreadyStoredOptional = getAlreadyStoredStructureObject(type, contextStructure);

        // An earlier stored result wins, so no new search or map entry is made for it.
        if (alreadyStoredOptional != null) return alreadyStoredOptional;

        switch (type){
            case COLUMN: return getColumn(contextStructure);
            case CONSTRAINT: return getConstraint(contextStructure);
            case INDEX: return getIndex(contextStructure);
            case INDEX_COLUMN: return getIndexColumn(contextStructure);
            case PARTITION_DEFINITION: return getPartitionDefinition(contextStructure);
            case SUBPARTITION_DEFINITION: return getSubPartitionDefinition(contextStructure);
            // Types without a branch here yield null, as do column, partition and subpartition
            // lookups that find no match.
            default: return null;
        }
    }
    private MySqlPartitionDefinition getPartitionDefinition(Map<DatabaseObjectType, IModelClause> contextStructure) {
        // The context entry must be a MySqlPartitionDefinition instance for this cast to succeed.
        MySqlPartitionDefinition partitionDefinition = (MySqlPartitionDefinition) contextStructure.get(DatabaseObjectType.PARTITION_DEFINITION);
        IMySqlTable changingTable = getSearchedObject();

        Optional<MySqlPartitionDefinition> result = changingTable.getPartitions().getPartitionDefinitions().stream()
                .filter(pd -> pd.equals(partitionDefinition))
                .findFirst();

        // The map entry is written only on a match, and the method then returns null.
        result.ifPresent(pd -> getOriginalObjectMap().put(partitionDefinition, pd));

        return result.orElse(null);
    }

    private IMySqlSubPartitionDefinition getSubPartitionDefinition(Map<DatabaseObjectType, IModelClause> contextStructure) {
        IMySqlSubPartitionDefinition subPartitionDefinition = (IMySqlSubPartitionDefinition) contextStructure.get(DatabaseObjectType.SUBPARTITION_DEFINITION);

        // The parent partition is resolved first, and only when none is stored; its return value
        // is dropped because only its entry in the original-object map is wanted.
        if (getAlreadyStoredStructureObject(DatabaseObjectType.PARTITION_DEFINITION, contextStructure) == null) {
            getPartitionDefinition(contextStructure);
        }
        IMySqlTable changingTable = getSearchedObject();
        // Subpartitions of every partition are searched as one stream, so the first equal one is
        // returned whichever partition holds it.
        Optional<IMySqlSubPartitionDefinition> result =
                changingTable.getPartitions().getPartitionDefinitions().stream()
                        .flatMap(pd -> pd.getSubPartitionsDef().stream())
                        .filter(spd -> spd.equals(subPartitionDefinition))
                        .findFirst();

        result.ifPresent(spd -> getOriginalObjectMap().put(subPartitionDefinition, spd));

        return result.orElse(null);
    }
    private IMySqlColumn getColumn(Map<DatabaseObjectType, IModelClause> contextStructure) {
        IMySqlColumn column = (IMySqlColumn) contextStructure.get(DatabaseObjectType.COLUMN);
        IMySqlTable changingTable = getSearchedObject();

        Optional<IMySqlColumn> resultOpt = changingTable.getColumns().stream()
                .filter(col -> col.equals(column))
                .findFirst();

        // Unlike the index and constraint lookups, a missing column gives null and adds no map
        // entry.
        if (!resultOpt.isPresent()) return null;

        IMySqlColumn result = resultOpt.get();

        getOriginalObjectMap().put(column, result);

        return result;
    }
    private IMySqlIndex getIndex(Map<DatabaseObjectType, IModelClause> contextStructure) {
        IMySqlIndex index = (IMySqlIndex) contextStructure.get(DatabaseObjectType.INDEX);
        IMySqlTable changingTable = getSearchedObject();

        // The index must be present in the table, because get() on an empty Optional throws
        // NoSuchElementException.
        IMySqlIndex result = changingTable.getIndexes().stream()
                .filter(idx -> idx.equals(index))
                .findFirst().get();

        getOriginalObjectMap().put(index, result);

        return result;
    }

    private IMySqlIndexColumn getIndexColumn(Map<DatabaseObjectType, IModelClause> contextStructure) {
        IMySqlIndexColumn indexColumn = (IMySqlIndexColumn) contextStructure.get(DatabaseObjectType.INDEX_COLUMN);
        IMySqlTable changingTable = getSearchedObject();

        // Index columns of all indexes are flattened, so the first equal column is taken whichever
        // index owns it; a match must exist for get() to succeed.
        IMySqlIndexColumn result =
                changingTable.getIndexes().stream()
                        .flatMap(i -> i.getIndexColumns().stream())
                        .filter(idxCol -> idxCol.equals(indexColumn))
                        .findFirst().get();

        getOriginalObjectMap().put(indexColumn, result);

        // The owning index is looked up only after the column's map entry is written and only when
        // none is stored, so a missing index then throws with that entry already recorded.
        if (getAlreadyStoredStructureObject(DatabaseObjectType.INDEX, contextStructure) == null) {
            getIndex(contextStructure);
        }

        return result;

    }
    private IMySqlConstraint getConstraint(Map<DatabaseObjectType, IModelClause> contextStructure) {
        IMySqlConstraint constraint = (IMySqlConstraint) contextStructure.get(DatabaseObjectType.CONSTRAINT);
        IMySqlTable changingTable = getSearchedObject();

        // As with indexes, an equal constraint must exist in the table or get() throws.
        IMySqlConstraint result = changingTable.getConstraints().stream()
                .filter(con -> con.equals(constraint))
                .findFirst().get();

        getOriginalObjectMap().put(constraint, result);

        return result;
    }


    @Override
    protected IMySqlTable getSearchedObject() {
        return (IMySqlTable) super.getSearchedObject();
    }
}
