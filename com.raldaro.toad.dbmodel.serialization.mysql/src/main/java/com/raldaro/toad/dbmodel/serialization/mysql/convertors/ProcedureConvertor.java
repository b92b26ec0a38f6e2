/*
 * Converts a MySQL procedure model object into a serializable Procedure DTO and back again. The
 * model-to-DTO direction copies the name, definer, body and routine properties, and turns each
 * parameter's charset and collation into numbered DataTypeParam entries through
 * RoutineConvertorUtil. In the DTO-to-model direction, getProcedure builds the procedure without
 * parameters or container, and convert(IDto) then adds parameters through initParam. convert(IDto,
 * IContainer) also attaches the container. The supports methods select this convertor by exact
 * model class, or by any Procedure DTO.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameter;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.dtos.Procedure;
import com.raldaro.toad.dbmodel.serialization.dtos.RoutineParameter;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlRoutineProperties;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.EnumHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Converts a {@link MySqlProcedure} into a {@link Procedure DTO} and
 * back again.
 */
public class ProcedureConvertor implements IDtoConvertor {

	/**
	 * Requires a MySqlProcedure, since the cast fails on anything else. A null container or source
	 * throws ConversionException, by which point the DTO has already been partly filled.
	 */
	public IDto convert(IModelClause dbObject) throws ConversionException {
		MySqlProcedure procedure = (MySqlProcedure)dbObject;

		Procedure dto = new Procedure();
		dto.setDynamicProperties(procedure.getDynamicProperties());
		// The procedure name serves as both the DTO id and its name.
		dto.setId(procedure.getName());
		dto.setName(procedure.getName());
		if (procedure.getDefiner() != null) {
			dto.setDefiner(procedure.getDefiner().toString());		
		}
		// The container name is needed below to strip the schema name from the body, so this check
		// must come before that step.
		if (procedure.getContainer() == null) {
			throw new ConversionException("Procedure container is not defined");
		}
		if (procedure.getSource() == null) {
		    throw new ConversionException("Procedure source is not defined");
		}
		

		// The preprocessor is set up for MySQL with SCHEMA as the one container model type.
		// stripParentNames gets the source together with the name of the procedure's own
		// container.
		ContainerReferencesSourcePreprocessor sourceProc = ContainerReferencesSourcePreprocessor.create(
				new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.MYSQL, Arrays.asList(ModelType.SCHEMA)));
		
		dto.setBody(sourceProc.stripParentNames(procedure.getSource(), procedure.getContainer().getName()));
		
		RoutineParameter[] params = procedure.getParameters().
		        stream().
		        map(
		        	item -> { 
		        		RoutineParameter param = new RoutineParameter();
		        		param.setDynamicProperties(item.getDynamicProperties());
		        		param.setParamName(item.getName());
		        		param.setParamMode(EnumHelper.enumToString(item.getParameterMode().getEnum()));
		        		param.setPosition(item.getPosition());
		        		
		        		DataType type = new DataType();
		        		type.setDynamicProperties(item.getDataTypeDynamicProperties());
		        		type.setName(item.getDatatypeName());
		        		
		        		// The datatype text starts as the bare type name, and the charset and
		        		// collation steps append placeholders to it. For example, a VARCHAR
		        		// parameter with a charset/collation extension yields "VARCHAR CHARACTER
		        		// SET ${0} COLLATE ${1}", with params charset at position 0 and collation
		        		// at position 1. Without the extension, both calls return the index
		        		// unchanged, and the result is "VARCHAR" with no params.
		        		StringBuilder text = new StringBuilder(item.getDatatypeName());
		        		
		        		List<DataTypeParam> dataTypeParams = new ArrayList<>();
		        		int index = 0;
		        		
		        		// Charset runs first, so it takes index 0 and collation takes the index it
		        		// returns. The same extension feeds both calls.
		        		index = RoutineConvertorUtil.convertCharset(item, text, dataTypeParams, index);
		        		
		        		index = RoutineConvertorUtil.convertCollation(item, text, dataTypeParams, index);
		        		
		        		type.setParams(
		        				CollectionUtil.collectionToArray(dataTypeParams, DataTypeParam.class));
		        		
		        		type.setText(text.toString());
		        		param.setDataType(type);
		        		
		        		return param;
		        	}
		        ).
		        toArray(
		                RoutineParameter[]::new
		                );
		
		dto.setParams(params);
		
		// The properties object carries the same dynamic properties as the procedure itself.
		MySqlRoutineProperties props = new MySqlRoutineProperties();
		props.setDynamicProperties(procedure.getDynamicProperties());
		
		if(procedure.getComment() != null) {
			props.setComment(procedure.getComment());
		}
		if(procedure.getDataUse() != null) {
			props.setDataUse(EnumHelper.enumToString(procedure.getDataUse().getEnum()));
		}			
		// Each optional clause is written only when set, leaving the DTO field unset otherwise.
		if(procedure.isDeterministic() != null){
			props.setDeterministic(EnumHelper.enumToString(procedure.isDeterministic().getEnum()));
		}
		
		if(procedure.getDataUse() != null){
			props.setDataUse(EnumHelper.enumToString(procedure.getDataUse().getEnum()));
		}
		if(procedure.getSqlSecurity() != null){
			props.setSqlSecurity(EnumHelper.enumToString(procedure.getSqlSecurity().getEnum()));
		}

