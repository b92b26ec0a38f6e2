/*
 * Compares one composite-type attribute from the source model with its counterpart in the target
 * model, and records each differing property into the shared IModelDifference. Before doing
 * anything it copies the incoming structure maps into fresh EnumMaps and adds the attribute under
 * COMPOSITE_TYPE_ATTRIBUTE, so every recorded item carries the path down to this attribute. After
 * checkModels allows the comparison to go on, the attribute name is compared first, then the data
 * type. For the data type, a name mismatch produces one item and ends the comparison. Otherwise
 * each facet the type adapts to (length, precision and scale, time zone, datetime precision,
 * interval) is compared, and collation is compared last.
 */
package com.raldaro.toad.compare.comparator.postgre.type;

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
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType;
import com.raldaro.toad.util.structures.Tuples;

import java.util.EnumMap;
import java.util.Map;

public class CompositeTypeAttributeComparator extends ModelClauseComparator<ICompositeTypeAttribute> {
    /**
     * Lazily created shared comparator, handed out by getInstance.
     */
    private static CompositeTypeAttributeComparator instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized CompositeTypeAttributeComparator getInstance() {
        if (instance == null) {
            instance = new CompositeTypeAttributeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(final ICompositeTypeAttribute source, final ICompositeTypeAttribute target,
            final IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> oldSourceStructure,
            final Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // Copying rather than putting into the caller's map keeps the caller's map free of the
        // attribute entry, so sibling attributes and the enclosing type do not see this attribute
        // in their structure.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<DatabaseObjectType, IModelClause>(
                DatabaseObjectType.class);
        sourceStructure.putAll(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<DatabaseObjectType, IModelClause>(
                DatabaseObjectType.class);
        targetStructure.putAll(oldTargetStructure);

        sourceStructure.put(DatabaseObjectType.COMPOSITE_TYPE_ATTRIBUTE, source);
        targetStructure.put(DatabaseObjectType.COMPOSITE_TYPE_ATTRIBUTE, target);

        // When checkModels returns false, neither the name nor the data type is compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.COMPOSITE_TYPE_ATTRIBUTE, sourceStructure,
            targetStructure)) {
            return;
        }

        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        // The attribute name is compared as a plain string and reported as
        // COMPOSITE_TYPE_ATTRIBUTE_NAME, independently of the data type result below.
        dHelper.<String> getStringDifference(source.getName(), target.getName(), modelDifference,
            DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_NAME, sourceStructure, targetStructure);

        this.compareDataType(source.getDataType(), target.getDataType(), modelDifference, sourceStructure, targetStructure);
    }

