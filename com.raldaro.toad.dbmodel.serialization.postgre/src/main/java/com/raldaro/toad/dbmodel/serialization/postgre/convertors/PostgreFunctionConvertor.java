/*
 * Converts PostgreSQL function models to serializable Function DTOs and back, so a function can be
 * written out and read in again. Going out, convert(IModelClause) checks the container and source,
 * strips the container's name from the body, and then fills parameters, return clause, optional
 * Postgre properties and comment, in that order. Coming back, convert(IDto) rebuilds a
 * PostgreFunction with no container, turns each stored property into a model extension, and leaves
 * the container for convert(IDto, IContainer) to attach. The two initParam and two convertParams
 * overloads handle parameters in each direction, and the supports methods pick which objects go to
 * this convertor.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreBehaviorRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreExecutionCostRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLanguageRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLeakproofRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreParallelRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreResultRowsRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreStrictRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreWindowRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.SqlSecurity;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreBehaviorRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreExecutionCostRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreInvocationExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLanguageRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLeakproofRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreParallelRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreResultRowsRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreStrictRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreWindowRoutineExtension;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.Function;
import com.raldaro.toad.dbmodel.serialization.dtos.ReturnClause;
import com.raldaro.toad.dbmodel.serialization.dtos.RoutineParameter;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreReturnClauseProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreRoutineProperties;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Converts in both directions between the PostgreFunction model and the Function DTO with
 * PostgreRoutineProperties; it keeps no state between calls except the preprocessor supplier.
 */
public class PostgreFunctionConvertor implements IDtoConvertor {
    /**
     * Called once for each model-to-DTO conversion, so every convert call works on the
     * preprocessor instance the supplier returns for it.
     */
    private final Supplier<ContainerReferencesSourcePreprocessor> preprocessorSupplier;

    public PostgreFunctionConvertor(Supplier<ContainerReferencesSourcePreprocessor> preprocessorSupplier) {
        this.preprocessorSupplier = preprocessorSupplier;
    }

    @Override
    public IDto convert(IModelClause dbObject) throws ConversionException {
        // The cast needs the concrete PostgreFunction class; any other IModelClause fails here
        // with ClassCastException before any checks run.
        PostgreFunction function = (PostgreFunction) dbObject;
        Function dto = new Function();
        dto.setDynamicProperties(function.getDynamicProperties());
        // The function name serves as both id and name, so two functions with the same name get
        // the same DTO id.
        dto.setId(function.getName());
        dto.setName(function.getName());
        // These checks come after the dynamic properties are copied, but on failure the half-built
        // DTO is dropped and only the exception reaches the caller.
        if (function.getContainer() == null) {
            throw new ConversionException("Function container is not defined");
        }
        if (function.getSource() == null) {
            throw new ConversionException("Function source code is not defined");
        }
        ContainerReferencesSourcePreprocessor preprocessor = preprocessorSupplier.get();
        // The stored body is the source with references to the parent container's name removed,
        // which is why a null container or source must be rejected first. convert(IDto) copies the
        // body back unchanged and does not put the names back.
        dto.setBody(preprocessor.stripParentNames(function.getSource(), function.getContainer().getName()));
        convertParams(function, dto);
        convertReturnClause(function, dto);

        // The return clause is built before the properties, so a function with no return statement
        // fails here and never gets its properties converted.
        convertProperties(dto, function);

        function.getComment().ifPresent(dto::setComment);

        return dto;
    }

    /**
     * Every property here is optional. An absent extension or a null security leaves its DTO field
     * unset, and the reverse convertProperties skips unset fields, so the property comes back
     * absent as well.
     */
    private void convertProperties(Function dto, PostgreFunction function) {
        PostgreRoutineProperties props = new PostgreRoutineProperties();
        props.setDynamicProperties(function.getDynamicProperties());
        if (function.getExtension(IPostgreLeakproofRoutine.class).isPresent()) {
            props.setIsLeakproof(
                    function.getExtension(IPostgreLeakproofRoutine.class).get().isLeakProofRoutine());
        }
        if (function.getExtension(IPostgreStrictRoutine.class).isPresent()) {
            props.setIsStrict(function.getExtension(IPostgreStrictRoutine.class).get().isStrictRoutine());
        }

        if (function.getExtension(IPostgreWindowRoutine.class).isPresent()) {
            props.setIsWindow(function.getExtension(IPostgreWindowRoutine.class).get().isWindowRoutine());
        }
        if (function.getExtension(IPostgreBehaviorRoutine.class).isPresent()) {
            // The behaviour and parallel clauses are stored as strings through EnumHelper, and the
            // reverse direction parses them back with stringToEnum into the same enum classes.
            props.setBehavior(EnumHelper
                    .enumToString(function.getExtension(IPostgreBehaviorRoutine.class).get().getBehaviorClause().getEnum()));
        }
        if (function.getExtension(IPostgreExecutionCostRoutine.class).isPresent()) {
            props.setExecutionCost(function.getExtension(IPostgreExecutionCostRoutine.class).get().getExecutionCost());
        }
        if (function.getExtension(IPostgreLanguageRoutine.class).isPresent()) {
            props.setLanguage(function.getExtension(IPostgreLanguageRoutine.class).get().getLanguage());
        }
        if (function.getExtension(IPostgreResultRowsRoutine.class).isPresent()) {
            props.setResultRows(function.getExtension(IPostgreResultRowsRoutine.class).get().getResultRows());
        }
        if (function.getSecurity() != null) {
            props.setSecurity(EnumHelper.enumToString(function.getSecurity().getEnum()));
        }
        // Configuration parameters are added one at a time, in the order the function's collection
        // returns them.
        function.getConfigurationParameters().stream().forEach(param -> props.addConfigParameter(param));

        if (function.getExtension(IPostgreParallelRoutine.class).isPresent()) {
            props.setParallel(EnumHelper.enumToString(
                    function.getExtension(IPostgreParallelRoutine.class).get().getPalallelClause().getEnum()));
        }
        // The invocation details are copied only when the extension is present, which matches the
        // null check on getInvocation in the reverse direction.
        function.getExtension(PostgreInvocationExtension.class)
                .map(PostgreInvocationExtension::getInvocationInformation)
                .ifPresent(props::setInvocation);
        dto.setProperties(props);

    }

