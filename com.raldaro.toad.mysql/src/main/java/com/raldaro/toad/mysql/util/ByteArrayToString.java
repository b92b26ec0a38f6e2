package com.raldaro.toad.mysql.util;

import java.math.BigInteger;

/**
 * Text forms of a BIT value held as big-endian bytes: its binary digits without leading zeros, and
 * the bit literal b'…' of scripts and cells.
 */
public class ByteArrayToString {

	private final byte[] value;

	public ByteArrayToString(byte[] value) {
		this.value = value;
	}

	/**
	 * The binary digits, e.g. {0x00, 0x05} gives "101"; a zero or empty value gives "0".
	 */
	public String getAsBits() {
		// Signum 1 reads the bytes as unsigned, so {0xFF} gives "11111111" rather than a negative
		// number.
		return value.length == 0 ? "0" : new BigInteger(1, value).toString(2);
	}

	/**
	 * The bit literal, e.g. {0x05} gives "b'101'".
	 */
	public String getAsString() {
		return "b'" + getAsBits() + "'";
	}
}
