/*
 * Rebuilds a PostgreSQL type model as it would look after resolved comparison differences are
 * applied to one side. The caller passes a model difference and a flag that chooses the source
 * (left) or target (right) side. The code copies that side's type and writes the opposite side's
 * values onto the copy, one difference item at a time, in list order. A private per-item switch
 * either calls a setter on a base, range, enum or composite type, or hands off to helpers that
 * first find the matching composite attribute in the copy. Each static entry point builds a fresh
 * instance, so the identity cache of attributes lasts for one call only.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IArbitraryPrecisionNumericDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICharacterDataTypeWithLength;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithPrecision;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithTimezone;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreCompositeType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreEnumType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreRangeType;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Not thread-aware: the cache below is plain per-instance state, which is fine because instances
 * never escape the static entry points.
 */
public class PostgreChangeTypeModelApplicator {

    /**
     * Keys are attribute objects taken from the difference items (the original models), and values
     * are the matching attributes inside the working copy. Identity semantics keep two distinct
     * originals apart even when they compare equal. The cache makes every later item about the
     * same original reach the very same copied attribute, even after earlier items have renamed or
     * retyped it.
     */
    private final Map<Object, Object> originalObjectMap = new IdentityHashMap<>();

    /**
     * Private, so instances exist only inside the static methods, each with an empty cache.
     */
    private PostgreChangeTypeModelApplicator(){

    }

