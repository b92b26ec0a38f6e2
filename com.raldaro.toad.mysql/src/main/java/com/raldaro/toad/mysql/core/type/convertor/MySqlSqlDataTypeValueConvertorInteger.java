/*
 * Converts text into whole numbers for MySQL integer columns and checks them against the signed or
 * unsigned range of the configured target type. Parsing yields a BigDecimal that must have no
 * fractional part. The result is a BigInteger for the BIGINT target, since unsigned BIGINT values
 * exceed long, and a Long for every other target. checkType limits accepted value objects to
 * BigInteger, Long, Integer and BigDecimal.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorInteger;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.eclipse.osgi.util.NLS;

public class MySqlSqlDataTypeValueConvertorInteger 
		extends SqlDataTypeValueConvertorInteger {

	/**
	 * Supplies the four bounds used for checking and for error messages, and decides which number
	 * class is returned.
	 */
	private final MySqlSqlDataTypeValueConvertorIntegerTargetType targetType;

	public MySqlSqlDataTypeValueConvertorInteger(String dataTypeName, ConvertorHelper convertorHelper,
			MySqlSqlDataTypeValueConvertorIntegerTargetType targetType) {
		super(dataTypeName, convertorHelper);
		this.targetType = targetType;
	}

	public void checkType(Object value) {
		if ((!(value instanceof BigInteger)) && (!(value instanceof Long)) && (!(value instanceof Integer))
				&& (!(value instanceof BigDecimal))) {
			String classNames = String.format("%s,%s,%s,%s", new Object[] { BigInteger.class.getName(),
					Long.class.getName(), Integer.class.getName(), BigDecimal.class.getName() });
			throw new IncorrectDataTypeConvertorException(value, classNames, value.getClass().getName());
		}
	}

	@Override
	public Object convertTextToValue(String sourceText, ConversionProperties context) throws DbDataTypeParseException {
		if (Str.isEmpty(sourceText)) {
			return null;
		}
		// Read before parsing and defaulted to false, so columns without the property are checked
		// against the signed range.
		Boolean isUnsigned = context.getProperty(ConversionProperty.UNSIGNED,
				Boolean.FALSE);
		try 
		{
			// toBigIntegerExact throws ArithmeticException when nonzero digits remain after the
			// point: if parseNumber gives 12.5 the text is rejected as unparseable, while 12.00
			// becomes 12.
			final BigInteger bigIntegerValue = parseNumber(sourceText).toBigIntegerExact();
			checkBounds(bigIntegerValue, isUnsigned);
			if (this.targetType == MySqlSqlDataTypeValueConvertorIntegerTargetType.BIGINT) {
				return bigIntegerValue;
			}
			// For targets up to INT, even the unsigned INT maximum 4294967295 fits in a long, so
			// longValue loses nothing here.
			return Long.valueOf(bigIntegerValue.longValue());
		} catch (ArithmeticException | NumberFormatException e) {
			throw new DbDataTypeParseException("Unparseable Number detected");
		}
	}

	/**
	 * Example: for a TINYINT target with a data type name of TINYINT and unsigned true, 300 is
	 * above the unsigned maximum 255. The message then reads "Value is out of TINYINT UNSIGNED
	 * bounds [0,255]".
	 */
	void checkBounds(BigInteger integer, boolean isUnsigned) throws DbDataTypeParseException {
		if (((!isUnsigned) && (!isInSignedBounds(integer))) || ((isUnsigned) && (!isInUnsignedBounds(integer)))) {
			throw new DbDataTypeParseException(createOutOfBoundsMessage(isUnsigned));
		}
	}

	private String createOutOfBoundsMessage(boolean isUnsigned) {
		if (!isUnsigned) {
			return NLS.bind("Value is out of {0} bounds [{1},{2}]", new Object[] {
					this.dataTypeName + " SIGNED", this.targetType.getMinSignedValue(), this.targetType.getMaxSignedValue() });
		}
		return NLS.bind("Value is out of {0} bounds [{1},{2}]", new Object[] {
				this.dataTypeName + " UNSIGNED", this.targetType.getMinUnsignedValue(), this.targetType.getMaxUnsignedValue() });
	}

	private boolean isInSignedBounds(BigInteger integer) {
		if ((integer.compareTo(this.targetType.getMinSignedValue()) >= 0)
				&& (integer.compareTo(this.targetType.getMaxSignedValue()) <= 0)) {
			return true;
		}
		return false;
	}

	private boolean isInUnsignedBounds(BigInteger integer) {
		if ((integer.compareTo(this.targetType.getMinUnsignedValue()) >= 0)
				&& (integer.compareTo(this.targetType.getMaxUnsignedValue()) <= 0)) {
			return true;
		}
		return false;
	}
}
