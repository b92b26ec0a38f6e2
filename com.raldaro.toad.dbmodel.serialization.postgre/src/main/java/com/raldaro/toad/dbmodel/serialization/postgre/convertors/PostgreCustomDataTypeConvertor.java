/*
 * Converts PostgreSQL user-defined type definitions in both directions, between the serialization
 * DTO CustomDataType and the model interface IPostgreType. When reading a DTO, the name is checked
 * first. convertType then looks at the variant slots of CustomDataTypeType in a fixed order
 * (composite, range, enum, base, other) and builds a model from the first slot that is filled. The
 * comment and, where given, the container are applied afterwards. When writing a model, the name
 * and an empty variant holder are set, and each variant interface the object implements fills its
 * own slot. Attribute data types of composite types go through a shared PostgreDataTypeConvertor,
 * and missing required properties raise a ConversionException from small factory helpers.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreRangeType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreShellType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.CompositeTypeAttributeDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreBaseType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreCompositeType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreEnumType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreRangeType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreShellType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.BaseDataType;
import com.raldaro.toad.dbmodel.serialization.dtos.CompositeDataType;
import com.raldaro.toad.dbmodel.serialization.dtos.CompositeTypeAttribute;
import com.raldaro.toad.dbmodel.serialization.dtos.CustomDataType;
import com.raldaro.toad.dbmodel.serialization.dtos.CustomDataTypeType;
import com.raldaro.toad.dbmodel.serialization.dtos.EnumDataType;
import com.raldaro.toad.dbmodel.serialization.dtos.OtherDataType;
import com.raldaro.toad.dbmodel.serialization.dtos.RangeDataType;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreBaseDataTypeProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreCompositeTypeAttributeProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreRangeDataTypeProperties;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Convertor for {@link IPostgreType}.
 */
public class PostgreCustomDataTypeConvertor implements IDtoConvertor {

    /**
     * A single instance held by this convertor and used in both directions, but only for the data
     * types of composite type attributes.
     */
    PostgreDataTypeConvertor postgreDataTypeConvertor = new PostgreDataTypeConvertor();

    @Override
    public IPostgreType convert(IDto dtoObject) throws ConversionException {
        // The cast throws ClassCastException for any other DTO, so callers are expected to check
        // supports(IDto, Version) first. The name is validated before any variant is inspected, so
        // a nameless type never reaches convertType.
        CustomDataType dto = (CustomDataType) dtoObject;
        if (dto.getName() == null)
        {
            throw exName();
        }

        // This is null when no variant slot of the DTO is filled. In that case no comment is set
        // and null is returned to the caller.
        IPostgreType type = convertType(dto);
        if (type != null)
        {
            type.setComment(dto.getComment());
        }
        return type;
    }

    private IPostgreType convertType(CustomDataType dto) throws ConversionException {
        // dto.getType() must be non-null, or the next line throws a NullPointerException. The
        // slots are tested in order, so a DTO carrying both a composite and an enum slot becomes a
        // composite type and the enum values are ignored.
        CustomDataTypeType dtoType = dto.getType();
        CompositeDataType compositeType = dtoType.getCompositeType();
        if (compositeType != null)
        {
            return convertCompositeDto(dto, compositeType);
        }

        RangeDataType rangeType = dtoType.getRangeType();
        if (rangeType != null)
        {
            return convertRangeDto(dto, rangeType);
        }

        EnumDataType enumType = dtoType.getEnumType();
        if (enumType != null)
        {
            return convertEnumDto(dto, enumType);
        }

        BaseDataType baseType = dtoType.getBaseType();
        if (baseType != null)
        {
            return convertBaseDto(dto, baseType);
        }

        OtherDataType shellType = dtoType.getOtherType();
        if (shellType != null)
        {
            return convertShellDto(dto, shellType);
        }
        // Returned when every slot is empty, and passed on unchanged by both convert overloads.
        return null;
    }

    /**
     * The shell model is built from the type name alone; nothing is read from the OtherDataType.
     */
    private IPostgreType convertShellDto(CustomDataType dto, OtherDataType shellType) {
        return new PostgreShellType(dto.getName(), null);
    }

