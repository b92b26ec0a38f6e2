/*
 * Converts PostgreSQL procedures in both directions between the PostgreProcedure model and the
 * Procedure DTO. Writing a DTO copies the name, comment and dynamic properties and passes the
 * source body through a ContainerReferencesSourcePreprocessor fetched from the supplier. It then
 * maps the parameters and whichever routine extensions are present into PostgreRoutineProperties.
 * Reading a DTO builds the procedure with no container and adds one extension for each non-null
 * property; the two-argument overload then sets the container. The private convertProperties and
 * convertParams overloads are paired by direction and told apart by the types of their arguments.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreBehaviorRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreExecutionCostRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLanguageRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLeakproofRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreParallelRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreResultRowsRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreStrictRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreWindowRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.SqlSecurity;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreBehaviorRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreExecutionCostRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLanguageRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLeakproofRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreParallelRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreResultRowsRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreStrictRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreWindowRoutineExtension;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.Procedure;
import com.raldaro.toad.dbmodel.serialization.dtos.RoutineParameter;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreRoutineProperties;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class PostgreProcedureConvertor implements IDtoConvertor {

    /**
     * The supplier is called once per model-to-DTO conversion, never in the constructor, so each
     * conversion uses whatever preprocessor the supplier returns at that moment.
     */
    private final Supplier<ContainerReferencesSourcePreprocessor> preprocessorProvider;

    public PostgreProcedureConvertor(Supplier<ContainerReferencesSourcePreprocessor> preprocessorProvider) {
        this.preprocessorProvider = preprocessorProvider;
    }

    @Override
    public IDto convert(IModelClause dbObject) throws ConversionException {
        // The model is cast to the PostgreProcedure implementation class, because the helpers
        // below take that type.
        PostgreProcedure procedure = (PostgreProcedure) dbObject;
        Procedure dto = new Procedure();

        dto.setDynamicProperties(procedure.getDynamicProperties());

        // The procedure name is used as both the id and the name of the DTO.
        dto.setId(procedure.getName());
        dto.setName(procedure.getName());
        procedure.getComment().ifPresent(dto::setComment);

        // Container and source are checked before the preprocessor is fetched, because
        // stripParentNames needs the source text and the container's name.
        if(procedure.getContainer()==null) {
            throw new ConversionException("Procedure container is not defined");
        }
        if(procedure.getSource()==null) {
            throw new ConversionException("Procedure source code is not defined");
        }
        ContainerReferencesSourcePreprocessor preprocessor = preprocessorProvider.get();
        // The stored body is the source after stripParentNames runs on it with this procedure's
        // container name.
        dto.setBody(preprocessor.stripParentNames(procedure.getSource(), procedure.getContainer().getName()));

        // Parameters are converted first, then properties. The two steps write separate DTO
        // fields, so their order does not change the result.
        convertParams(procedure, dto);
        convertProperties(dto, procedure);

        return dto;
    }

    /**
     * Each extension is copied only if the procedure carries it; an absent extension leaves the
     * matching property null in the DTO. The properties object also receives the procedure's
     * dynamic properties.
     */
    private void convertProperties(Procedure dto, PostgreProcedure procedure) {
        PostgreRoutineProperties props = new PostgreRoutineProperties();
        props.setDynamicProperties(procedure.getDynamicProperties());
        if(procedure.getExtension(IPostgreLeakproofRoutine.class).isPresent()) {
            props.setIsLeakproof(procedure.getExtension(IPostgreLeakproofRoutine.class).get().isLeakProofRoutine());
        }
        if(procedure.getExtension(IPostgreStrictRoutine.class).isPresent()) {
            props.setIsStrict(procedure.getExtension(IPostgreStrictRoutine.class).get().isStrictRoutine());
        }
        if(procedure.getExtension(IPostgreWindowRoutine.class).isPresent()) {
            props.setIsWindow(procedure.getExtension(IPostgreWindowRoutine.class).get().isWindowRoutine());
        }
        if(procedure.getExtension(IPostgreBehaviorRoutine.class).isPresent()) {
            props.setBehavior(EnumHelper.enumToString(procedure.getExtension(IPostgreBehaviorRoutine.class).get().getBehaviorClause().getEnum()));
        }
        if(procedure.getExtension(IPostgreExecutionCostRoutine.class).isPresent()) {
            props.setExecutionCost(procedure.getExtension(IPostgreExecutionCostRoutine.class).get().getExecutionCost());
        }
        if(procedure.getExtension(IPostgreLanguageRoutine.class).isPresent()) {
            props.setLanguage(procedure.getExtension(IPostgreLanguageRoutine.class).get().getLanguage());
        }
        if(procedure.getExtension(IPostgreResultRowsRoutine.class).isPresent()) {
            props.setResultRows(procedure.getExtension(IPostgreResultRowsRoutine.class).get().getResultRows());
        }
        // Security is read from a direct attribute of the procedure rather than from an extension,
        // so it is checked for null instead of checked for presence.
        if(procedure.getSecurity()!=null) {
            props.setSecurity(EnumHelper.enumToString(procedure.getSecurity().getEnum()));
        }
        // Configuration parameters are added one at a time, in the order the procedure returns
        // them.
        procedure.getConfigurationParameters().stream().forEach(param -> props.addConfigParameter(param));
        if(procedure.getExtension(IPostgreParallelRoutine.class).isPresent()) {
            props.setParallel(EnumHelper.enumToString(procedure.getExtension(IPostgreParallelRoutine.class).get().getPalallelClause().getEnum()));
        }
        dto.setProperties(props);
    }

    /**
     * Parameters map one-to-one into an array in the order of getParameters(). The data type name
     * is written to both the name and the text of the DataType.
     */
    private void convertParams(PostgreProcedure procedure, Procedure dto) {
        RoutineParameter[] params = procedure.getParameters().stream().map(item -> {
            RoutineParameter param = new RoutineParameter();
            param.setDynamicProperties(item.getDynamicProperties());
            param.setParamName(item.getName());
            // When a parameter has no mode, paramMode is left unset rather than given a string.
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
        }).toArray(RoutineParameter[]::new);
        dto.setParams(params);
    }

    @Override
    public PostgreProcedure convert(IDto dtoObject, IContainer container) throws ConversionException {
        // The one-argument overload leaves the container null, and it is set here afterwards.
        PostgreProcedure model = convert(dtoObject);
        model.setContainer(container);
        return model;
    }

    @Override
    public PostgreProcedure convert(IDto dtoObject) throws ConversionException {
        Procedure dto = (Procedure) dtoObject;
        if(dto.getName()==null) {
            throw exName();
        }
        // The container argument is null at this point. Only the name is validated, so a null body
        // is passed through unchanged.
        PostgreProcedure model = new PostgreProcedure(dto.getName(), null, dto.getBody(), convertParams(dto.getParams()));
        model.setComment(dto.getComment());
        convertProperties(model, dto);

        return model;
    }

    /**
     * A DTO without properties produces a procedure with no extensions and no security value
     * assigned.
     */
    private void convertProperties(PostgreProcedure model, Procedure dto) {
        PostgreRoutineProperties properties = (PostgreRoutineProperties) dto.getProperties();
        if(properties == null) {
            return;
        }
        if(properties.getBehavior()!=null) {
            model.addExtension(new PostgreBehaviorRoutineExtension(new Behavior(EnumHelper.stringToEnum(properties.getBehavior(), Behavior.BehaviorEnum.class))));
        }
        if(properties.getExecutionCost()!=null) {
            model.addExtension(new PostgreExecutionCostRoutineExtension(properties.getExecutionCost()));
        }
        if(properties.getLanguage()!=null) {
            model.addExtension(new PostgreLanguageRoutineExtension(properties.getLanguage()));
        }
        if(properties.getResultRows()!=null) {
            model.addExtension(new PostgreResultRowsRoutineExtension(properties.getResultRows()));
        }
        if(properties.getIsLeakproof()!=null) {
            model.addExtension(new PostgreLeakproofRoutineExtension(properties.getIsLeakproof()));
        }
        // Unlike the other properties, security is set with no null check, using whatever
        // stringToEnum returns for the stored string.
        model.setSecurity(new SqlSecurity(EnumHelper.stringToEnum(properties.getSecurity(), SqlSecurity.SqlSecurityEnum.class)));
        if(properties.getIsStrict()!=null) {
            model.addExtension(new PostgreStrictRoutineExtension(properties.getIsStrict()));
        }
        if(properties.getIsWindow()!=null) {
            model.addExtension(new PostgreWindowRoutineExtension(properties.getIsWindow()));
        }
        // Configuration parameters are added in the order the DTO lists them, after the security
        // value and the strict and window flags.
        properties.getConfigurationParameters().stream().forEach(param -> model.addConfigurationParameter(param));
        if(properties.getParallel()!=null) {
            model.addExtension(new PostgreParallelRoutineExtension(new Parallel(EnumHelper.stringToEnum(properties.getParallel(), Parallel.ParallelEnum.class))));
        }
    }

    /**
     * A null array gives an empty set. The TreeSet orders parameters by their natural ordering,
     * and when two compare as equal only the first one added is kept.
     */
    private SortedSet<IPostgreRoutineParameter> convertParams(RoutineParameter[] p) {
        SortedSet<IPostgreRoutineParameter> params = new TreeSet<>();
        if(p!=null) {
            params = Arrays.stream(p).map(this::initParam).collect(Collectors.toCollection(TreeSet::new));
        }
        return params;
    }

    private IPostgreRoutineParameter initParam(RoutineParameter p) {
        // The DTO data type's name becomes the parameter's type. Its text field is not read.
        PostgreRoutineParameter param = new PostgreRoutineParameter(p.getParamName(), getParameterMode(p), p.getDataType().getName(), p.getPosition());
        param.setDefaultValue(p.getDefaultValue());
        param.setDataTypeDynamicProperties(p.getDataType().getDynamicProperties());
        param.setDynamicProperties(p.getDynamicProperties());
        return param;
    }

    /**
     * A mode that Str.isEmpty reports as empty yields a null mode. This mirrors the model-to-DTO
     * direction, which writes no mode when the mode is null.
     */
    private IPostgreRoutineParameter.ParameterMode getParameterMode(RoutineParameter p) {
        String mode = p.getParamMode();
        if(Str.isEmpty(mode))
            return null;
        return new IPostgreRoutineParameter.ParameterMode(EnumHelper.stringToEnum(mode, IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.class));
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IPostgreProcedure;
    }

    /**
     * Only the DTO type is checked; the version is ignored.
     */
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof Procedure;
    }

    /**
     * The message is the same whether the name is null or the DTO is otherwise empty, because only
     * the null name is checked.
     */
    private ConversionException exName(){
        return new ConversionException("Name is not set");
    }
}
