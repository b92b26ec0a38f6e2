/*
 * Defines the MySQL BIT type and helpers for bit-value literals written as b'...', B'...' or
 * 0b..., with one to sixty-four binary digits. isBitValueLiteral checks a whole string, getBits
 * extracts the digits, and bind variables for sizes above one get a b prefix.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.BitDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorBit;
import com.raldaro.toad.util.string.Str;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bit extends DbDataType {

    private static final Pattern BIT_VALUE_LITERAL_PATTERN = Pattern.compile("[bB]{1}'([01]{1,64})'|0b([01]{1,64})");
    private static Bit instance = new Bit("BIT");

    public static Bit getInstance() {
        return instance;
    }

    protected Bit(final String name) {
	super(name);
	javaSqlTypesCode = -7;//java.sql.Types.BIT;
	addExtension(new OrderingDataType());
	addExtension(new UniqueDataType());
	addExtension(new BitDataType());
	addExtension(new SizedDataType(1l));
	addExtension(new DefinableWithoutSizeOrScale());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
	return new SqlDataTypeValueConvertorBit();
    }

    public boolean isBitValueLiteral(final String value) {
	if (Str.isEmpty(value)) {
	    return false;
	}
	// Empty input is rejected before matching; matches() then needs the entire string to be a
	// literal, so trailing text makes it fail.
	return BIT_VALUE_LITERAL_PATTERN.matcher(value).matches();
    }

    public String getBits(final String value) {
	String bits = "";
	// Expects a non-null value. find() accepts a literal anywhere in the string. Group 1 holds the
	// quoted digits and group 2 the 0b digits, so "b'101'" gives "101", "0b11" gives "11", and no
	// match gives an empty string.
	final Matcher matcher = BIT_VALUE_LITERAL_PATTERN.matcher(value);
	if (matcher.find()) {
	    bits = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
	}
	return bits;
    }

    @Override
    public String getBindVariableReplacement(final Long size, final Long scale) {
	// size is unboxed, so it must be non-null; a size of 8 yields "b?", while a size of 1 falls
	// back to the base replacement.
	return size > 1 ? "b?" : super.getBindVariableReplacement(size, scale);
    }
}