		// Copied without a null check, so a missing last DDL time stays null in the DTO.
		props.setLastDdlTime(procedure.getLastDdlTime());
		
		dto.setProperties(props);			

		return dto;
	}

	@Override
	public IContainedObject convert(IDto dtoObject, IContainer container) throws ConversionException {
		// The procedure is rebuilt without a container first, and the container is attached only
		// here.
		MySqlProcedure procedure = (MySqlProcedure)convert(dtoObject);
		procedure.setContainer(container);
		return procedure;
	}

	public boolean supports(IModelClause dbObject) {
		// Compares exact class names, so a subclass of MySqlProcedure is not accepted.
		return dbObject.getClass().getName().equals(MySqlProcedure.class.getName());
	}

	public boolean supports(IDto dtoObject, Version version) {
		return (dtoObject instanceof Procedure);
	}

	@Override
	public IContainedObject convert(IDto dtoObject) throws ConversionException {
		Procedure dto = (Procedure) dtoObject;
		// The helper returns the procedure with its name, body, definer and clauses, but no
		// parameters yet.
		MySqlProcedure procedure =  (MySqlProcedure) getProcedure(dtoObject);
		procedure.setDynamicProperties(dto.getDynamicProperties());
		
		List<IMySqlRoutineParameter> params = new ArrayList<>();
		// A null params array leaves an empty list instead of null on the procedure.
		if(dto.getParams() != null){
			// Any exception from the stream, including the RuntimeException that initParam wraps
			// around a ConversionException, is rethrown here as ConversionException.
			try{
				params = Arrays.
				        stream(dto.getParams()).
				        map(this::initParam).
				        collect(Collectors.toList());
			}catch(Exception e){
				throw new ConversionException(e);
			}
		}
		procedure.setParameters(params);
		return procedure;
	}
	
	/**
	 * Builds the parameter through RoutineConvertorUtil, which throws when the DTO has no
	 * dataType. The parameter's own dynamic properties and those of its dataType are then restored
	 * on the model.
	 */
	@SuppressWarnings("unchecked")
	private MySqlRoutineParameter initParam(RoutineParameter item) {
		try {
			MySqlRoutineParameter param = RoutineConvertorUtil.createRoutineParameter(item);
			param.setDataTypeDynamicProperties(item.getDataType().getDynamicProperties());
			param.setDynamicProperties(item.getDynamicProperties());
			return param;
		} catch (ConversionException e) {
			//Wrapped so it can leave the stream; convert rethrows it
			//as a ConversionException
			throw new RuntimeException(e);
		}
	}

	/**
	 * Recreate procedure from the DTO. The procedure has no container
	 * and no parameters yet.
	 * 
	 * @param dtoObject Procedure DTO.
	 * @return Procedure
	 */
	protected IMySqlProcedure getProcedure(IDto dtoObject) {
		Procedure dto = (Procedure) dtoObject;
		// props may be null. The getSqlSecurity, getDataUse and getDeterministic helpers and the
		// comment and date lines below all treat null as unset.
		MySqlRoutineProperties props = (MySqlRoutineProperties) dto.getProperties();

		SqlSecurity security = getSqlSecurity(props);
		MySqlRoutineDataUse dataUse = getDataUse(props);
		MySqlRoutineDeterministicClause deterministic = getDeterministic(props);
		// The comment becomes an empty string when either props or its comment is missing.
		String comment = props == null ? "" : (props.getComment() == null ? "" : props.getComment());
		Date lastDdl = props != null ? props.getLastDdl() : null;
		
		// The container is passed as null, and the definer is wrapped in a DefinerClause even if
		// the DTO's definer is null.
		MySqlProcedure proc = new MySqlProcedure(dto.getName(), null, dto.getBody(), new DefinerClause(dto.getDefiner()), security, deterministic, dataUse,
				comment);
		proc.setDate(lastDdl);
		return proc;
	}

	/**
	 * Returns null when props or its SQL security string is missing; otherwise maps the string to
	 * the enum through EnumHelper.
	 */
	protected SqlSecurity getSqlSecurity(MySqlRoutineProperties props) {
		SqlSecurity security = null;
		if(props != null && props.getSqlSecurity() != null){
			security = new SqlSecurity(
					EnumHelper.stringToEnum(props.getSqlSecurity(), SqlSecurity.SqlSecurityEnum.class));
		}
		return security;
	}
	
	/**
	 * Same pattern as getSqlSecurity, for the data-use clause.
	 */
	protected MySqlRoutineDataUse getDataUse(MySqlRoutineProperties props) {
		MySqlRoutineDataUse dataUse = null;
		if(props != null && props.getDataUse() != null){		
			dataUse = new MySqlRoutineDataUse(
					EnumHelper.stringToEnum(props.getDataUse(),MySqlRoutineDataUse.MySqlRoutineDataUseEnum.class));
		}
		
		return dataUse;
	}

	/**
	 * Same pattern, for the deterministic clause.
	 */
	protected MySqlRoutineDeterministicClause getDeterministic(MySqlRoutineProperties props) {
		MySqlRoutineDeterministicClause deterministic = null;
		if(props != null && props.getDeterministic() != null){		
			deterministic = new MySqlRoutineDeterministicClause(
					EnumHelper.stringToEnum(props.getDeterministic(),MySqlRoutineDeterministicClause.MySqlRoutineDeterministicEnum.class));
		}
		return deterministic;
	}
}
