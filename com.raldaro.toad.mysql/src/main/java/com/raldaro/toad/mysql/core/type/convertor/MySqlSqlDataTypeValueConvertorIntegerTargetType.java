/*
 * Lists the value ranges of the MySQL integer types; each constant holds the signed minimum, the
 * signed maximum and the unsigned maximum. The unsigned minimum is zero for every constant, set by
 * the constructor rather than passed in. The integer convertor reads these getters both to check
 * parsed numbers and to fill its out-of-range messages.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import java.math.BigInteger;

public enum MySqlSqlDataTypeValueConvertorIntegerTargetType {
	TINYINT(BigInteger.valueOf(-128L), BigInteger.valueOf(127L), BigInteger.valueOf(255L)),

	SMALLINT(BigInteger.valueOf(-32768L), BigInteger.valueOf(32767L), BigInteger.valueOf(65535L)),

	MEDIUMINT(BigInteger.valueOf(-8388608L), BigInteger.valueOf(8388607L), BigInteger.valueOf(16777215L)),

	INT(BigInteger.valueOf(-2147483648L), BigInteger.valueOf(2147483647L), BigInteger.valueOf(4294967295L)),

	/**
	 * The unsigned maximum is larger than Long.MAX_VALUE, so it is built from a string instead of
	 * BigInteger.valueOf.
	 */
	BIGINT(BigInteger.valueOf(Long.MIN_VALUE), BigInteger.valueOf(Long.MAX_VALUE), new BigInteger("18446744073709551615"));

	private final BigInteger minSignedValue;

	private final BigInteger maxSignedValue;

	private final BigInteger minUnsignedValue;

	private final BigInteger maxUnsignedValue;

	private MySqlSqlDataTypeValueConvertorIntegerTargetType(BigInteger minSignedValue, BigInteger maxSignedValue, BigInteger maxUnsignedValue) 
	{
		this.minSignedValue = minSignedValue;
		this.maxSignedValue = maxSignedValue;
		this.minUnsignedValue = BigInteger.valueOf(0L);
		this.maxUnsignedValue = maxUnsignedValue;
	}

	public BigInteger getMinSignedValue() {
		return this.minSignedValue;
	}

	public BigInteger getMaxSignedValue() {
		return this.maxSignedValue;
	}

	public BigInteger getMinUnsignedValue() {
		return this.minUnsignedValue;
	}

	public BigInteger getMaxUnsignedValue() {
		return this.maxUnsignedValue;
	}
}