    private IPostgreType convertBaseDto(CustomDataType dto, BaseDataType baseType) throws ConversionException {
        // The properties are cast to the PostgreSQL-specific class. A base type without properties
        // fails on the next line with a NullPointerException rather than a ConversionException.
        PostgreBaseDataTypeProperties props = (PostgreBaseDataTypeProperties) baseType.getProperties();
        // Only the input and output functions are required. Every other property below is passed
        // to the constructor as it is, possibly null.
        if (props.getInputFunction() == null)
        {
            throw exInputFunction();
        }
        if (props.getOutputFunction() == null)
        {
            throw exOutputFunction();
        }

        return new PostgreBaseType(dto.getName(), null, props.getInputFunction(), props.getOutputFunction(),
                props.getReceiveFunction(), props.getSendFunction(), props.getTypeModifierInputFunction(),
                props.getTypeModifierOutputFunction(), props.getAnalyzeFunction(), props.getInternalLength(),
                props.getPassedByValue(), props.getAlignment(), props.getStorage(), props.getLikeType(),
                props.getCategory(), props.getPreferred(), props.getDefaultVal(), props.getElement(), props.getDelimiter(),
                props.getCollatable());
    }

    private IPostgreType convertEnumDto(CustomDataType dto, EnumDataType enumType) {
        PostgreEnumType enumModel = new PostgreEnumType(dto.getName(), null);
        // Labels are added in the order of the DTO's value array, and that array must be non-null
        // for the loop to run.
        for (String v : enumType.getValues())
        {
            enumModel.addLabel(new ComparableStringListItem(v));
        }
        return enumModel;
    }

    private IPostgreType convertRangeDto(CustomDataType dto, RangeDataType rangeType) throws ConversionException {
        PostgreRangeDataTypeProperties props = (PostgreRangeDataTypeProperties) rangeType.getProperties();
        // The subtype is required and is checked after the properties cast. Properties may be
        // absent, though: when they are, the four optional settings are never called and keep
        // whatever the model starts with.
        if (rangeType.getDataType() == null)
        {
            throw exSubtype();
        }

        PostgreRangeType rangeModel = new PostgreRangeType(dto.getName(), null, rangeType.getDataType());
        if (props != null)
        {
            rangeModel.setSubtypeOperatorClass(props.getSubtypeOperatorClass());
            rangeModel.setCollation(props.getCollation());
            rangeModel.setSubtypeDiffFunction(props.getSubtypeDiffFunction());
            rangeModel.setCanonicalFunction(props.getCanonicalFunction());
        }
        return rangeModel;
    }

    private IPostgreType convertCompositeDto(CustomDataType dto, CompositeDataType compositeType) throws ConversionException {
        // position of each attribute in the composite type
        AtomicInteger index = new AtomicInteger(0);
        // A checked exception cannot leave the lambda, so a failed data type conversion is
        // collected here and the first one is thrown after the stream.
        List<ConversionException> exceptions = new ArrayList<>();
        // The attribute array is streamed sequentially, so the index numbers follow array order.
        // For example, attributes [a, b, c] receive positions 0, 1 and 2.
        Set<ICompositeTypeAttribute> attributes = Stream.of(compositeType.getAttributes())
                .map(a -> {
                    // Per-attribute properties are optional; the collation stays null when there
                    // are none.
                    PostgreCompositeTypeAttributeProperties props = ((PostgreCompositeTypeAttributeProperties) a
                            .getProperties());
                    String collation = null;
                    if (props != null)
                    {
                        collation = props.getCollation();
                    }
                    // On a failed conversion, dataType stays null and the attribute is still
                    // built. The recorded exception is thrown once the stream has finished.
                    CompositeTypeAttributeDataType dataType = null;
                    try {
                        dataType = new CompositeTypeAttributeDataType(postgreDataTypeConvertor.convert(a.getDataType()),
                                collation);
                    } catch (ConversionException e) {
                        exceptions.add(e);
                    }
                    com.raldaro.toad.dbmodel.postgre.impl.postgre.type.CompositeTypeAttribute attribute =
                            new com.raldaro.toad.dbmodel.postgre.impl.postgre.type.CompositeTypeAttribute(index.get(),
                                    a.getName(), dataType);
                    // This increments only after the attribute is created, so the first attribute
                    // gets 0.
                    index.set(index.get() + 1);
                    return attribute;
                })
                .collect(Collectors.toSet());
        // Only the first recorded failure is thrown, and any later ones are discarded. No
        // composite model is returned once a failure has been recorded.
        if (!exceptions.isEmpty())
        {
            throw exceptions.get(0);
        }
        return new PostgreCompositeType(dto.getName(), null, attributes);
    }

    /**
     * Converts exactly as the single-argument overload does, then attaches the container. When no
     * variant slot was filled, the result is null and no container is set.
     */
    @Override
    public IPostgreType convert(IDto dtoObject, IContainer container) throws ConversionException {
        IPostgreType model = convert(dtoObject);
        if (model != null)
        {
            model.setContainer(container);
        }
        return model;
    }