    private void convertReturnClause(PostgreFunction function, Function dto) throws ConversionException {
        // Unlike the parameter list, a return statement is required, so a function with no
        // declared return cannot be serialized.
        if (function.getReturnStatement() == null) {
            throw new ConversionException("Function return parameter is not defined");
        }
        ReturnClause returnClause = new ReturnClause();
        // Return parameters go through the model-side initParam, so each one keeps name, position
        // and type but not mode or default value.
        returnClause.setParams(function.getReturnStatement().getParameters().stream()
                .map(this::initParam)
                .collect(Collectors.toList())
                .toArray(new RoutineParameter[0]));
        // Both flags are unboxed with booleanValue, so a return statement whose isSet or isTable
        // gives null throws NullPointerException here.
        returnClause.setProperties(new PostgreReturnClauseProperties(function.getReturnStatement().isSet().booleanValue(),
                function.getReturnStatement().isTable().booleanValue()));
        dto.setReturnClause(returnClause);

    }

    /**
     * Return-clause parameters keep only name, position, type and dynamic properties. Mode and default value are not
     * copied, unlike the function parameters in convertParams.
     */
    private RoutineParameter initParam(IPostgreRoutineParameter parameter) {
        DataType type = new DataType();
        RoutineParameter routineParameter = new RoutineParameter();
        type.setDynamicProperties(parameter.getDataTypeDynamicProperties());
        routineParameter.setDynamicProperties(parameter.getDynamicProperties());
        type.setName(parameter.getDatatypeName());
        // The type name is used for both name and text. The reverse initParam reads only the name,
        // so nothing else from the type text comes back.
        type.setText(parameter.getDatatypeName());
        routineParameter.setDataType(type);
        routineParameter.setParamName(parameter.getName());
        routineParameter.setPosition(parameter.getPosition());
        return routineParameter;
    }

    /**
     * Builds the DTO parameter array in the order of the function's parameter collection, keeping
     * mode and default value, which initParam leaves out for return parameters.
     */
    private void convertParams(PostgreFunction function, Function dto) {
        RoutineParameter[] params = function.getParameters().stream().map(item -> {
            RoutineParameter param = new RoutineParameter();
            param.setDynamicProperties(item.getDynamicProperties());
            param.setParamName(item.getName());

            // A missing mode leaves paramMode unset. getParameterMode treats an empty mode as no
            // mode, so the null comes back unchanged.
            if (item.getParameterMode() != null) {
                param.setParamMode(EnumHelper.enumToString(item.getParameterMode().getEnum()));
            }
            param.setPosition(item.getPosition());
            param.setDefaultValue(item.getDefaultValue());
            DataType type = new DataType();
            type.setDynamicProperties(item.getDataTypeDynamicProperties());
            type.setName(item.getDatatypeName());
            type.setText(item.getDatatypeName());
            param.setDataType(type);
            return param;
        }).toArray(length -> new RoutineParameter[length]);
        dto.setParams(params);
    }

    @Override
    public PostgreFunction convert(IDto dtoObject, IContainer container) throws ConversionException {
        // The container is attached only after the full model is built, because convert(IDto)
        // always passes null for it.
        PostgreFunction model = convert(dtoObject);
        model.setContainer(container);
        return model;
    }

    @Override
    public PostgreFunction convert(IDto dtoObject) throws ConversionException {
        // The cast needs a Function DTO. Only a missing name is rejected here; the body is passed
        // on even when it is null.
        Function dto = (Function) dtoObject;
        if (dto.getName() == null) {
            throw exName();
        }
        PostgreFunction model = new PostgreFunction(
                dto.getName(),
                null, // container
                dto.getBody(),
                convertParams(dto.getParams()),
                convertReturn(dto)
        );
        model.setComment(dto.getComment());
        convertProperties(model, dto);

        return model;
    }

