/*
 * Maps model difference types to the kind of change script needed for EDB, taking every mapping
 * from the Postgre provider and adding EDB partitioning and subpartitioning differences. A single
 * shared instance is handed out through getInstance.
 */
package com.raldaro.toad.generator.edb.change;

import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;

public class EdbChangeTypeProvider extends ChangeTypeProvider {

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once even under concurrent calls.
     */
    static private class LazyHolder {
        static final EdbChangeTypeProvider INSTANCE = new EdbChangeTypeProvider();
    }

    static public EdbChangeTypeProvider getInstance() {
        return EdbChangeTypeProvider.LazyHolder.INSTANCE;
    }

    public ChangeType getSyncType(DifferenceType differenceType) {
        return typeMap.get(differenceType);
    }

    @Override
    protected void initDiffMap() {
        // The Postgre entries are loaded first so the EDB entries below are added afterwards and
        // replace any Postgre entry for the same key.
        super.initDiffMap();
        // Any difference in partition or subpartition names, boundaries, definitions, types or
        // columns is handled by dropping and recreating the whole table.
        typeMap.put(DifferenceType.EDB_PARTITION_BOUNDARY, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_PARTITION_DEFINITION, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_PARTITION_NAME, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_PARTITIONING_TYPE, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_SUBPARTITION_BOUNDARY, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_SUBPARTITION_DEFINITION, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_SUBPARTITION_NAME, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_SUBPARTITIONING_TYPE, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_TABLE_PARTITIONING, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_TABLE_PARTITIONING_COLUMN, ChangeType.DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.EDB_TABLE_SUBPARTITIONING_COLUMN, ChangeType.DROP_AND_CREATE_TABLE);
    }
}