    @Override
    public CustomDataType convert(IModelClause dbObject) throws ConversionException {
        // This is the reverse direction. Here the name is the only property checked before the DTO
        // and its variant holder are created.
        IPostgreType dataType = (IPostgreType) dbObject;
        if (dataType.getName() == null)
        {
            throw exName();
        }
        CustomDataType dto = new CustomDataType();
        CustomDataTypeType dtoType = new CustomDataTypeType();
        // The holder is attached before any variant converter runs. Those converters fill the
        // holder in place, so the DTO already refers to the final object.
        dto.setType(dtoType);
        dto.setName(dataType.getName());

        // These are independent checks rather than an else-if chain. An object that implements
        // several variant interfaces fills several slots, and reading that DTO back would keep
        // only the first one in convertType's order.
        if (dbObject instanceof IPostgreCompositeType)
        {
            covertCompositeModel(dbObject, dtoType);
        }

        if (dbObject instanceof IPostgreRangeType)
        {
            convertRangeModel(dbObject, dtoType);
        }

        if (dbObject instanceof IPostgreEnumeratedType)
        {
            convertEnumModel(dbObject, dtoType);
        }

        if (dbObject instanceof IPostgreBaseType)
        {
            convertBaseModel(dbObject, dtoType);
        }

        if (dbObject instanceof IPostgreShellType)
        {
            convertShellModel(dbObject, dtoType);
        }
        // The comment is copied only when present; otherwise the DTO's comment is left unset.
        dataType.getComment().ifPresent(dto::setComment);
        return dto;
    }

    private void convertShellModel(IModelClause dbObject, CustomDataTypeType dtoType) {
        // A shell type is recorded only as an empty OtherDataType marker.
        dtoType.setOtherType(new OtherDataType());
    }

    private void convertBaseModel(IModelClause dbObject, CustomDataTypeType dtoType) throws ConversionException {
        IPostgreBaseType baseType = (IPostgreBaseType) dbObject;
        // The same two functions required when reading are required here, so a base type that was
        // written can always pass the reading checks for these properties.
        if (baseType.getInputFunction() == null)
        {
            throw exInputFunction();
        }
        if (baseType.getOutputFunction() == null)
        {
            throw exOutputFunction();
        }
        BaseDataType baseDto = new BaseDataType();
        PostgreBaseDataTypeProperties props = new PostgreBaseDataTypeProperties();
        // The properties object is attached before it is filled. The setters that follow modify
        // the same object that the DTO already refers to.
        baseDto.setProperties(props);

        props.setInputFunction(baseType.getInputFunction());
        props.setOutputFunction(baseType.getOutputFunction());

        // Each optional property is copied only when its Optional is present. Absent ones stay at
        // whatever PostgreBaseDataTypeProperties starts with.
        if (baseType.getReceiveFunction().isPresent())
        {
            props.setReceiveFunction(baseType.getReceiveFunction().get());
        }

        if (baseType.getSendFunction().isPresent())
        {
            props.setSendFunction(baseType.getSendFunction().get());
        }

        if (baseType.getTypeModifierInputFunction().isPresent())
        {
            props.setTypeModifierInputFunction(baseType.getTypeModifierInputFunction().get());
        }

        if (baseType.getTypeModifierOutputFunction().isPresent())
        {
            props.setTypeModifierOutputFunction(baseType.getTypeModifierOutputFunction().get());
        }

        if (baseType.getAnalyzeFunction().isPresent())
        {
            props.setAnalyzeFunction(baseType.getAnalyzeFunction().get());
        }

        if (baseType.getInternalLength().isPresent())
        {
            props.setInternalLength(baseType.getInternalLength().get());
        }

        if (baseType.getPassedByValue().isPresent())
        {
            props.setPassedByValue(baseType.getPassedByValue().get());
        }

        if (baseType.getAlignment().isPresent())
        {
            props.setAlignment(baseType.getAlignment().get());
        }

        if (baseType.getStorage().isPresent())
        {
            props.setStorage(baseType.getStorage().get());
        }

        if (baseType.getLikeType().isPresent())
        {
            props.setLikeType(baseType.getLikeType().get());
        }

        if (baseType.getCategory().isPresent())
        {
            props.setCategory(baseType.getCategory().get());
        }

        if (baseType.getPreferred().isPresent())
        {
            props.setPreferred(baseType.getPreferred().get());
        }

        if (baseType.getDefault().isPresent())
        {
            props.setDefaultVal(baseType.getDefault().get());
        }

        if (baseType.getElement().isPresent())
        {
            props.setElement(baseType.getElement().get());
        }

        if (baseType.getDelimiter().isPresent())
        {
            props.setDelimiter(baseType.getDelimiter().get());
        }

        if (baseType.getCollatable().isPresent())
        {
            props.setCollatable(baseType.getCollatable().get());
        }

        // The base slot is set last, so the variant holder is untouched when either
        // required-function check throws.
        dtoType.setBaseType(baseDto);
    }