    private void convertProperties(PostgreFunction model, Function dto) {
        // A DTO with no properties gets no extensions, no security and no configuration
        // parameters; the model keeps whatever its constructor set.
        PostgreRoutineProperties properties = (PostgreRoutineProperties) dto.getProperties();
        if (properties == null) {
            return;
        }
        if (properties.getBehavior() != null) {
            model.addExtension(new PostgreBehaviorRoutineExtension(
                    new Behavior(EnumHelper.stringToEnum(properties.getBehavior(), Behavior.BehaviorEnum.class))));
        }
        if (properties.getExecutionCost() != null) {
            model.addExtension(new PostgreExecutionCostRoutineExtension(properties.getExecutionCost()));
        }
        if (properties.getLanguage() != null) {
            model.addExtension(new PostgreLanguageRoutineExtension(properties.getLanguage()));
        }
        if (properties.getResultRows() != null) {
            model.addExtension(new PostgreResultRowsRoutineExtension(properties.getResultRows()));
        }
        if (properties.getIsLeakproof() != null) {
            model.addExtension(new PostgreLeakproofRoutineExtension(properties.getIsLeakproof()));
        }
        // Security is set on every call that has properties, with no null check like the other
        // fields have. A missing security string is still passed to stringToEnum and wrapped in
        // SqlSecurity.
        model.setSecurity(
                new SqlSecurity(EnumHelper.stringToEnum(properties.getSecurity(), SqlSecurity.SqlSecurityEnum.class)));

        if (properties.getIsStrict() != null) {
            model.addExtension(new PostgreStrictRoutineExtension(properties.getIsStrict()));
        }
        if (properties.getIsWindow() != null) {
            model.addExtension(new PostgreWindowRoutineExtension(properties.getIsWindow()));
        }
        if (properties.getInvocation() != null) {
            model.addExtension(new PostgreInvocationExtension(properties.getInvocation()));
        }
        // Configuration parameters are read without a null check, so the properties object must
        // return a collection, even an empty one.
        properties.getConfigurationParameters().stream().forEach(param -> model.addConfigurationParameter(param));

        if (properties.getParallel() != null) {
            model.addExtension(new PostgreParallelRoutineExtension(
                    new Parallel(EnumHelper.stringToEnum(properties.getParallel(), Parallel.ParallelEnum.class))));
        }
    }

    private IPostgreFunctionReturn convertReturn(Function dto) {
        ReturnClause returnClause = dto.getReturnClause();
        // The cast expects the Postgre return properties written by convertReturnClause; a return
        // clause carrying another properties type fails here.
        PostgreReturnClauseProperties properties = (PostgreReturnClauseProperties) returnClause.getProperties();
        return new PostgreFunctionReturn(
                convertParams(returnClause.getParams()),
                new Boolean(properties.isTable()),
                new Boolean(properties.isSet()));
    }

    /**
     * Parameters are gathered into a TreeSet with natural ordering, so their order comes from the
     * parameters' compareTo and not from the array. Two entries that compare as equal are stored
     * only once.
     */
    private SortedSet<IPostgreRoutineParameter> convertParams(RoutineParameter[] p) {
        SortedSet<IPostgreRoutineParameter> params = new TreeSet<IPostgreRoutineParameter>();
        // A null array from the DTO gives an empty set, so a function with no parameters in its
        // DTO still gets a set, not null.
        if (p != null) {
            params = Arrays.stream(p).map(this::initParam).collect(Collectors.toCollection(TreeSet::new));
        }
        return params;
    }

    private IPostgreRoutineParameter initParam(RoutineParameter p) {
        // The DTO must carry a data type, because its name and dynamic properties are read with no
        // null check. The type text is ignored.
        PostgreRoutineParameter param = new PostgreRoutineParameter(p.getParamName(), getParameterMode(p),
                p.getDataType().getName(), p.getPosition());
        param.setDefaultValue(p.getDefaultValue());
        param.setDataTypeDynamicProperties(p.getDataType().getDynamicProperties());
        param.setDynamicProperties(p.getDynamicProperties());
        return param;
    }

    private IPostgreRoutineParameter.ParameterMode getParameterMode(RoutineParameter p) {
        String mode = p.getParamMode();
        // Str.isEmpty makes an empty mode string count as no mode. For example, a parameter
        // written with no mode comes back with a null mode, not a parsed enum.
        if (Str.isEmpty(mode)) {
            return null;
        }
        return new IPostgreRoutineParameter.ParameterMode(
                EnumHelper.stringToEnum(mode, IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.class));
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // Matches on the IPostgreFunction interface, while convert casts to the concrete
        // PostgreFunction class.
        return dbObject instanceof IPostgreFunction;
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        // The version argument is not checked, so any Function DTO is accepted whatever its
        // version.
        return dtoObject instanceof Function;
    }

    private ConversionException exName() {
        return new ConversionException("Name is not set");
    }

}
