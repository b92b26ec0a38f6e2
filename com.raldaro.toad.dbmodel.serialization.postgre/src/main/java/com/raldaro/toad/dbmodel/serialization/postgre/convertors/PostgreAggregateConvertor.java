/*
 * Converts PostgreSQL aggregates between the model and the Aggregate DTO in both directions. From
 * DTO to model, it checks name, state transition function and state data type, rebuilds the
 * ordered parameter set and copies the other properties. The combine, serial, deserial and
 * parallel settings become extensions added to the model. From model to DTO, it applies the same
 * three checks and reverses the mapping, copying only Optionals that are present and reading
 * extensions back by interface. Shared exception helpers keep the messages the same in both
 * directions.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreCombinefuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreDeserialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreParallelAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreSerialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreCombinefuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreDeserialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreParallelAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreSerialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Aggregate;
import com.raldaro.toad.dbmodel.serialization.dtos.AggregateParameter;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreAggregateProperties;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.util.EnumHelper;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Agregate converter.
 */
public class PostgreAggregateConvertor implements IDtoConvertor
{
    @Override
    public IPostgreAggregate convert(final IDto dtoObject) throws ConversionException
    {
        Aggregate dto = (Aggregate)dtoObject;
        // Checks run in the order name, sfunc, stype, so a DTO missing both name and sfunc reports
        // only the missing name.
        if (dto.getName() == null)
            throw exName();

        PostgreAggregateProperties props = (PostgreAggregateProperties) dto.getProperties();
        if (props.getSfunc() == null)
        {
            throw exSfunc();
        }
        if (props.getStateDataType() == null)
        {
            throw exStype();
        }

        // Each parameter DTO becomes a PostgreAggregateParameter; collecting into a TreeSet with
        // ArrangeableComparator orders them by that comparator, and parameters it ranks equal are
        // kept only once.
        TreeSet<IPostgreAggregateParameter> parameters = Stream.of(dto.getParams())
                .map(p -> {
                    PostgreAggregateParameter param = new PostgreAggregateParameter(p.getParamName(), p.getDataType(), p.getPosition());
                            param.setIsOrdered(p.getIsOrdered());
                            // When stringToEnum returns null, the parameter mode is left unset
                            // instead of wrapping a null enum.
                            IPostgreRoutineParameter.ParameterMode.ParameterModeEnum paramModeEnum = EnumHelper.stringToEnum(p.getParamMode(), IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.class);
                            if (paramModeEnum != null)
                            {
                                param.setParameterMode(new IPostgreRoutineParameter.ParameterMode(paramModeEnum));
                            }
                            return param;
                })
                .collect(Collectors.toCollection(() -> new TreeSet<>(new ArrangeableComparator())));

        // The second argument is null here; the two-argument convert sets the container
        // afterwards.
        PostgreAggregate model = new PostgreAggregate(dto.getName(), null, props.getSfunc(), props.getStateDataType(), parameters);
        model.setComment(dto.getComment());
        model.setStateDataTypeSize(props.getStateDataTypeSize());
        model.setFinalFunction(props.getFinalFunction());
        model.setFinalFunctionExtra(props.getFinalFunctionExtra());

        // Combine, serial and deserial functions are modelled as extensions, each added only when
        // its property is set, so convert(IModelClause) can detect absence by a null extension.
        if (props.getCombineFunction() != null)
            model.addExtension(new PostgreCombinefuncAggregateExtension(props.getCombineFunction()));
        if (props.getSerialFunction() != null)
            model.addExtension(new PostgreSerialfuncAggregateExtension(props.getSerialFunction()));
        if (props.getDeserialFunction() != null)
            model.addExtension(new PostgreDeserialfuncAggregateExtension(props.getDeserialFunction()));

        // These values are passed through as they are, null included, so the model receives
        // whatever the DTO holds.
        model.setInitialCondition(props.getInitialCondition());
        model.setMsFunction(props.getMsFunction());
        model.setMinvfunction(props.getMinvfunction());
        model.setmStateDataType(props.getmStateDataType());
        model.setmStateDataTypeSize(props.getmStateDataTypeSize());
        model.setmFinalFunction(props.getmFinalFunction());
        model.setmFinalFunctionExtra(props.getmFinalFunctionExtra());
        model.setmInitialCondition(props.getmInitialCondition());

        model.setSortOperator(props.getSortOperator());

        // The parallel setting is held as text in the DTO and is turned into a
        // Parallel.ParallelEnum constant before being wrapped in an extension.
        if (props.getParallel() != null)
        {
            model.addExtension(new PostgreParallelAggregateExtension(new Parallel(EnumHelper.stringToEnum(props.getParallel(), Parallel.ParallelEnum.class))));
        }

        // The hypothetical and ordered-set flags are passed through unchecked; the reverse
        // direction copies them only when present.
        model.setHypothetical(props.getHypothetical());
        model.setOrderedSet(props.getOrderedSet());

        return model;
    }

    /**
     * Builds the aggregate with the single-argument convert, then attaches it to the given
     * container.
     */
    @Override
    public IPostgreAggregate convert(final IDto dtoObject, final IContainer container) throws ConversionException
    {
        IPostgreAggregate model = convert(dtoObject);
        model.setContainer(container);
        return model;
    }