    /**
     * Compares the data type wrappers of two attributes, using the already-extended structure maps
     * so each item points at this attribute.
     */
    private void compareDataType(final ICompositeTypeAttributeDataType source,
            final ICompositeTypeAttributeDataType target, final IModelDifference modelDifference,
            final Map<DatabaseObjectType, IModelClause> sourceStructure,
            final Map<DatabaseObjectType, IModelClause> targetStructure) {
        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        IPostgreDataType sourceDataType = source.getDataType();
        IPostgreDataType targetDataType = target.getDataType();

        // Differing type names, such as varchar against numeric, give exactly one
        // COMPOSITE_TYPE_ATTRIBUTE_DATATYPE item. The return that follows keeps length, precision
        // and the other facets from being compared across unrelated types.
        if (!sourceDataType.getName().equals(targetDataType.getName())) {
            ModelDifferenceItem item = new ModelDifferenceItem(source, target, modelDifference,
                    DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE);
            modelDifference.addDifference(item);
            // Besides the item, the pair of data type wrappers is registered on the difference via
            // addAttributesPair.
            modelDifference.addAttributesPair(new Tuples.Pair<>(source, target));
            // The item is given both structure maps so it is placed under this attribute like the
            // helper-created items.
            item.setSourceStructureObject(sourceStructure);
            item.setTargetStructureObject(targetStructure);
            return;
        }

        // character type
        ICharacterDataTypeWithLength sourceCharType = sourceDataType
                .getAdapter(ICharacterDataTypeWithLength.class);
        ICharacterDataTypeWithLength targetCharType = targetDataType
                .getAdapter(ICharacterDataTypeWithLength.class);
        // Length is compared only when both types adapt to the character interface; if only one
        // side adapts, no length item is produced here.
        if (sourceCharType != null && targetCharType != null) {
            dHelper.<Long> getLongDifference(sourceCharType.getLength(), targetCharType.getLength(), modelDifference,
                DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_LENGTH, sourceStructure, targetStructure);
        }

        // numeric type with (precision & scale)
        IArbitraryPrecisionNumericDataType sourceNumericWithPrecision = sourceDataType
                .getAdapter(IArbitraryPrecisionNumericDataType.class);
        IArbitraryPrecisionNumericDataType targetNumericWithPrecision = targetDataType
                .getAdapter(IArbitraryPrecisionNumericDataType.class);
        // Precision and scale are checked in two separate calls with their own difference kinds,
        // so a change from numeric(10,2) to numeric(12,2) is reported under the precision kind and
        // a scale change under the scale kind.
        if (sourceNumericWithPrecision != null && targetNumericWithPrecision != null) {
            dHelper.getLongDifference(sourceNumericWithPrecision.getPrecision(),
                targetNumericWithPrecision.getPrecision(), modelDifference,
                DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_PRECISION, sourceStructure, targetStructure);

            dHelper.getLongDifference(sourceNumericWithPrecision.getScale(), targetNumericWithPrecision.getScale(),
                modelDifference, DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_SCALE, sourceStructure,
                targetStructure);
        }

        // datetime with timezone
        IDateTimeDataTypeWithTimezone sourceDateTimeWithTimeZone = sourceDataType
                .getAdapter(IDateTimeDataTypeWithTimezone.class);
        IDateTimeDataTypeWithTimezone targetDateTimeWithTimeZone = targetDataType
                .getAdapter(IDateTimeDataTypeWithTimezone.class);
        // Time zone presence is compared as a boolean, so "with" against "without" on the same
        // type name is reported as COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_TIMEZONE.
        if (sourceDateTimeWithTimeZone != null && targetDateTimeWithTimeZone != null) {
            dHelper.getBooleanDifference(sourceDateTimeWithTimeZone.hasTimeZone(),
                targetDateTimeWithTimeZone.hasTimeZone(), modelDifference,
                DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_TIMEZONE, sourceStructure, targetStructure);
        }

        // datetime with precision
        IDateTimeDataTypeWithPrecision sourceDateTimeWithPrecision = sourceDataType
                .getAdapter(IDateTimeDataTypeWithPrecision.class);
        IDateTimeDataTypeWithPrecision targetDateTimeWithPrecision = targetDataType
                .getAdapter(IDateTimeDataTypeWithPrecision.class);
        // The datetime fractional precision is compared as a long under its own kind, separate
        // from the numeric precision above.
        if (sourceDateTimeWithPrecision != null && targetDateTimeWithPrecision != null) {
            dHelper.getLongDifference(sourceDateTimeWithPrecision.getPrecision(),
                    targetDateTimeWithPrecision.getPrecision(), modelDifference,
                    DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_DATETIME_PRECISION, sourceStructure,
                    targetStructure);
        }

        // interval type
        IIntervalDataType sourceInterval = sourceDataType.getAdapter(IIntervalDataType.class);
        IIntervalDataType targetInterval = targetDataType.getAdapter(IIntervalDataType.class);
        // The allowed interval fields are compared as enum values under
        // COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_INTERVAL.
        if (sourceInterval != null && targetInterval != null) {
            dHelper.getEnumDifference(sourceInterval.getAllowedInterval(), targetInterval.getAllowedInterval(),
                    modelDifference, DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_INTERVAL, sourceStructure,
                    targetStructure);
        }

        // An absent collation becomes null, so "none on both sides" compares as null against null.
        // Collation is only reached when the type names matched above.
        String sourceColl = source.getCollation().orElse(null);
        String targetColl = target.getCollation().orElse(null);
        dHelper.getStringDifference(sourceColl, targetColl, modelDifference,
                DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_COLLATION, sourceStructure, targetStructure);
    }
}
