/*
 * Compares two column data types and records differences on the shared IModelDifference, using the
 * structure maps exactly as received without adding an entry. After checkModels accepts the pair,
 * differing type names yield one whole-object COLUMN_DATA_TYPE item and the comparison stops.
 * Equal names lead to five independent facet checks: length, numeric precision and scale, datetime
 * precision, time zone and allowed interval. Each check asks both types for a facet through
 * getAdapter and compares only when both sides return one.
 */
package com.raldaro.toad.compare.comparator.postgre.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IArbitraryPrecisionNumericDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICharacterDataTypeWithLength;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithPrecision;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithTimezone;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Map;

public class PostgreDataTypeClauseComparator extends ModelClauseComparator<IPostgreDataType> {
    /**
     * Lazily created shared instance; it is only assigned inside the synchronized getInstance.
     */
    private static PostgreDataTypeClauseComparator instance;

    /**
     * Creates the comparator on first call and returns the same object afterwards; the lock keeps
     * concurrent first callers from creating separate instances.
     */
    public static synchronized PostgreDataTypeClauseComparator getInstance() {
        if (instance == null) {
            instance = new PostgreDataTypeClauseComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(IPostgreDataType source, IPostgreDataType target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // checkModels uses the same COLUMN_DATA_TYPE difference type as the whole-object item
        // below; when it returns false nothing is compared.
        if(!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure, targetStructure)) return;

        // equals is called on the source name, so it must not be null at this point. For example,
        // names "varchar" and "text" yield one whole-object item and no length item.
        if (!source.getName().equals(target.getName())) {
            createWholeObjectDiff(source, target, modelDifference, sourceStructure, targetStructure);
            return;
        }

        // The five facet checks are independent, and each records nothing unless both sides offer
        // its facet.
        compareCharacterDataTypeWithLength(source, target, modelDifference, sourceStructure, targetStructure);
        compareArbitraryPrecisionNumericType(source, target, modelDifference, sourceStructure, targetStructure);
        compareDateTimeWithPrecision(source, target, modelDifference, sourceStructure, targetStructure);
        compareDateTimeWithZone(source, target, modelDifference, sourceStructure, targetStructure);
        compareInterval(source, target, modelDifference, sourceStructure, targetStructure);

    }

    /**
     * Compares the allowed interval enum only when both types adapt to IIntervalDataType; if only
     * one side does, this check records nothing.
     */
    private void compareInterval(IPostgreDataType source, IPostgreDataType target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        IIntervalDataType sourceInterval, targetInterval;

        sourceInterval = source.getAdapter(IIntervalDataType.class);
        targetInterval = target.getAdapter(IIntervalDataType.class);

        // A null adapter on either side means that type lacks the facet, so the whole check is
        // skipped.
        if (sourceInterval != null && targetInterval != null) {
            dHelper.getEnumDifference(sourceInterval.getAllowedInterval(), targetInterval.getAllowedInterval(), modelDifference, DifferenceType.COLUMN_DATA_TYPE_ALLOWED_INTERVAL, sourceStructure, targetStructure);
        }
    }

    /**
     * Compares the time zone flag only when both types adapt to IDateTimeDataTypeWithTimezone.
     */
    private void compareDateTimeWithZone(IPostgreDataType source, IPostgreDataType target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        IDateTimeDataTypeWithTimezone sourceDateTimeWithTimeZone, targetDateTimeWithTimeZone;
        sourceDateTimeWithTimeZone = source.getAdapter(IDateTimeDataTypeWithTimezone.class);
        targetDateTimeWithTimeZone = target.getAdapter(IDateTimeDataTypeWithTimezone.class);

        if (sourceDateTimeWithTimeZone != null && targetDateTimeWithTimeZone != null) {
            dHelper.getBooleanDifference(sourceDateTimeWithTimeZone.hasTimeZone(), targetDateTimeWithTimeZone.hasTimeZone(), modelDifference, DifferenceType.COLUMN_DATA_TYPE_TIMEZONE, sourceStructure, targetStructure);
        }
    }

    /**
     * Compares the datetime precision as a long only when both types adapt to
     * IDateTimeDataTypeWithPrecision.
     */
    private void compareDateTimeWithPrecision(IPostgreDataType source, IPostgreDataType target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        IDateTimeDataTypeWithPrecision sourceDateTimeWithPrecision, targetDateTimeWithPrecision;
        sourceDateTimeWithPrecision = source.getAdapter(IDateTimeDataTypeWithPrecision.class);
        targetDateTimeWithPrecision = target.getAdapter(IDateTimeDataTypeWithPrecision.class);

        if (sourceDateTimeWithPrecision != null && targetDateTimeWithPrecision != null) {
            dHelper.getLongDifference(sourceDateTimeWithPrecision.getPrecision(), targetDateTimeWithPrecision.getPrecision(), modelDifference, DifferenceType.COLUMN_DATA_TYPE_DATETIME_PRECISION, sourceStructure, targetStructure);
        }
    }

    /**
     * Compares numeric precision and scale only when both types adapt to
     * IArbitraryPrecisionNumericDataType.
     */
    private void compareArbitraryPrecisionNumericType(IPostgreDataType source, IPostgreDataType target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        IArbitraryPrecisionNumericDataType sourceNumericWithPrecision, targetNumericWithPrecision;
        sourceNumericWithPrecision = source.getAdapter(IArbitraryPrecisionNumericDataType.class);
        targetNumericWithPrecision = target.getAdapter(IArbitraryPrecisionNumericDataType.class);

        if (sourceNumericWithPrecision != null && targetNumericWithPrecision != null) {
            // Precision and scale are passed to the helper separately under their own difference
            // types, so numeric(10,2) against numeric(12,2) gives the helper 10 and 12 for
            // precision and 2 and 2 for scale.
            dHelper.getLongDifference(sourceNumericWithPrecision.getPrecision(), targetNumericWithPrecision.getPrecision(), modelDifference, DifferenceType.COLUMN_DATA_TYPE_NUMERIC_PRECISION, sourceStructure, targetStructure);
            dHelper.getLongDifference(sourceNumericWithPrecision.getScale(), targetNumericWithPrecision.getScale(), modelDifference, DifferenceType.COLUMN_DATA_TYPE_SCALE, sourceStructure, targetStructure);
        }
    }

    /**
     * Compares the character length as a long only when both types adapt to
     * ICharacterDataTypeWithLength.
     */
    private void compareCharacterDataTypeWithLength(IPostgreDataType source, IPostgreDataType target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        ICharacterDataTypeWithLength sourceCharType, targetCharType;

        sourceCharType = source.getAdapter(ICharacterDataTypeWithLength.class);
        targetCharType = target.getAdapter(ICharacterDataTypeWithLength.class);

        if (sourceCharType != null && targetCharType != null) {
            dHelper.getLongDifference(sourceCharType.getLength(), targetCharType.getLength(), modelDifference, DifferenceType.COLUMN_DATA_TYPE_LENGTH, sourceStructure, targetStructure);
        }
    }

    /**
     * Records the whole pair as one COLUMN_DATA_TYPE item and also registers the source and target
     * as an attributes pair on the model difference.
     */
    private void createWholeObjectDiff(IPostgreDataType source, IPostgreDataType target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        ModelDifferenceItem item = new ModelDifferenceItem(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE);
        modelDifference.addDifference(item);
        modelDifference.addAttributesPair(new Tuples.Pair<>(source, target));
        // The structure maps are set after the item has been added; this still takes effect
        // because the model difference holds this same item object.
        item.setSourceStructureObject(sourceStructure);
        item.setTargetStructureObject(targetStructure);
    }
}
