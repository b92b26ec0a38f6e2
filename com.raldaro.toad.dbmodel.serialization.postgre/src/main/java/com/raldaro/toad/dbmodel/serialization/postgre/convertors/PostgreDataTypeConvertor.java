/*
 * Converts Postgre column data types between serialized DataType DTOs and model objects, in both
 * directions. Reading a DTO starts from a plain PostgreDataType with the DTO's name. It then wraps
 * that type in decorators, chosen by matching the name against fixed lists of numeric, date/time
 * and character type names (ignoring case) and by which named params are present. Writing a model
 * reads each facet back through getAdapter and appends one positioned DataTypeParam per facet. It
 * also builds a text template in which ${n} stands for the param at position n. Both directions
 * throw ConversionException when the name is missing.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IArbitraryPrecisionNumericDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICharacterDataTypeWithLength;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithPrecision;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithTimezone;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.ArbitraryPrecisionNumericDataTypeDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.CharacterDataTypeWithLengthDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeAllowingTimeZoneDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeWithPrecisionDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.IntervalDataTypeDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.util.EnumHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public class PostgreDataTypeConvertor implements IDtoConvertor {
	
	/**
	 * Names that enable the precision, timezone and interval params. The whole name must match,
	 * ignoring case, so a name such as "timestamp with time zone" matches none of these entries.
	 */
	private final String[] dateTypes = { 
			"timestamp", 
			"date",
			"time",
			"interval"
	};
	
	/**
	 * Names that enable the length param.
	 */
	private final String[] charTypes = { 
			"character varying", 
			"varchar", 
			"char",
			"character",
			"text"
	};
	
	/**
	 * Names that enable the precision and scale params. Integer names are included, so "int4" with
	 * a precision param is decorated the same way as "numeric".
	 */
	private final String[] numericTypes = {
			"smallint",
			"integer",
			"int",
			"int2",
			"int4",
			"int8",
			"bigint",
			"decimal",
			"numeric",
			"real",
			"double precision",
			"smallserial",
			"serial",
			"serial4",
			"bigserial",
			"float"
	};
	
	private boolean isDateType(String typeName) {
		return Stream.of(dateTypes).anyMatch(d -> d.equalsIgnoreCase(typeName));
	}
	
	private boolean isNumericType(String typeName) {
		return Stream.of(numericTypes).anyMatch(d -> d.equalsIgnoreCase(typeName));
	}
	
	private boolean isCharacterType(String typeName) {
		return Stream.of(charTypes).anyMatch(d -> d.equalsIgnoreCase(typeName));
	}
	
	@Override
	public IPostgreDataType convert(IDto dtoObject) throws ConversionException {
		// The cast has no check, so a DTO that is not a DataType raises ClassCastException;
		// callers are expected to pass only objects that supports(IDto, Version) accepts.
		DataType dto = (DataType) dtoObject;
		
		if (dto.getName() == null) {
			throw exName();
		}
		
		IPostgreDataType o = new PostgreDataType(dto.getName());
		
		// A null params array returns the undecorated type, even for names that normally take
		// params.
		if (dto.getParams() == null) {
			return o;
		}
		
		// No name appears in more than one list, so at most one of the three blocks runs. Each
		// decorator wraps the current o, so a later decorator encloses an earlier one.
		if (isNumericType(dto.getName())) {
			
			// Only the first param with each name is used, and param names match case-sensitively,
			// unlike type names.
			Optional<DataTypeParam> precisionOpt = Stream.of(dto.getParams()).filter(p -> "precision".equals(p.getName())).findFirst();
			Optional<DataTypeParam> scaleOpt = Stream.of(dto.getParams()).filter(p -> "scale".equals(p.getName())).findFirst();
			
			// Either param alone is enough; the missing one is passed as null. For precision "10"
			// and scale "2" the call receives scale 2, then precision 10. A non-numeric value
			// throws NumberFormatException rather than ConversionException.
			if (precisionOpt.isPresent() || scaleOpt.isPresent()) {
				Long scale = scaleOpt.isPresent() ? Long.valueOf(scaleOpt.get().getValue()) : null;
				Long precision = precisionOpt.isPresent() ? Long.valueOf(precisionOpt.get().getValue()) : null;

				o = new ArbitraryPrecisionNumericDataTypeDecorator(o, scale, precision);
			}
		}
		
		if (isDateType(dto.getName())) {
			Optional<DataTypeParam> precisionOpt = Stream.of(dto.getParams()).filter(p -> "precision".equals(p.getName())).findFirst();
			Optional<DataTypeParam> timezoneOpt = Stream.of(dto.getParams()).filter(p -> "timezone".equals(p.getName())).findFirst();
			Optional<DataTypeParam> intervalOpt = Stream.of(dto.getParams()).filter(p -> "interval".equals(p.getName())).findFirst();

			// The precision, timezone and interval decorators stack in this order. For "timestamp"
			// with both precision and timezone, the timezone decorator therefore wraps the
			// precision decorator.
			if (precisionOpt.isPresent()) {
				Long precision = Long.valueOf(precisionOpt.get().getValue());

				o = new DateTimeDataTypeWithPrecisionDecorator(o, precision);
			}
			
			if (timezoneOpt.isPresent()) {
				String timezone = timezoneOpt.get().getValue();
				// Only "with time zone" (ignoring case) gives true; "without time zone" or any
				// other text gives false.
				boolean hasTimeZone = "with time zone".equalsIgnoreCase(timezone);
				
				o = new DateTimeDataTypeAllowingTimeZoneDecorator(o, new Boolean(hasTimeZone));
			}
			
			if (intervalOpt.isPresent()) {
				IIntervalDataType.Interval interval = EnumHelper.stringToEnum(intervalOpt.get().getValue(), IIntervalDataType.Interval.class);
				
				o = new IntervalDataTypeDecorator(o, new EnumWrapper(interval));
			}
		}
		
		if (isCharacterType(dto.getName())) {
			Optional<DataTypeParam> lengthOpt = Stream.of(dto.getParams()).filter(p -> "length".equals(p.getName())).findFirst();

			if (lengthOpt.isPresent()) {
				Long length = Long.valueOf(lengthOpt.get().getValue());

				o = new CharacterDataTypeWithLengthDecorator(o, length);
			}
		}
		
		return o;
	}

	@Override
	public IPostgreDataType convert(IDto dtoObject, IContainer container) throws ConversionException {
		return convert(dtoObject);
	}

	@Override
	public DataType convert(IModelClause dbObject) throws ConversionException {
		IPostgreDataType dataType = (IPostgreDataType) dbObject;
		
		if (dataType.getName() == null) {
			throw exName();
		}
		
		DataType dto = new DataType();
		dto.setName(dataType.getName());
		
		// Each param's position is the list size at the moment it is added, and its placeholder
		// uses that same number, so ${n} in the text always refers to the param at position n.
		List<DataTypeParam> params = new ArrayList<>();
		StringBuilder textBuilder = new StringBuilder();
		textBuilder.append(dataType.getName());
		
		// Precision is always written and scale only when it is non-null. Precision 10 with scale
		// 2 gives "numeric(${0},${1})"; without a scale the text is "numeric(${0})".
		IArbitraryPrecisionNumericDataType numeric = dataType.getAdapter(IArbitraryPrecisionNumericDataType.class);
		if (numeric != null) {
			DataTypeParam pPrecision = new DataTypeParam();
			pPrecision.setPosition(params.size());
			pPrecision.setName("precision");
			pPrecision.setValue(String.valueOf(numeric.getPrecision()));
			
			textBuilder.append("(${" + params.size() + "}");
			
			params.add(pPrecision);
			
			if (numeric.getScale() != null) {
				DataTypeParam pScale = new DataTypeParam();
				pScale.setPosition(params.size());
				pScale.setName("scale");
				pScale.setValue(String.valueOf(numeric.getScale()));
				
				textBuilder.append(",${" + params.size() + "}");
				params.add(pScale);
			}
			
			textBuilder.append(")");
		}
		
		// Produces text such as "varchar(${0})" with the length as param 0.
		ICharacterDataTypeWithLength character = dataType.getAdapter(ICharacterDataTypeWithLength.class);
		if (character != null) {
			DataTypeParam pLength = new DataTypeParam();
			pLength.setPosition(params.size());
			pLength.setName("length");
			pLength.setValue(String.valueOf(character.getLength()));
			
			textBuilder.append("(${" + params.size() + "})");
			
			params.add(pLength);
		}
		
		// The enum is written back as text through EnumHelper, which matches how convert(IDto)
		// reads it, giving text such as "interval ${0}".
		IIntervalDataType interval = dataType.getAdapter(IIntervalDataType.class);
		if (interval != null) {
			DataTypeParam pInterval = new DataTypeParam();
			pInterval.setPosition(params.size());
			pInterval.setName("interval");
			pInterval.setValue(EnumHelper.enumToString(interval.getAllowedInterval().getEnum()));
			
			textBuilder.append(" ${" + params.size() + "}");
			
			params.add(pInterval);
		}
		
		// Date precision is separated by a space, as in "timestamp (${0})".
		IDateTimeDataTypeWithPrecision dateTimePrecision = dataType.getAdapter(IDateTimeDataTypeWithPrecision.class);
		if (dateTimePrecision != null) {
			DataTypeParam pPrecision = new DataTypeParam();
			pPrecision.setPosition(params.size());
			pPrecision.setName("precision");
			pPrecision.setValue(dateTimePrecision.getPrecision().toString());
			
			textBuilder.append(" (${" + params.size() + "})");
			
			params.add(pPrecision);
		}
		
		// Writes the same two strings that convert(IDto) reads. With precision 3 and a time zone,
		// the text is "timestamp (${0}) ${1}", with params "3" and "with time zone".
		IDateTimeDataTypeWithTimezone dateTimeZone = dataType.getAdapter(IDateTimeDataTypeWithTimezone.class);
		if (dateTimeZone != null) {
			DataTypeParam pZone = new DataTypeParam();
			pZone.setPosition(params.size());
			pZone.setName("timezone");
			String timeZoneValue = dateTimeZone.hasTimeZone() ? "with time zone" : "without time zone";
			pZone.setValue(timeZoneValue);
			
			textBuilder.append(" ${" + params.size() + "}");
			
			params.add(pZone);
		}
		
		// The params array is always set, and is empty when no facet applies. On the reading side,
		// only a null array skips decoration.
		dto.setParams(params.toArray(new DataTypeParam[0]));
		dto.setText(textBuilder.toString());
		
		return dto;
	}
	
	private ConversionException exName() {
		return new ConversionException("Name is not set");
	}

	/**
	 * The version is not consulted; any DataType is accepted.
	 */
	public boolean supports(IDto dtoObject, Version version) {
		return dtoObject instanceof DataType;
	}

	public boolean supports(IModelClause dbObject) {
		return dbObject instanceof IPostgreDataType;
	}

}
