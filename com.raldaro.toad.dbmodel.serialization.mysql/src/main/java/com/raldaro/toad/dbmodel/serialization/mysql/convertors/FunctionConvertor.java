/*
 * Converts MySQL stored functions between the model and Function DTOs. Going from model to DTO,
 * the code first checks the container, source, parameter list and return parameter, and fails with
 * a ConversionException when any of them is missing. It then passes the body through the container
 * preprocessor, turns each parameter and the return type into a DataType with text and
 * charset/collation params, and collects the routine options in MySqlRoutineProperties. Going from
 * DTO to model, getFunction and the three enum helpers build the function, and the parameter list
 * is then rebuilt with the return parameter first. The container overload delegates to this
 * conversion and sets the container afterwards.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlFunction;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameter;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.dtos.Function;
import com.raldaro.toad.dbmodel.serialization.dtos.ReturnClause;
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

public class FunctionConvertor implements IDtoConvertor {

	@Override
	public IDto convert(IModelClause dbObject) throws ConversionException {
		// The cast succeeds for anything supports(IModelClause) accepts, because that check
		// requires the exact MySqlFunction class.
		MySqlFunction function = (MySqlFunction)dbObject;
		Function dto = new Function();
		dto.setDynamicProperties(function.getDynamicProperties());
		dto.setId(function.getName());
		dto.setName(function.getName());
		if(function.getDefiner() != null){
			dto.setDefiner(function.getDefiner().toString());
		}
		// The container is checked before the source because stripParentNames below needs the
		// container's name.
		if(function.getContainer() == null)
			throw new ConversionException("Function container is not defined");
		if(function.getSource() == null)
			throw new ConversionException("Function source code is not defined");

		// The preprocessor is configured for MySQL with the DATABASE and SCHEMA container types.
		// It receives the function's own container name, so the body stored in the DTO is the
		// result of stripParentNames for that container rather than the raw source.
		ContainerReferencesSourcePreprocessor preprocessor = ContainerReferencesSourcePreprocessor.create(new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(
				Language.MYSQL, Arrays.asList(new ModelType[] {ModelType.DATABASE, ModelType.SCHEMA})));
		String functionSource = function.getSource();
		functionSource = preprocessor.stripParentNames(functionSource, function.getContainer().getName());

		dto.setBody(functionSource);

		if(function.getParameters() == null)
			throw new ConversionException("Function parameters are not defined");

		// Parameters keep the model's list order and carry their position explicitly. getEnum() is
		// called on each parameter mode without a null check, so every parameter needs a mode.
		RoutineParameter[] params = function.getParameters().stream().map(item -> {
			RoutineParameter param = new RoutineParameter();
			param.setDynamicProperties(item.getDynamicProperties());
			param.setParamName(item.getName());
			param.setParamMode(EnumHelper.enumToString(item.getParameterMode().getEnum()));
			param.setPosition(item.getPosition());
			DataType dataType = new DataType();
			dataType.setDynamicProperties(item.getDataTypeDynamicProperties());
			dataType.setName(item.getDatatypeName());

			// The text starts as the bare type name and is passed, together with the params list,
			// to the charset helper and then the collation helper with the indexes 0 and 1. The
			// return type below uses the same order and indexes.
			StringBuilder text = new StringBuilder(item.getDatatypeName());
			List<DataTypeParam> dataTypeParams = new ArrayList<>();
			RoutineConvertorUtil.convertCharset(item, text, dataTypeParams, 0);
			RoutineConvertorUtil.convertCollation(item, text, dataTypeParams, 1);
			dataType.setParams(CollectionUtil.collectionToArray(dataTypeParams, DataTypeParam.class));
			dataType.setText(text.toString());
			param.setDataType(dataType);
			return param;
		}).toArray(RoutineParameter[]::new);		
		dto.setParams(params);

		DataType returnType = new DataType();
		// The return type is wrapped as the only parameter of a ReturnClause, with no name, mode
		// or position. A function without a return parameter fails in the else branch, after the
		// parameters have already been mapped.
		if (function.getReturnParameter() != null) {
			returnType.setDynamicProperties(function.getReturnParameter().getDynamicProperties());
			returnType.setName(function.getReturnParameter().getDatatypeName());
			
			StringBuilder returnText = new StringBuilder(function.getReturnParameter().getDatatypeName());
			List<DataTypeParam> returnDataTypeParams = new ArrayList<>();
			RoutineConvertorUtil.convertCharset(function.getReturnParameter(), returnText, returnDataTypeParams, 0);
			RoutineConvertorUtil.convertCollation(function.getReturnParameter(), returnText, returnDataTypeParams, 1);
			returnType.setParams(CollectionUtil.collectionToArray(returnDataTypeParams, DataTypeParam.class));
			returnType.setText(returnText.toString());
			
			RoutineParameter rParameter = new RoutineParameter();
			rParameter.setDataType(returnType);
			ReturnClause returnClause = new ReturnClause();
			returnClause.setParams(new RoutineParameter[] {rParameter});
			dto.setReturnClause(returnClause);
		} else
			throw new ConversionException("Function return parameter is not defined");

		MySqlRoutineProperties props = new MySqlRoutineProperties();
		// The properties receive the same dynamic-property map as the DTO itself, in addition to
		// the one set earlier on the DTO.
		props.setDynamicProperties(function.getDynamicProperties());
		if(function.getComment() != null)
			props.setComment(function.getComment());

		if (function.getDataUse() != null)
			props.setDataUse(EnumHelper.enumToString(function.getDataUse().getEnum()));

		if (function.isDeterministic() != null)
			props.setDeterministic(EnumHelper.enumToString(function.isDeterministic().getEnum()));

		if (function.getDataUse() != null)
			props.setDataUse(EnumHelper.enumToString(function.getDataUse().getEnum()));

		if (function.getSqlSecurity() != null)
			props.setSqlSecurity(EnumHelper.enumToString(function.getSqlSecurity().getEnum()));

		// The DDL time is copied unconditionally, so a null value stays null.
		props.setLastDdlTime(function.getLastDdlTime());
		dto.setProperties(props);
		return dto;
	}

	@Override
	public IContainedObject convert(IDto dtoObject, IContainer container)
			throws ConversionException {
		// convert(IDto) leaves the container null, and it is assigned only after the parameters
		// and properties are built.
		MySqlFunction function = (MySqlFunction) convert(dtoObject);
		function.setContainer(container);
		return function;
	}

	@Override
	public boolean supports(IModelClause dbObject) {
		// Class names are compared exactly, so subclasses of MySqlFunction are not accepted.
		return dbObject.getClass().getName().equals(MySqlFunction.class.getName());
	}

	@Override
	public boolean supports(IDto dtoObject, Version version) {
		// Any Function DTO is accepted regardless of version.
		return (dtoObject instanceof Function);
	}

	@Override
	public IContainedObject convert(IDto dtoObject) throws ConversionException {
		Function dto = (Function) dtoObject;
		MySqlFunction function = (MySqlFunction) getFunction(dtoObject);
		function.setDynamicProperties(dto.getDynamicProperties());
		List<IMySqlRoutineParameter> params = new ArrayList<>();
		// initParam wraps a checked ConversionException in a RuntimeException so it can run inside
		// map. This catch turns that exception, or any other runtime failure in the stream, back
		// into a ConversionException.
		if (dto.getParams() != null) {
			try {
				params = Arrays.stream(dto.getParams()).map(this::initParam).collect(Collectors.toList());				
			} catch (Exception e) {
				throw new ConversionException(e);
			}
		}
		// A DTO needs at least one of returnClause or returns. When both are present, returnClause
		// is preferred.
		if (dto.getReturnClause() == null && dto.getReturns() == null)
			throw new ConversionException("Function return parameter is not defined");
		List<IMySqlRoutineParameter> paramsWithReturn = new ArrayList<>();
		MySqlRoutineParameter mySqlReturnParameter = null;
		if (dto.getReturnClause() != null) {
			// Each return-clause parameter replaces the previous one, so the last entry wins. Its
			// dynamic properties are taken from the ReturnClause, not from the parameter.
			for (RoutineParameter rParam : dto.getReturnClause().getParams()) {
				mySqlReturnParameter = RoutineConvertorUtil.createRoutineParameter("RETURNS", rParam.getDataType().getName(), 0L, null, rParam.getDataType());
				mySqlReturnParameter.setDynamicProperties(dto.getReturnClause().getDynamicProperties());
			}
		}
		// returns is used only when the return clause produced no parameter, for example when
		// returnClause is null or its params array is empty.
		if(mySqlReturnParameter == null && dto.getReturns() != null) {
			mySqlReturnParameter = RoutineConvertorUtil.createRoutineParameter("RETURNS", dto.getReturns().getName(), 0L, null, dto.getReturns());
			mySqlReturnParameter.setDynamicProperties(dto.getReturns().getDynamicProperties());
		}

		// The return parameter, named "RETURNS" with position 0, goes at index 0 of the model
		// list, followed by the DTO parameters in their array order.
		paramsWithReturn.add(mySqlReturnParameter);
		paramsWithReturn.addAll(params);
		function.setParameters(paramsWithReturn);
		return function;
	}

	
	/**
	 * The checked exception is rethrown unchecked because method references used in Stream.map
	 * cannot throw checked exceptions.
	 */
	private MySqlRoutineParameter initParam(RoutineParameter item) {
		try {
			MySqlRoutineParameter param = RoutineConvertorUtil.createRoutineParameter(item);
			param.setDataTypeDynamicProperties(item.getDataType().getDynamicProperties());
			param.setDynamicProperties(item.getDynamicProperties());
			return param;
		} catch (ConversionException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Missing properties default as follows: the comment becomes an empty string when the
	 * properties or their comment are absent, and the DDL date becomes null when the properties
	 * are absent. The container is passed as null.
	 */
	protected IMySqlFunction getFunction(IDto dtoObject) {
		Function dto = (Function) dtoObject;
		MySqlRoutineProperties props = (MySqlRoutineProperties)dto.getProperties();
		SqlSecurity security = getSqlSecurity(props);
		MySqlRoutineDataUse dataUse = getDataUse(props);
		MySqlRoutineDeterministicClause deterministic = getDeterministic(props);
		String comment = props == null ? "" : (props.getComment() == null ? "" : props.getComment());
		Date lastDdl = (props != null) ? props.getLastDdl() : null;
		MySqlFunction fc = new MySqlFunction(dto.getName(), null, dto.getBody(), new DefinerClause(dto.getDefiner()), 
				security, deterministic, dataUse, comment);
		fc.setDate(lastDdl);
		return fc;
	}

	/**
	 * This helper and the two below each return null when the properties or their field are
	 * absent. Otherwise they parse the stored string with EnumHelper.stringToEnum into the
	 * matching enum wrapper.
	 */
	protected SqlSecurity getSqlSecurity(MySqlRoutineProperties props) {
		SqlSecurity security = null;
		if (props != null && props.getSqlSecurity() != null) {
			security = new SqlSecurity(EnumHelper.stringToEnum(props.getSqlSecurity(),
					SqlSecurity.SqlSecurityEnum.class));
		}
		return security;
	}

	protected MySqlRoutineDataUse getDataUse(MySqlRoutineProperties props) {
		MySqlRoutineDataUse dataUse = null;
		if (props != null && props.getDataUse() != null) {
			dataUse = new MySqlRoutineDataUse(EnumHelper.stringToEnum(props.getDataUse(),
					MySqlRoutineDataUse.MySqlRoutineDataUseEnum.class));
		}
		return dataUse;
	}

	protected MySqlRoutineDeterministicClause getDeterministic(MySqlRoutineProperties props) {
		MySqlRoutineDeterministicClause deterministic = null;
		if (props != null && props.getDeterministic() != null) {
			deterministic = new MySqlRoutineDeterministicClause(EnumHelper.stringToEnum(props.getDeterministic(),
					MySqlRoutineDeterministicClause.MySqlRoutineDeterministicEnum.class));
		}
		return deterministic;
	}
	
	
}
