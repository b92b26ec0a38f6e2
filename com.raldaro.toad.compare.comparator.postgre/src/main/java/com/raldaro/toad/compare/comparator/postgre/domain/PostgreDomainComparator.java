/*
 * Compares two PostgreSQL domain models and records each mismatch in a shared IModelDifference.
 * The public entry point first lets checkModels decide whether the pair is worth comparing. It
 * then copies the parent structure maps and adds the domain under DOMAIN. Next it compares the
 * default value, collation, data type, constraints and, unless ignored, the comment. Finally it
 * passes the extended maps to the superclass. Constraints are paired by ListComparator, and each
 * pair is compared in a lambda that adds its own DOMAIN_CONSTRAINT entry on top of the domain
 * maps.
 */
package com.raldaro.toad.compare.comparator.postgre.domain;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IArbitraryPrecisionNumericDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICharacterDataTypeWithLength;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithPrecision;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithTimezone;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.CheckDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.DomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.NullDomainConstraint;
import com.raldaro.toad.util.structures.Tuples;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless singleton; every comparison works only on its arguments and the IModelDifference it is
 * given.
 */
public class PostgreDomainComparator extends PostgreDbObjectComparator<IPostgreDomain> {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static PostgreDomainComparator instance;

    private PostgreDomainComparator() {
        super();
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each create a
     * separate instance.
     */
    public static synchronized PostgreDomainComparator getInstance() {
        if (instance == null) {
            instance = new PostgreDomainComparator();
        }
        return instance;
    }

    /**
     * Supplies DOMAIN_NAME as the difference kind to use when two domains differ by name.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.DOMAIN_NAME;
    }

    @Override
    public void searchForModelDifferences(IPostgreDomain source, IPostgreDomain target, IModelDifference modelDifference,
                                          Map<DatabaseObjectType, IModelClause> oldSourceStructure,
                                          Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // When checkModels returns false, no attribute of this pair is compared and the superclass
        // is not called.
        if (!checkModels(source, target, modelDifference, DifferenceType.DOMAIN, oldSourceStructure, oldTargetStructure)) {
            return;
        }
        // The maps are copied so that adding the DOMAIN entry leaves the caller's maps unchanged;
        // every difference found below is passed these extended maps.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>(oldTargetStructure);
        sourceStructure.put(DatabaseObjectType.DOMAIN, source);
        targetStructure.put(DatabaseObjectType.DOMAIN, target);

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
        // The default value is compared as plain text and is reported under DOMAIN_EXPRESSION.
        dHelper.getStringDifference(source.getDefaultValue(), target.getDefaultValue(), modelDifference, DifferenceType.DOMAIN_EXPRESSION, sourceStructure, targetStructure);

        compareDomainCollation(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
        compareDomainDataType(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
        compareDomainConstraint(source, target, modelDifference, sourceStructure, targetStructure, dHelper);


        // Comment differences are skipped when the settings ignore comments; an absent comment is
        // passed as null, so a missing comment on one side can be told apart from a present one.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            DifferenceHelper.getInstance().getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null), modelDifference, DifferenceType.DOMAIN_COMMENT, sourceStructure, targetStructure);
        }
        // The superclass receives the maps that already contain the domain, not the maps this
        // method was called with.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

    private void compareDomainDataType(IPostgreDomain source, IPostgreDomain target, IModelDifference modelDifference,
                                       Map<DatabaseObjectType, IModelClause> sourceStructure,
                                       Map<DatabaseObjectType, IModelClause> targetStructure,
                                       DifferenceHelper dHelper) {
        IPostgreDataType sourceDataType = source.getDataType();
        IPostgreDataType targetDataType = target.getDataType();

        // If checkCustomModels returns false for the two data types, none of the type details
        // below are examined.
        if (!checkCustomModels(sourceDataType, targetDataType, modelDifference, DifferenceType.DOMAIN_DATA_TYPE, sourceStructure, targetStructure)) {
            return;
        }

        // Differing type names produce a single DOMAIN_DATA_TYPE item and end the method, because
        // length, precision and similar details only make sense for the same type; varchar against
        // text yields this one item and no length check.
        if (!sourceDataType.getName().equals(targetDataType.getName())) {
            ModelDifferenceItem item = new ModelDifferenceItem(sourceDataType, targetDataType, modelDifference, DifferenceType.DOMAIN_DATA_TYPE);
            modelDifference.addDifference(item);
            // The recorded attribute pair is the two domains, not the two data types.
            modelDifference.addAttributesPair(new Tuples.Pair<>(source, target));
            item.setSourceStructureObject(sourceStructure);
            item.setTargetStructureObject(targetStructure);
            return;
        }
        // getAdapter is treated as returning null when a type lacks a facet; each block below runs
        // only when both sides expose that facet.
        ICharacterDataTypeWithLength sourceCharType = sourceDataType.getAdapter(ICharacterDataTypeWithLength.class);
        ICharacterDataTypeWithLength targetCharType = targetDataType.getAdapter(ICharacterDataTypeWithLength.class);
        if (sourceCharType != null && targetCharType != null) {
            dHelper.getLongDifference(sourceCharType.getLength(), targetCharType.getLength(), modelDifference, DifferenceType.DOMAIN_DATA_TYPE_LENGTH, sourceStructure, targetStructure);
        }
        // Precision and scale are checked separately; numeric(10,2) against numeric(12,2) can
        // differ only in precision while the scale values match.
        IArbitraryPrecisionNumericDataType sourceNumericWithPrecision = sourceDataType.getAdapter(IArbitraryPrecisionNumericDataType.class);
        IArbitraryPrecisionNumericDataType targetNumericWithPrecision = targetDataType.getAdapter(IArbitraryPrecisionNumericDataType.class);
        if (sourceNumericWithPrecision != null && targetNumericWithPrecision != null) {
            dHelper.getLongDifference(sourceNumericWithPrecision.getPrecision(), targetNumericWithPrecision.getPrecision(), modelDifference, DifferenceType.DOMAIN_DATA_TYPE_NUMERIC_PRECISION, sourceStructure, targetStructure);
            dHelper.getLongDifference(sourceNumericWithPrecision.getScale(), targetNumericWithPrecision.getScale(), modelDifference, DifferenceType.DOMAIN_DATA_TYPE_NUMERIC_SCALE, sourceStructure, targetStructure);
        }
        // The time-zone flag is compared as a boolean under DOMAIN_DATA_TYPE_TIMEZONE.
        IDateTimeDataTypeWithTimezone sourceDateTimeWithTimeZone = sourceDataType.getAdapter(IDateTimeDataTypeWithTimezone.class);
        IDateTimeDataTypeWithTimezone targetDateTimeWithTimeZone = targetDataType.getAdapter(IDateTimeDataTypeWithTimezone.class);
        if (sourceDateTimeWithTimeZone != null && targetDateTimeWithTimeZone != null) {
            dHelper.getBooleanDifference(sourceDateTimeWithTimeZone.hasTimeZone(), targetDateTimeWithTimeZone.hasTimeZone(), modelDifference, DifferenceType.DOMAIN_DATA_TYPE_TIMEZONE, sourceStructure, targetStructure);
        }
        IDateTimeDataTypeWithPrecision sourceDateTimeWithPrecision = sourceDataType.getAdapter(IDateTimeDataTypeWithPrecision.class);
        IDateTimeDataTypeWithPrecision targetDateTimeWithPrecision = targetDataType.getAdapter(IDateTimeDataTypeWithPrecision.class);
        if (sourceDateTimeWithPrecision != null && targetDateTimeWithPrecision != null) {
            dHelper.getLongDifference(sourceDateTimeWithPrecision.getPrecision(), targetDateTimeWithPrecision.getPrecision(), modelDifference, DifferenceType.DOMAIN_DATA_TYPE_DATETIME_PRECISION, sourceStructure, targetStructure);
        }
        // The allowed interval fields are compared as enum values.
        IIntervalDataType sourceInterval = sourceDataType.getAdapter(IIntervalDataType.class);
        IIntervalDataType targetInterval = targetDataType.getAdapter(IIntervalDataType.class);
        if (sourceInterval != null && targetInterval != null) {
            dHelper.getEnumDifference(sourceInterval.getAllowedInterval(), targetInterval.getAllowedInterval(), modelDifference, DifferenceType.DOMAIN_DATA_TYPE_INTERVAL, sourceStructure, targetStructure);
        }
    }

    private void compareDomainCollation(IPostgreDomain source, IPostgreDomain target, IModelDifference modelDifference,
                                        Map<DatabaseObjectType, IModelClause> sourceStructure,
                                        Map<DatabaseObjectType, IModelClause> targetStructure,
                                        DifferenceHelper dHelper) {
        IDbObjectReference sourceCollation = source.getCollation();
        IDbObjectReference targetCollation = target.getCollation();

        // If checkCustomModels returns false for the two collations, neither the collation name
        // nor its container is compared.
        if (!checkCustomModels(sourceCollation, targetCollation, modelDifference, DifferenceType.DOMAIN_COLLATION, sourceStructure, targetStructure)) {
            return;
        }
        dHelper.getStringDifference(sourceCollation.getName(), targetCollation.getName(), modelDifference, DifferenceType.DOMAIN_COLLATION_NAME, sourceStructure, targetStructure);
        // The container name is compared only when at least one collation lives outside its
        // domain's own container. For example, both domains in public with collations in public
        // skip this check, while a target collation in another schema triggers it.
        if (!source.getContainer().getName().equals(sourceCollation.getContainerName()) ||
                !target.getContainer().getName().equals(targetCollation.getContainerName())) {
            dHelper.getStringDifference(sourceCollation.getContainerName(), targetCollation.getContainerName(), modelDifference, DifferenceType.DOMAIN_COLLATION_CONTAINER_NAME, sourceStructure, targetStructure);
        }
    }

    private void compareDomainConstraint(IPostgreDomain source, IPostgreDomain target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {
        // ListComparator pairs the source and target constraints and calls the lambda for each
        // pair, giving it the item-level difference and structure maps to use instead of the
        // domain-level ones.
        ListComparator.getInstance().getListDifferences(source.getConstraints(), target.getConstraints(), (sourceItem, targetItem, itemDifference, itemSourceStructure, itemTargetStructure) -> {
            DomainConstraint sourceConstraint = sourceItem;
            DomainConstraint targetConstraint = targetItem;
            // These per-item copies keep the DOMAIN_CONSTRAINT entry of one pair from leaking into
            // the maps of another pair or of the domain.
            Map<DatabaseObjectType, IModelClause> newSourceStructure = new HashMap<>(itemSourceStructure);
            Map<DatabaseObjectType, IModelClause> newTargetStructure = new HashMap<>(itemTargetStructure);
            newSourceStructure.put(DatabaseObjectType.DOMAIN_CONSTRAINT, sourceConstraint);
            newTargetStructure.put(DatabaseObjectType.DOMAIN_CONSTRAINT, targetConstraint);
            // If checkCustomModels returns false for this pair, no field of the two constraints is
            // compared.
            if (!checkCustomModels(sourceConstraint, targetConstraint, itemDifference, DifferenceType.DOMAIN_CONSTRAINT, newSourceStructure, newTargetStructure)) {
                return;
            }
            // The name is compared before the kind, so two constraints with different names and
            // different kinds can yield both a name item and a type item.
            dHelper.getStringDifference(sourceConstraint.getName(), targetConstraint.getName(), itemDifference, DifferenceType.DOMAIN_CONSTRAINT_NAME, newSourceStructure, newTargetStructure);
            // Kind-specific fields are compared only when both constraints are of the same class:
            // the null flag for NullDomainConstraint, and the expression for
            // CheckDomainConstraint.
            if (sourceConstraint instanceof NullDomainConstraint && targetConstraint instanceof NullDomainConstraint) {
                NullDomainConstraint sourceDomainConstraintObj1 = (NullDomainConstraint) sourceConstraint;
                NullDomainConstraint targetDomainConstraintObj1 = (NullDomainConstraint) targetConstraint;
                dHelper.getBooleanDifference(sourceDomainConstraintObj1.getIsNull(), targetDomainConstraintObj1.getIsNull(), itemDifference, DifferenceType.DOMAIN_CONSTRAINT_IS_NULL, newSourceStructure, newTargetStructure);
            } else if (sourceConstraint instanceof CheckDomainConstraint && targetConstraint instanceof CheckDomainConstraint) {
                CheckDomainConstraint sourceDomainConstraintObj2 = (CheckDomainConstraint) sourceConstraint;
                CheckDomainConstraint targetDomainConstraintObj2 = (CheckDomainConstraint) targetConstraint;
                dHelper.getStringDifference(sourceDomainConstraintObj2.getExpression(), targetDomainConstraintObj2.getExpression(), itemDifference, DifferenceType.DOMAIN_CONSTRAINT_EXPRESSION, newSourceStructure, newTargetStructure);
            } else {
                // Mixed kinds, such as a NullDomainConstraint against a CheckDomainConstraint, are
                // recorded as one DOMAIN_CONSTRAINT_TYPE item carrying the per-item maps, and
                // their fields are not compared.
                ModelDifferenceItem item = new ModelDifferenceItem(sourceConstraint, targetConstraint, itemDifference, DifferenceType.DOMAIN_CONSTRAINT_TYPE);
                itemDifference.addDifference(item);
                itemDifference.addAttributesPair(new Tuples.Pair<>(sourceConstraint, targetConstraint));
                item.setSourceStructureObject(newSourceStructure);
                item.setTargetStructureObject(newTargetStructure);
            }
        }, modelDifference, DifferenceType.DOMAIN_CONSTRAINT, sourceStructure, targetStructure, false);
    }
}
