/*
 * Maps partition and subpartition definitions from a change's context structure onto the equal
 * objects inside the searched table's EDB partitioning extension, and falls back to the PostgreSQL
 * context for every other object type. Each match is recorded in the original-object map under the
 * context's definition. A subpartition is resolved only after its enclosing partition, so both
 * lookups share that cached partition.
 */
package com.raldaro.toad.generator.edb.change.applicator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinition;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinitionClause;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.change.postgres.PostgreTableDifferenceContext;

import java.util.Map;

public class EdbTableDifferenceContext extends PostgreTableDifferenceContext {

    public EdbTableDifferenceContext(final IPostgreTable searchedObject) {
        super(searchedObject);
    }

    @Override
    public IModelClause getStructureObject(final DatabaseObjectType type, final Map<DatabaseObjectType, IModelClause> contextStructure) {
        // A non-null previously stored object is returned before any lookup, so repeated requests
        // skip the stream searches below.
        final IModelClause alreadyStoredOptional = getAlreadyStoredStructureObject(type, contextStructure);
        if (alreadyStoredOptional != null) {
            return alreadyStoredOptional;
        }
        switch (type) {
        case PARTITION_DEFINITION:
            return getPartitionDefinitionClause(contextStructure);
        case SUBPARTITION_DEFINITION:
            return getSubpartition(contextStructure);
        default:
            return super.getStructureObject(type, contextStructure);
        }
    }

    private EdbPartitionDefinitionClause getPartitionDefinitionClause(final Map<DatabaseObjectType, IModelClause> contextStructure) {
        final EdbPartitionDefinitionClause definition = (EdbPartitionDefinitionClause) contextStructure.get(DatabaseObjectType.PARTITION_DEFINITION);
        // The superclass resolves the table, because this class does not handle the TABLE type
        // itself.
        final IPostgreTable changingTable = (IPostgreTable) super.getStructureObject(DatabaseObjectType.TABLE, contextStructure);
        final EdbPartitioningTableExtension partitioning = changingTable.getExtension(EdbPartitioningTableExtension.class);
        // Matching uses equals rather than identity; if no partition is equal, get() throws
        // NoSuchElementException.
        final EdbPartitionDefinitionClause result = partitioning.getPartitionDefinitions().stream().filter(el -> el.equals(definition)).findFirst()
                .get();
        // Keyed by the context's definition so later requests for it resolve to the table's own
        // instance.
        getOriginalObjectMap().put(definition, result);
        return result;
    }

    private EdbPartitionDefinition getSubpartition(final Map<DatabaseObjectType, IModelClause> contextStructure) {
        // Calls this class's getStructureObject, so a partition already stored is reused instead
        // of searched again.
        final EdbPartitionDefinitionClause partitionDef = (EdbPartitionDefinitionClause) getStructureObject(DatabaseObjectType.PARTITION_DEFINITION, contextStructure);
        final EdbPartitionDefinition subpartitionDefinition = (EdbPartitionDefinition) contextStructure.get(DatabaseObjectType.SUBPARTITION_DEFINITION);
        // As with partitions, a missing equal subpartition makes get() throw.
        final EdbPartitionDefinition result = partitionDef.getSubpartitions().stream().filter(el -> el.equals(subpartitionDefinition)).findFirst().get();
        getOriginalObjectMap().put(subpartitionDefinition, result);
        return result;
    }
}
