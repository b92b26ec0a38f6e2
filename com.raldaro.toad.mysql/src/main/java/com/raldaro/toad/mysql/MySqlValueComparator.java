/*
 * Orders column values for MySQL. Null sorts first, then UnknownValue markers, then values of one
 * Comparable class by their natural order. Everything else goes to the inherited text comparison.
 * Byte arrays are caught in that text path: arrays of up to eight bytes are compared as signed
 * big-endian integers through BigInteger, and longer ones only by their length.
 */
package com.raldaro.toad.mysql;

import com.raldaro.toad.adapter.ValueComparator;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.util.UnknownValue;

import java.math.BigInteger;

public class MySqlValueComparator extends ValueComparator {

	/**
	 * Largest array length, in bytes, that is compared numerically; if either array is longer,
	 * only the lengths decide.
	 */
	private final static int MAXIMUM_ARRAY_LENGTH = 8;

	public MySqlValueComparator(IConnector connector) {
		super(connector);
	}

	@Override
	public int compare(Object value1, Object value2) {
		if (value1 == value2) {
			return 0;
		}

		if (value1 == null) {
			return -1;
		} else if (value2 == null) {
			return 1;
		} else if (value1 instanceof UnknownValue) {
			// Two UnknownValue markers count as equal. One alone sorts below any non-null value.
			return !(value2 instanceof UnknownValue) ? -1 : 0;
		} else if (value2 instanceof UnknownValue) {
			return 1;
		} else if (value1 instanceof Comparable && value1.getClass().isInstance(value2)) {
			return ((Comparable) value1).compareTo(value2);
		} else {
			return compareTextValue(value1, value2);
		}
	}

	@Override
	protected int compareTextValue(Object value1, Object value2) {
		if (isByteArrayCompare(value1, value2)) {
			byte[] array1 = (byte[]) value1;
			byte[] array2 = (byte[]) value2;

			return compareArrays(array1, array2);
		}

		return super.compareTextValue(value1, value2);
	}

	private static boolean isByteArrayCompare(Object value1, Object value2) {
		return value1 instanceof byte[] && value2 instanceof byte[];
	}

	private int compareArrays(byte[] array1, byte[] array2) {
		int result = 0;

		// For example, {0x01} against {(byte) 0xFF} gives 1, because BigInteger reads two's
		// complement and sees 1 > -1. A 9-byte array against a 10-byte array gives -1 whatever
		// their contents.
		if (isSuitableForBigIntegerCompare(array1) && isSuitableForBigIntegerCompare(array2)) {
			result = new BigInteger(array1).compareTo(new BigInteger(array2));
		} else {
			result = Integer.compare(array1.length, array2.length);
		}

		return result;
	}

	private boolean isSuitableForBigIntegerCompare(byte[] array) {
		return array.length <= MAXIMUM_ARRAY_LENGTH;
	}

}
