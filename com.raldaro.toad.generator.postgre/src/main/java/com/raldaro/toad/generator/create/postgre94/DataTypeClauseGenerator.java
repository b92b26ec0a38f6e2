package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IArbitraryPrecisionNumericDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICharacterDataTypeWithLength;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithPrecision;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithTimezone;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Builds the data type information of the column and returns the portion of the
 * create script to the caller.
 *
 */
public class DataTypeClauseGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreDataType>
{
	private static DataTypeClauseGenerator instance;

	/**
	 * Constructor.
	 */
	public DataTypeClauseGenerator()
	{
		super();
	}

	/**
	 * Retrieve an instance of the generator.
	 *
	 * @return the instance of this generator.
	 */
	public static DataTypeClauseGenerator getInstance()
	{
		if (instance == null)
		{
			instance = new DataTypeClauseGenerator();
		}
		return instance;
	}

	/**
	 * Constructs the create table script for the data type portion of a column.
	 */
	@Override
	public ScriptBuilder getScript(IPostgreDataType clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
	{
		PostgreScriptBuilder builder = new PostgreScriptBuilder();

		// Array types need their parameters placed before the brackets, so they take a separate
		// path.
		boolean isArray = clause.getFullName().trim().endsWith("[]");

		if (!isArray)
		{
			builder.append(clause.getFullName());
			// The helpers are adapter-based and each appends only when its adapter exists, so at
			// most the matching parts are emitted, in this order.
			generateArbitraryPrecisionNumericDataType(clause, builder);
			generateIntervalDataType(clause, builder);
			generateCharacterDataTypeWithLength(clause, builder);
			generateDateTimeWithPrecisionDataType(clause, builder);
			generateDateTimeAllowingTimeZoneDataType(clause, builder);
		}
		else
		{
			// The time zone helper is not called for arrays; any time zone text stays in the type
			// name itself.
			builder.append(generateArrayDataType(clause), clause.getFullName());
		}

		return builder;
	}

	/**
	 * Builds an array data type, placing the type parameters before the time
	 * zone clause or the array brackets.
	 *
	 * @param clause the data type.
	 * @return a builder containing the data type.
	 */
	private PostgreScriptBuilder generateArrayDataType(IPostgreDataType clause)
	{
		PostgreScriptBuilder builder = new PostgreScriptBuilder();
		String typeName = clause.getFullName();

		// The split point is found on the lower-cased name; the original name is cut there so its
		// case is kept.
		int i = getParamIndex(typeName.toLowerCase());

		builder.append(typeName.substring(0, i));

		generateArbitraryPrecisionNumericDataType(clause, builder);
		generateIntervalDataType(clause, builder);
		generateCharacterDataTypeWithLength(clause, builder);
		generateDateTimeWithPrecisionDataType(clause, builder);

		builder.append(typeName.substring(i));

		return builder;
	}

	/**
	 * Gets the position at which the type parameters belong: the start of the
	 * time zone clause or of the array brackets, or the end of the string.
	 *
	 * @param s the data type name.
	 * @return the position for the parameters or the length of the string.
	 */
	private int getParamIndex(String s)
	{
		// A match at index 0 is treated as not found, because parameters must follow some type
		// name.
		int i = s.lastIndexOf("with time zone");
		if (i <= 0)
		{
			// A match at index 0 is treated as not found here too.
			i = s.lastIndexOf("without time zone");
		}
		if (i <= 0)
		{
			i = s.lastIndexOf("[]");
		}
		// Without time zone or brackets the parameters go at the end, e.g. "timestamp with time
		// zone[]" splits before "with".
		if (i < 0)
		{
			i = s.length();
		}
		return i;
	}

	/**
	 * Create the precision and scale parameters of a numeric.
	 *
	 * @param type - the IPostgreDataType for which to add precision and scale.
	 * @param script - the script buffer to which to add the data type.
	 */
	void generateArbitraryPrecisionNumericDataType(IPostgreDataType type, PostgreScriptBuilder script)
	{
		IArbitraryPrecisionNumericDataType numericArbitrary = type.getAdapter(IArbitraryPrecisionNumericDataType.class);
		if (numericArbitrary != null)
		{
			// A precision that is missing or zero produces no brackets at all; any scale is then
			// ignored.
			if (numericArbitrary.getPrecision() == null || numericArbitrary.getPrecision().longValue() == 0)
			{
				return;
			}
			script.appendLeftBracket();
			script.append(numericArbitrary.getPrecision().toString(), numericArbitrary.getPrecision());
			script.append(",");
			// A missing scale is written as 0, so precision 10 gives (10,0).
			script.append(numericArbitrary.getScale() == null ? "0" : numericArbitrary.getScale().toString(), numericArbitrary.getScale());
			script.appendRightBracket();
		}
	}
	
	/**
	 * Create the length parameters of a character type.
	 *
	 * @param type - the IPostgreDataType for which to add the length.
	 * @param script - the script buffer to which to add the data type.
	 */
	void generateCharacterDataTypeWithLength(IPostgreDataType type, PostgreScriptBuilder script)
	{
		ICharacterDataTypeWithLength characterDataTypeWithLength = type.getAdapter(ICharacterDataTypeWithLength.class);
		if (characterDataTypeWithLength != null)
		{
			// The length is assumed present whenever the adapter exists; a null length throws
			// here.
			script.appendInBrackets(characterDataTypeWithLength.getLength().toString(), characterDataTypeWithLength.getLength());
		}
	}

	/**
	 * Create the interval size parameters of an interval type.
	 *
	 * @param type - the IPostgreDataType for which to add the interval size.
	 * @param script - the script buffer to which to add the data type.
	 */
	void generateIntervalDataType(IPostgreDataType type, PostgreScriptBuilder script)
	{
		IIntervalDataType intervalDataType = type.getAdapter(IIntervalDataType.class);
		if (intervalDataType != null)
		{
			script.append(intervalDataType.getAllowedInterval());
		}
	}

	/**
	 * Create the precision parameters of a date time type.
	 *
	 * @param type - the IPostgreDataType for which to add precision.
	 * @param script - the script buffer to which to add the data type.
	 */
	void generateDateTimeWithPrecisionDataType(IPostgreDataType type, PostgreScriptBuilder script)
	{
		// Interval types take a precision only when their allowed interval is SECOND; other
		// interval fields skip it.
		IIntervalDataType intervalDataType = type.getAdapter(IIntervalDataType.class);
		if (intervalDataType != null && intervalDataType.getAllowedInterval().getEnum() != IIntervalDataType.Interval.SECOND)
		{
			return;
		}

		IDateTimeDataTypeWithPrecision dateTimeDataTypeWithPrecision = type.getAdapter(IDateTimeDataTypeWithPrecision.class);
		if (dateTimeDataTypeWithPrecision != null)
		{
			// The precision is assumed present whenever the adapter exists.
			script.appendInBrackets(dateTimeDataTypeWithPrecision.getPrecision().toString(), dateTimeDataTypeWithPrecision.getPrecision());
		}
	}

	/**
	 * Create the time zone parameters of a the date time type that allows for a
	 * time zone.
	 *
	 * @param type - the IPostgreDataType for which to add the time zone
	 *            information.
	 * @param script - the script buffer to which to add the data type.
	 */
	void generateDateTimeAllowingTimeZoneDataType(IPostgreDataType type, PostgreScriptBuilder script)
	{
		IDateTimeDataTypeWithTimezone dateTimeDataTypeWithTimezone = type.getAdapter(IDateTimeDataTypeWithTimezone.class);
		if (dateTimeDataTypeWithTimezone != null)
		{
			// Appends WITH TIME ZONE only when the type has a time zone.
			script.appendBooleanTrue("WITH TIME ZONE", dateTimeDataTypeWithTimezone.hasTimeZone());
		}
	}
}