    /**
     * Mirrors the DTO-side checks, so a model lacking a name, sfunc or stype cannot produce a DTO.
     */
    @Override
    public Aggregate convert(final IModelClause dbObject) throws ConversionException
    {
        IPostgreAggregate model = (IPostgreAggregate)dbObject;
        if (model.getName() == null)
            throw exName();
        if (model.getSfunc() == null)
            throw exSfunc();
        if (model.getStateDataType() == null)
            throw exStype();

        Aggregate dto = new Aggregate();
        dto.setName(model.getName());
        // The comment is copied only when present; otherwise the DTO comment stays unset.
        model.getComment().ifPresent(dto::setComment);

        // Parameters are mapped in the iteration order of getParameters, which sets the order of
        // the resulting array; each keeps its position, ordering flag and, when set, its mode as
        // text.
        List<AggregateParameter> params = model.getParameters().stream().map(p -> {
            AggregateParameter param = new AggregateParameter();
            param.setParamName(p.getName());
            param.setDataType(p.getDatatypeName());
            param.setIsOrdered(p.getIsOrdered());
            param.setPosition(p.getPosition());
            if (p.getParameterMode() != null)
            {
                param.setParamMode(EnumHelper.enumToString(p.getParameterMode().getEnum()));
            }
            return param;
        }).collect(Collectors.toList());
        // The zero-length array lets toArray allocate one of the right size; for example, three
        // parameters give an AggregateParameter[3].
        dto.setParams(params.toArray(new AggregateParameter[0]));

        PostgreAggregateProperties props = new PostgreAggregateProperties();
        props.setSfunc(model.getSfunc());
        props.setStateDataType(model.getStateDataType());

        // Each Optional is copied only when present, so an absent value leaves that property at
        // whatever default PostgreAggregateProperties gives it.
        if (model.getStateDataTypeSize().isPresent())
            props.setStateDataTypeSize(model.getStateDataTypeSize().get());
        if (model.getFinalFunction().isPresent())
            props.setFinalFunction(model.getFinalFunction().get());
        if (model.getFinalFunctionExtra().isPresent())
            props.setFinalFunctionExtra(model.getFinalFunctionExtra().get());

        // Extensions are looked up by interface; a null result means the aggregate lacks that
        // extension, and the matching property stays unset.
        IPostgreCombinefuncAggregateExtension combineFunc = model.getExtension(IPostgreCombinefuncAggregateExtension.class);
        if (combineFunc != null)
        {
            props.setCombineFunction(combineFunc.getCombinefunc());
        }

        IPostgreSerialfuncAggregateExtension serialFunc = model.getExtension(IPostgreSerialfuncAggregateExtension.class);
        if (serialFunc != null)
        {
            props.setSerialFunction(serialFunc.getSerialfunc());
        }
        IPostgreDeserialfuncAggregateExtension deserialFunc = model.getExtension(IPostgreDeserialfuncAggregateExtension.class);
        if (deserialFunc != null)
        {
            props.setDeserialFunction(deserialFunc.getDeserialfunc());
        }

        if (model.getInitialCondition().isPresent())
            props.setInitialCondition(model.getInitialCondition().get());
        if (model.getMsFunction().isPresent())
            props.setMsFunction(model.getMsFunction().get());
        if (model.getMinvfunction().isPresent())
            props.setMinvfunction(model.getMinvfunction().get());
        if (model.getmStateDataType().isPresent())
            props.setmStateDataType(model.getmStateDataType().get());
        if (model.getmStateDataTypeSize().isPresent())
            props.setmStateDataTypeSize(model.getmStateDataTypeSize().get());
        if (model.getmFinalFunction().isPresent())
            props.setmFinalFunction(model.getmFinalFunction().get());
        if (model.getmFinalFunctionExtra().isPresent())
            props.setmFinalFunctionExtra(model.getmFinalFunctionExtra().get());
        if (model.getmInitialCondition().isPresent())
            props.setmInitialCondition(model.getmInitialCondition().get());

        if (model.getSortOperator().isPresent())
            props.setSortOperator(model.getSortOperator().get());

        // Reverses the DTO-side parallel mapping by storing the enum constant back as text.
        IPostgreParallelAggregateExtension parallel = model.getExtension(IPostgreParallelAggregateExtension.class);
        if (parallel != null)
            props.setParallel(EnumHelper.enumToString(parallel.getParallel().getEnum()));

        if (model.getHypothetical().isPresent())
            props.setHypothetical(model.getHypothetical().get());
        if (model.getOrderedSet().isPresent())
            props.setOrderedSet(model.getOrderedSet().get());

        dto.setProperties(props);
        return dto;
    }

    /**
     * Builds the exception rather than throwing it, so callers write throw exName() and the throw
     * stays visible at the call site.
     */
    private ConversionException ex(final String message)
    {
        return new ConversionException(message);
    }

    private ConversionException exName()
    {
        return ex("Name property is missing");
    }

    private ConversionException exSfunc()
    {
        return ex("State transition function property is missing");
    }

    private ConversionException exStype()
    {
        return ex("State data type property is missing");
    }

    /**
     * Matches any Aggregate DTO and ignores the version, so the same convertor serves every
     * platform version.
     */
    @Override
    public boolean supports(final IDto dtoObject, final Version version)
    {
        return dtoObject instanceof Aggregate;
    }

    /**
     * Matching is by model interface only, with no platform version check.
     */
    @Override
    public boolean supports(final IModelClause dbObject)
    {
        return dbObject instanceof IPostgreAggregate;
    }
}