    private void convertEnumModel(IModelClause dbObject, CustomDataTypeType dtoType) {
        IPostgreEnumeratedType enumType = (IPostgreEnumeratedType) dbObject;
        EnumDataType enumDto = new EnumDataType();
        // Each label is written by its name, in the order the model's label collection returns
        // them.
        List<String> labels = enumType.getLabels().stream().map(l -> l.getName()).collect(Collectors.toList());
        enumDto.setValues(labels.toArray(new String[0]));
        dtoType.setEnumType(enumDto);
    }

    private void convertRangeModel(IModelClause dbObject, CustomDataTypeType dtoType) throws ConversionException {
        IPostgreRangeType rangeType = (IPostgreRangeType) dbObject;
        RangeDataType rangeDto = new RangeDataType();
        // The subtype is the only required range property. Because the check comes before anything
        // is placed in the holder, a failure leaves the range slot empty.
        if (rangeType.getSubtype() == null)
        {
            throw exSubtype();
        }
        rangeDto.setDataType(rangeType.getSubtype());

        // Unlike reading, where properties may be null, the properties object is always attached
        // here, even when none of the four optional values is present.
        PostgreRangeDataTypeProperties props = new PostgreRangeDataTypeProperties();

        if (rangeType.getCanonicalFunction().isPresent())
        {
            props.setCanonicalFunction(rangeType.getCanonicalFunction().get());
        }
        if (rangeType.getSubtypeDiffFunction().isPresent())
        {
            props.setSubtypeDiffFunction(rangeType.getSubtypeDiffFunction().get());
        }
        if (rangeType.getSubtypeOperatorClass().isPresent())
        {
            props.setSubtypeOperatorClass(rangeType.getSubtypeOperatorClass().get());
        }
        if (rangeType.getCollation().isPresent())
        {
            props.setCollation(rangeType.getCollation().get());
        }

        rangeDto.setProperties(props);

        dtoType.setRangeType(rangeDto);
    }

    /**
     * If converting an attribute's data type fails, the error is logged and the attribute DTO is
     * kept without a data type. Conversion continues and no exception reaches the caller.
     */
    private void covertCompositeModel(IModelClause dbObject, CustomDataTypeType dtoType) {
        IPostgreCompositeType compositeType = (IPostgreCompositeType) dbObject;
        CompositeDataType compositeDto = new CompositeDataType();

        List<CompositeTypeAttribute> attributes = compositeType
                .getAttributes()
                .stream()
                .map(a -> {
                    CompositeTypeAttribute attributeDto = new CompositeTypeAttribute();
                    attributeDto.setName(a.getName());
                    try {
                        // The model attribute wraps its data type together with a collation, so
                        // the inner getDataType() unwraps the plain data type before delegating.
                        attributeDto.setDataType(postgreDataTypeConvertor.convert(a.getDataType().getDataType()));
                    } catch (ConversionException e) {
                        Logger.getLogger(this.getClass()).error(e);
                    }
                    // A properties object is attached to every attribute. Its collation is set
                    // only when the model provides one.
                    PostgreCompositeTypeAttributeProperties props = new PostgreCompositeTypeAttributeProperties();
                    if (a.getDataType().getCollation().isPresent())
                    {
                        props.setCollation(a.getDataType().getCollation().get());
                    }
                    attributeDto.setProperties(props);
                    return attributeDto;
                })
                .collect(Collectors.toList());
        // List order follows the model's getAttributes() iteration order; no sorting by position
        // happens here.
        compositeDto.setAttributes(attributes.toArray(new CompositeTypeAttribute[0]));
        dtoType.setCompositeType(compositeDto);
    }

    /**
     * A shared factory behind the named helpers below, so that each missing-property case produces
     * a consistent message.
     */
    private ConversionException ex(String message) {
        return new ConversionException(message);
    }

    private ConversionException exName() {
        return ex("Name property is missing");
    }

    private ConversionException exSubtype() {
        return ex("Subtype property is missing");
    }

    private ConversionException exInputFunction() {
        return ex("Input function property is missing");
    }

    private ConversionException exOutputFunction() {
        return ex("Output function property is missing");
    }

    /**
     * The version is not consulted: any CustomDataType is accepted regardless of version.
     */
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof CustomDataType;
    }

    /**
     * This accepts any IPostgreType, including ones that implement none of the five variant
     * interfaces. Those produce a DTO with only a name, an empty variant holder and, if present, a
     * comment.
     */
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IPostgreType;
    }
}