    /**
     * Keeps only resolved items whose resolution flows toward the chosen side. With isSource true,
     * a resolved RIGHT_TO_LEFT item is kept, while LEFT_TO_RIGHT and unresolved items are dropped;
     * with isSource false, the rule is mirrored. The filter keeps the original item order, which
     * matters because items are later applied one after another.
     */
    protected List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource) {
        List<IModelDifferenceItem> preFilteredDiffs = modelDiff.getModelDifferenceItems().stream().filter(item->
                 item.isResolved() && (isSource ?
                         item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT :
                             item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT)
                     )
                 .collect(Collectors.toList());
        return preFilteredDiffs;
    }

    /**
     * Full pipeline: filter the items, copy the chosen side's root type, then fold each kept item
     * into the result. The settings maps are accepted but not read here.
     */
    public static IPostgreType createChangedModel(IModelDifference modelDiff, boolean isSource,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        PostgreChangeTypeModelApplicator applicator = new PostgreChangeTypeModelApplicator();

        List<IModelDifferenceItem> resolvedDiffs = applicator.getResolvedDifferences(modelDiff, isSource);
        // The copy keeps the compared model untouched; every setter below mutates only this copy.
        IPostgreType type = applicator.getType(modelDiff, isSource);
        for(IModelDifferenceItem diff : resolvedDiffs){
            // Reassigned on each step because a TYPE_TYPE item returns a different object, and
            // every later item must then apply to that replacement.
            type  = applicator.getChangedType(diff, type, isSource);
        }
        return type;
    }

    /**
     * Unlike createChangedModel, this applies the given list as-is, with no resolution or
     * direction filter. The caller must therefore pass only items meant for this side. The passed
     * type is copied first, so it is not modified.
     */
    public static IPostgreType getChangedType(List<IModelDifferenceItem> resolvedDiff, IPostgreType type, boolean isSource) {
        PostgreChangeTypeModelApplicator applicator = new PostgreChangeTypeModelApplicator();
        IPostgreType changedType =type.getCopy();
        for(IModelDifferenceItem d : resolvedDiff){
            changedType  = applicator.getChangedType(d, changedType, isSource);
        }
        return changedType;
    }

    /**
     * Applies one item and returns the type to use from then on. The value written is always the
     * opposite side's model: with isSource true it takes getTargetModel, otherwise getSourceModel.
     * For example, an item with source "int4" and target "text" sets "text" when isSource is true.
     * Each case casts the type to the subclass its kind implies, so an item of a kind that does
     * not match the type fails with ClassCastException.
     */
    private IPostgreType getChangedType(IModelDifferenceItem modelDiff, IPostgreType type, boolean isSource) {
        switch (modelDiff.getDifferenceType()){
        case BASE_TYPE_ALIGNMENT:
            ((IPostgreBaseType)type).setAlignment(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_ANALYZE:
            ((IPostgreBaseType)type).setAnalyzeFunction(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_CATEGORY:
            ((IPostgreBaseType)type).setCategory(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_COLLATABLE:
            ((IPostgreBaseType)type).setCollatable(isSource ? (Boolean) modelDiff.getTargetModel(): (Boolean) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_DEFAULT:
            ((IPostgreBaseType)type).setDefaultVal(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_DELIMITER:
            ((IPostgreBaseType)type).setDelimiter(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_ELEMENT:
            ((IPostgreBaseType)type).setElement(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_INPUT:
            ((IPostgreBaseType)type).setInputFunction(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_INTERNALLENGTH:
            ((IPostgreBaseType)type).setInternalLength(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_LIKE:
            ((IPostgreBaseType)type).setLikeType(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_OUTPUT:
            ((IPostgreBaseType)type).setOutputFunction(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_PASSEDBYVALUE:
            ((IPostgreBaseType)type).setPassedByValue(isSource ? (Boolean) modelDiff.getTargetModel(): (Boolean) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_PREFERRED:
            ((IPostgreBaseType)type).setPreferred(isSource ? (Boolean) modelDiff.getTargetModel(): (Boolean) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_RECEIVE:
            ((IPostgreBaseType)type).setReceiveFunction(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_SEND:
            ((IPostgreBaseType)type).setSendFunction(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_STORAGE:
            ((IPostgreBaseType)type).setStorage(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_TYPMOD_IN:
            ((IPostgreBaseType)type).setTypeModifierInputFunction(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        case BASE_TYPE_TYPMOD_OUT:
            ((IPostgreBaseType)type).setTypeModifierOutputFunction(isSource ?(String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
        // Adds or removes a whole attribute rather than editing one in place.
        case COMPOSITE_TYPE_ATTRIBUTE:
            applyCompositeTypeAttribute(modelDiff, isSource , type);
            return type;
        // This and the following attribute cases first find the affected attribute in the copy
        // through the identity cache, then change one property of it.
        case COMPOSITE_TYPE_ATTRIBUTE_COLLATION: {
            applyCompositeTypeCollation(modelDiff, isSource , type);
            return type;
        }
        case COMPOSITE_TYPE_ATTRIBUTE_DATATYPE: {
            applyCompositeTypeDataType(modelDiff, isSource, type);
            return type;
        }
        case COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_DATETIME_PRECISION: {
            applyCompositeTypeDataTypeDatetimePrecision(modelDiff, isSource, type);
            return type;
        }
        case COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_INTERVAL: {
            applyCompositeTypeDataTypeInterval(modelDiff, isSource, type);
            return type;
        }
        case COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_LENGTH:{
            applyCompositeTypeDataTypeLength(modelDiff, isSource , type);
            return type;
        }
        case COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_PRECISION: {
            applyCompositeTypeDataTypeNumericPrecision(modelDiff, isSource , type);
            return type;
        }
        case COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_SCALE: {
            applyCompositeTypeDataTypeNumericScale(modelDiff, isSource ,type);
            return type;
        }
        case COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_TIMEZONE: {
            applyCompositeTypeDataTypeDatetimeTimezone(modelDiff, isSource, type);
            return type;
        }
        // Renames the attribute found in the copy. The cache keeps later items for this attribute
        // pointing at the same object after the rename.
        case COMPOSITE_TYPE_ATTRIBUTE_NAME:
            applyCompositeTypeName(modelDiff, isSource , type);
            return type;
         // Enum labels are added, removed or replaced as list items, not edited in place.
         case ENUM_TYPE_LABEL:
             applyEnumTypeLabel(modelDiff, isSource, type);
             return type;
         case RANGE_TYPE_CANONICAL:
            ((PostgreRangeType)type).setCanonicalFunction(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
         case RANGE_TYPE_COLLATION:
             ((PostgreRangeType)type).setCollation(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
             return type;
         case RANGE_TYPE_SUBTYPE:
             ((PostgreRangeType)type).setSubtype(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
             return type;
         case RANGE_TYPE_SUBTYPE_DIFF:
             ((PostgreRangeType)type).setSubtypeDiffFunction(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
             return type;
         case RANGE_TYPE_SUBTYPE_OPCLASS:
             ((PostgreRangeType)type).setSubtypeOperatorClass(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
             return type;
         // Falls through the switch to the final return, which has the same effect as returning
         // here.
         case TYPE_COMMENT:
             type.setComment(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
             break;
         case TYPE_NAME:
             type.setName(isSource ? (String) modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
            return type;
         // Replaces the whole type with a copy of the other side's type, so earlier edits to the
         // old copy are discarded. The copy also keeps the difference's own model from being
         // shared with the result.
         case TYPE_TYPE:
             return (isSource ? (IPostgreType) modelDiff.getTargetModel(): (IPostgreType) modelDiff.getSourceModel()).getCopy();
        // Unknown or unhandled kinds leave the type unchanged.
        default:
            break;

        }
        return type;
    }

    /**
     * Sets the collation on the attribute's data-type wrapper, not on the inner data type that the
     * other helpers adapt.
     */
    private void applyCompositeTypeCollation(IModelDifferenceItem modelDiff, boolean isSource, IPostgreType type) {
        ICompositeTypeAttribute changedAttribute = getGetCompositeTypeAttribute(modelDiff, isSource, (PostgreCompositeType) type);
        changedAttribute.getDataType().setCollation(isSource ? (String)modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
    }

    /**
     * Replaces the attribute's whole data-type wrapper with the other side's object itself, not a
     * copy.
     */
    private void applyCompositeTypeDataType(IModelDifferenceItem modelDiff, boolean isSource, IPostgreType type) {
        ICompositeTypeAttribute changedAttribute = getGetCompositeTypeAttribute(modelDiff, isSource, (PostgreCompositeType) type);
        changedAttribute.setDataType(isSource ? (ICompositeTypeAttributeDataType)modelDiff.getTargetModel(): (ICompositeTypeAttributeDataType) modelDiff.getSourceModel());
    }

    private void applyCompositeTypeDataTypeLength(IModelDifferenceItem modelDiff, boolean isSource,  IPostgreType type) {
        ICompositeTypeAttribute changedAttribute = getGetCompositeTypeAttribute(modelDiff, isSource, (PostgreCompositeType) type);
        // Needs the inner data type to already implement ICharacterDataTypeWithLength; otherwise
        // the cast throws before the adapter is asked.
        ICharacterDataTypeWithLength lengthType = ((ICharacterDataTypeWithLength) changedAttribute.getDataType().getDataType()).getAdapter(ICharacterDataTypeWithLength.class);
        lengthType.setLength(isSource ? (Long)modelDiff.getTargetModel(): (Long) modelDiff.getSourceModel());
    }

    private void applyCompositeTypeDataTypeNumericPrecision(IModelDifferenceItem modelDiff, boolean isSource, IPostgreType type) {
        ICompositeTypeAttribute changedAttribute = getGetCompositeTypeAttribute(modelDiff, isSource, (PostgreCompositeType) type);
        // The adapter is asked for twice, and precision is set on the second result.
        IArbitraryPrecisionNumericDataType numPrecType = changedAttribute.getDataType().getDataType().getAdapter(IArbitraryPrecisionNumericDataType.class).getAdapter(IArbitraryPrecisionNumericDataType.class);
        // The value is cast to Long, so the item must carry a Long for this kind.
        numPrecType.setPrecision(isSource ? (Long)modelDiff.getTargetModel(): (Long) modelDiff.getSourceModel());
    }

    private void applyCompositeTypeDataTypeNumericScale(IModelDifferenceItem modelDiff, boolean isSource, IPostgreType type) {
        ICompositeTypeAttribute changedAttribute = getGetCompositeTypeAttribute(modelDiff, isSource, (PostgreCompositeType) type);
        // Same adapter chain as precision, but it sets the scale.
        IArbitraryPrecisionNumericDataType numScaleType = changedAttribute.getDataType().getDataType().getAdapter(IArbitraryPrecisionNumericDataType.class).getAdapter(IArbitraryPrecisionNumericDataType.class);
        numScaleType.setScale(isSource ? (Long)modelDiff.getTargetModel(): (Long) modelDiff.getSourceModel());
    }

    private void applyCompositeTypeDataTypeDatetimePrecision(IModelDifferenceItem modelDiff, boolean isSource, IPostgreType type) {
        ICompositeTypeAttribute changedAttribute = getGetCompositeTypeAttribute(modelDiff, isSource, (PostgreCompositeType) type);
        // Date-time precision goes through IDateTimeDataTypeWithPrecision, separate from the
        // numeric precision helper above.
        IDateTimeDataTypeWithPrecision datePrecision= changedAttribute.getDataType().getDataType().getAdapter(IDateTimeDataTypeWithPrecision.class).getAdapter(IDateTimeDataTypeWithPrecision.class);
        datePrecision.setPrecision(isSource ? (Long)modelDiff.getTargetModel(): (Long) modelDiff.getSourceModel());
    }

    private void applyCompositeTypeDataTypeDatetimeTimezone(IModelDifferenceItem modelDiff, boolean isSource, IPostgreType type) {
        ICompositeTypeAttribute changedAttribute = getGetCompositeTypeAttribute(modelDiff, isSource, (PostgreCompositeType) type);
        // The Boolean from the other side says whether the date-time type carries a time zone.
        IDateTimeDataTypeWithTimezone timezoneType= changedAttribute.getDataType().getDataType().getAdapter(IDateTimeDataTypeWithTimezone.class).getAdapter(IDateTimeDataTypeWithTimezone.class);
        timezoneType.setHasTimeZone(isSource ? (Boolean)modelDiff.getTargetModel(): (Boolean) modelDiff.getSourceModel());
    }
    
    private void applyCompositeTypeDataTypeInterval(IModelDifferenceItem modelDiff, boolean isSource, IPostgreType type) {
        ICompositeTypeAttribute changedAttribute = getGetCompositeTypeAttribute(modelDiff, isSource, (PostgreCompositeType) type);
        // Like the length helper, this casts the inner data type before adapting. The allowed
        // interval is stored as an EnumWrapper.
        IIntervalDataType interval = ((IIntervalDataType) changedAttribute.getDataType().getDataType()).getAdapter(IIntervalDataType.class);
        interval.setAllowedInterval(isSource ? (EnumWrapper)modelDiff.getTargetModel(): (EnumWrapper) modelDiff.getSourceModel());
    }

    private void applyCompositeTypeName(IModelDifferenceItem modelDiff, boolean isSource,  IPostgreType type) {
        ICompositeTypeAttribute changedAttribute = getGetCompositeTypeAttribute(modelDiff, isSource, (PostgreCompositeType) type);
        changedAttribute.setName(isSource ? (String)modelDiff.getTargetModel(): (String) modelDiff.getSourceModel());
    }
    
    /**
     * changedModel is this side's attribute and otherModel is the other side's. If only this side
     * has it, the attribute is removed from the copy; in every other case, the other side's
     * attribute object is added.
     */
    private void applyCompositeTypeAttribute(IModelDifferenceItem modelDiff, boolean isSource,  IPostgreType type) {
        ICompositeTypeAttribute changedModel = isSource ? (ICompositeTypeAttribute)modelDiff.getSourceModel(): (ICompositeTypeAttribute) modelDiff.getTargetModel();
        ICompositeTypeAttribute otherModel = isSource ? (ICompositeTypeAttribute)modelDiff.getTargetModel(): (ICompositeTypeAttribute) modelDiff.getSourceModel();
        if (changedModel != null && otherModel == null) {
            ((PostgreCompositeType)type).removeAttribute(changedModel);
        } else {
            ((PostgreCompositeType)type).addAttribute(otherModel);
        }
    }
    
    /**
     * Three cases: both sides have a label, so this side's label is swapped for a new item with
     * the other side's name; only the other side has one, so a new item is added; otherwise this
     * side's label is removed. New items are built from the name instead of reusing the other
     * side's object.
     */
    private void applyEnumTypeLabel(IModelDifferenceItem modelDiff, boolean isSource,  IPostgreType type) {
        ComparableStringListItem changedModel = isSource? (ComparableStringListItem)modelDiff.getSourceModel(): (ComparableStringListItem) modelDiff.getTargetModel();
        ComparableStringListItem otherModel = isSource? (ComparableStringListItem)modelDiff.getTargetModel(): (ComparableStringListItem) modelDiff.getSourceModel();
        if (changedModel != null &&  otherModel!= null) {
            ((PostgreEnumType) type).removeLabel(changedModel);
            ((PostgreEnumType) type).addLabel(new ComparableStringListItem(otherModel.getName()));
        } else if (changedModel == null && otherModel != null) {
            ((PostgreEnumType) type).addLabel(new ComparableStringListItem(otherModel.getName()));
        } else {
            ((PostgreEnumType) type).removeLabel(changedModel);
        }
    }

    /**
     * The cast assumes the root model is a PostgreSQL type. A copy is returned so the difference's
     * models stay as compared.
     */
    private IPostgreType getType(IModelDifference diff, boolean isSource){
        if(isSource){
            return ((IPostgreType)diff.getSourceModel()).getCopy();
        } else{
            return ((IPostgreType)diff.getTargetModel()).getCopy();
        }
    }
    
    // Maps the attribute from the diff to its counterpart in the copied type, caching by identity.
    private ICompositeTypeAttribute getGetCompositeTypeAttribute(IModelDifferenceItem diff,  boolean isSource, PostgreCompositeType type) {
        // Uses the structure object from the same side as the type being changed, so it is equal
        // to one of the copy's attributes.
        ICompositeTypeAttribute attribute = isSource ? (ICompositeTypeAttribute) diff.getSourceStructureObject(DatabaseObjectType.COMPOSITE_TYPE_ATTRIBUTE) : (ICompositeTypeAttribute) diff.getTargetStructureObject(DatabaseObjectType.COMPOSITE_TYPE_ATTRIBUTE);
        // A hit returns the attribute already found, even if earlier items changed it so that
        // equals might no longer match.
        if (this.originalObjectMap.containsKey(attribute)) {
            return (ICompositeTypeAttribute)this.originalObjectMap.get(attribute);
        }
        // Finds the first equal attribute in the copy. If none is equal, get() throws
        // NoSuchElementException.
        ICompositeTypeAttribute result = type.getAttributes().stream().filter(att -> att.equals(attribute)).findFirst().get();
        this.originalObjectMap.put(attribute, result);
        return result;
    }
}
