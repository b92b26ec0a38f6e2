/*
 * Compares two PostgreSQL sequences and records each differing property in the shared
 * IModelDifference, using one lazily created instance handed out by getInstance. Once checkModels
 * accepts the pair, copies of the structure maps gain a SEQUENCE entry. The comparator then
 * checks, in turn, the data type, the ownership, the numeric settings, the temporary and cycle
 * flags and, unless they are ignored, the comments. The generic Postgres object comparison runs
 * last with the same maps.
 */
package com.raldaro.toad.compare.comparator.postgre.sequence;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.sequence.SequenceDataType;

import java.util.HashMap;
import java.util.Map;

public class PostgreSequenceComparator extends PostgreDbObjectComparator<IPostgreSequence> {
    /**
     * Holds the singleton once getInstance has created it; it is null before the first call.
     */
    private static PostgreSequenceComparator instance = null;

    private PostgreSequenceComparator() {
    }

    /**
     * Synchronized so that concurrent first calls cannot each see null and build separate
     * instances; every later call returns the stored object.
     */
    public synchronized static PostgreSequenceComparator getInstance() {
        if (instance == null) {
            instance = new PostgreSequenceComparator();
        }
        return instance;
    }

    @Override
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.SEQUENCE_NAME;
    }

    @Override
    public void searchForModelDifferences(IPostgreSequence oX, IPostgreSequence oY,
                                          IModelDifference modelDifference,
                                          Map<DatabaseObjectType, IModelClause> oldSourceStructure,
                                          Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // When checkModels returns false, the method returns before touching the maps or any
        // property.
        if (!checkModels(oX, oY, modelDifference, DifferenceType.SEQUENCE, oldSourceStructure, oldTargetStructure)) {
            return;
        }
        // Copied so that the SEQUENCE entries added next stay out of the caller's maps.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>(oldTargetStructure);

        sourceStructure.put(DatabaseObjectType.SEQUENCE, oX);
        targetStructure.put(DatabaseObjectType.SEQUENCE, oY);

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        // The data type comes from an extension object rather than an Optional, and its comparison
        // is delegated to compareDataType.
        SequenceDataType sourceDataType = oX.getExtension(SequenceDataType.class);
        SequenceDataType targetDataType = oY.getExtension(SequenceDataType.class);
        compareDataType(sourceDataType, targetDataType, modelDifference, sourceStructure,
                targetStructure, dHelper);

        // The owner table and column are Optional strings; an absent owner is passed as null.
        dHelper.getStringDifference(oX.getOwnedByTable().orElse(null),
                oY.getOwnedByTable().orElse(null), modelDifference,
                DifferenceType.SEQUENCE_OWNED_BY_TABLE, sourceStructure, targetStructure);

        dHelper.getStringDifference(oX.getOwnedByColumn().orElse(null),
                oY.getOwnedByColumn().orElse(null), modelDifference,
                DifferenceType.SEQUENCE_OWNED_BY_COLUMN, sourceStructure, targetStructure);

        // Increment, minimum, maximum, start and cache are compared as longs, with each absent
        // value becoming null on its side. For example, a start of 1 against an absent start calls
        // getLongDifference(1, null, ...).
        dHelper.getLongDifference(oX.getIncrement().orElse(null),
                oY.getIncrement().orElse(null),
                modelDifference,
                DifferenceType.SEQUENCE_INCREMENT,
                sourceStructure,
                targetStructure);

        dHelper.getLongDifference(oX.getMinValue().orElse(null),
                oY.getMinValue().orElse(null),
                modelDifference,
                DifferenceType.SEQUENCE_MINIMUM,
                sourceStructure,
                targetStructure);

        dHelper.getLongDifference(oX.getMaxValue().orElse(null),
                oY.getMaxValue().orElse(null),
                modelDifference,
                DifferenceType.SEQUENCE_MAXIMUM,
                sourceStructure,
                targetStructure);

        dHelper.getLongDifference(oX.getStart().orElse(null),
                oY.getStart().orElse(null),
                modelDifference,
                DifferenceType.SEQUENCE_START,
                sourceStructure,
                targetStructure);

        dHelper.getLongDifference(oX.getCache().orElse(null),
                oY.getCache().orElse(null),
                modelDifference,
                DifferenceType.SEQUENCE_CACHE,
                sourceStructure,
                targetStructure);

        // getTemporary and getCycle are passed straight through, without Optional unwrapping.
        dHelper.getBooleanDifference(oX.getTemporary(), oY.getTemporary(),
                modelDifference, DifferenceType.SEQUENCE_TEMPORARY, sourceStructure, targetStructure);

        dHelper.getBooleanDifference(oX.getCycle(), oY.getCycle(),
                modelDifference, DifferenceType.SEQUENCE_CYCLE, sourceStructure, targetStructure);

        // Comments are compared only when the settings do not ignore them, and they go through
        // DifferenceHelper.getInstance() rather than the Postgres helper held in dHelper.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            // Comment
            DifferenceHelper.getInstance()
                    .getStringDifference(oX.getComment().orElse(null), oY.getComment().orElse(null), modelDifference, DifferenceType.SEQUENCE_COMMENT, sourceStructure, targetStructure);
        }

        // Runs last with the extended maps, after every sequence-specific comparison above.
        super.searchForModelDifferences(oX, oY, modelDifference, sourceStructure, targetStructure);
    }

    /**
     * checkCustomModels screens the pair under SEQUENCE_DATA_TYPE. The two type names are read and
     * compared only when it returns true, so getDataType is never called on a pair that the check
     * rejected.
     */
    private void compareDataType(SequenceDataType x, SequenceDataType y, IModelDifference difference,
                                 Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {
        if (!checkCustomModels(x, y, difference, DifferenceType.SEQUENCE_DATA_TYPE, sourceStructure, targetStructure)) {
            return;
        }

        dHelper.getStringDifference(x.getDataType(), y.getDataType(), difference, DifferenceType.SEQUENCE_DATA_TYPE_NAME, sourceStructure, targetStructure);

    }
}
